/*
 * Starts the real application, serves a one-section JSON page from a local test server, and
 * follows the discover page through loading, caching and an offline read. It checks the request
 * path and query, the cached body, and the cache_expiry column read straight from the cache
 * database. It then ages the entry and turns the network off, showing that DiscoverManager still
 * answers from the cache and that no second request reaches the server.
 */
package best.mp3player.musicplayer.defaultmusicplayer.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;

import best.mp3player.musicplayer.defaultmusicplayer.MyApplication;
import best.mp3player.musicplayer.defaultmusicplayer.StandInServer;
import best.mp3player.musicplayer.defaultmusicplayer.TestState;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.JsonResponseCacheDal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The discover page comes from the (stand-in) server, is cached with its expiry and read offline. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverPageLoaderTest {
    private MyApplication app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        app.onCreate();
        server = new StandInServer(app);
    }

    @After
    public void tearDown() {
        // Closes the server after each test so the next test starts its own.
        server.close();
    }

    @Test
    public void theDiscoverPageIsLoadedCachedWithItsExpiryAndReadFromTheCacheOffline() throws Exception {
        server.serve("/api/v1/discover", "{\"totalSections\":1,\"cacheExpiryTime\":3600,\"sections\":[{\"sectionName\":\"Top hits\","
                + "\"itemType\":\"individual\",\"collectionItems\":[{\"primaryText\":\"Song\",\"onClickUrl\":\"https://www.youtube.com/watch?v=vid0000disc\"}]}]}");
        DiscoverPageLoader loader = DiscoverPageLoader.getInstance();
        JsonResponseCacheDal cache = JsonResponseCacheDal.getInstance(app);
        // Starts from an empty cache so the wait below can only succeed through this load.
        cache.clearAll();

        loader.startLoading(app);
        // The load is asynchronous; it counts as done once the cache returns a page for the
        // loader's url.
        TestState.await(() -> cache.readFromCache(loader.url, true) != null);
        assertTrue(server.requests.get(0).startsWith("/api/v1/discover?apiVersion=1&versionCode=11001&countryCode="));
        assertTrue(cache.readFromCache(loader.url, true).contains("Top hits"));
        // The cache database is private to JsonResponseCacheDal, so its SQLiteOpenHelper is taken
        // by reflection to read and edit rows directly.
        Field helper = JsonResponseCacheDal.class.getDeclaredField("databaseHelper");
        helper.setAccessible(true);
        SQLiteDatabase db = ((SQLiteOpenHelper) helper.get(cache)).getWritableDatabase();
        try (Cursor row = db.rawQuery(
                "SELECT cache_expiry FROM def_json_response_cache WHERE url = ?", new String[]{loader.url})) {
            row.moveToFirst();
            assertEquals(3600, row.getLong(0));
        }

        // An hour later the entry counts as expired, but offline the cached page is still read.
        db.execSQL(
                "UPDATE def_json_response_cache SET cached_timestamp = cached_timestamp - 3601000 WHERE url = ?", new Object[]{loader.url});
        // An expired entry reads as null even though the row is still in the table.
        assertNull(cache.readFromCache(loader.url, true));
        // Null active network info makes the device look offline, so this second load sends no
        // request, as the final count of one shows.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        loader.startLoading(app);
        String[] offline = new String[1];
        DiscoverManager.getInstance(app).fetch(loader.url, false, result -> offline[0] = result);
        TestState.await(() -> offline[0] != null);
        assertTrue(offline[0].contains("Top hits"));
        assertEquals(1, server.requests.size());
    }
}
