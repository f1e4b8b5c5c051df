/*
 * Runs the application's onCreate with storage permission over a FakeMediaProvider library and
 * checks the background preload. An empty library leaves the folder manager set and the track list
 * null or empty; two songs end up as exactly those two titles in PlayerListStore. startWithStorage
 * is static and package-visible, so other tests can reuse the same start-up.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Before
    public void emptyCaches() {
        // The caches are static singletons, so they are reset before each test to keep earlier
        // tracks from leaking in.
        TestState.reset();
    }

    /** Runs the start-up with the storage permission held, and waits for its background preload. */
    static MyApplication startWithStorage() throws InterruptedException {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Both permissions are granted before onCreate, so the start-up sees them held when it
        // runs.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE");
        app.onCreate();
        // Background work is awaited first and the main looper idled after it, so results posted
        // back to the main thread are applied before the caller inspects the stores.
        TestState.awaitBackgroundWork();
        shadowOf(Looper.getMainLooper()).idle();
        return app;
    }

    @Test
    public void startsOnAnEmptyLibrary() throws Exception {
        FakeMediaProvider.install();
        startWithStorage();
        assertNotNull(MyApplicationHelper.getInstance().getFolderManager());
        // Either a null or an empty track list counts as an empty library.
        assertTrue(PlayerListStore.getInstance().getTracks() == null
                || PlayerListStore.getInstance().getTracks().isEmpty());
    }

    @Test
    public void startPreloadsTheLibrarysSongs() throws Exception {
        FakeMediaProvider library = FakeMediaProvider.install();
        library.addSong("Morning", "Ann", "Days", "Pop", 180000, "/storage/emulated/0/Music/morning.mp3");
        library.addSong("Evening", "Bob", "Nights", "Rock", 200000, "/storage/emulated/0/Music/evening.mp3");
        startWithStorage();
        List<String> titles = new ArrayList<>();
        // Tracks come back as Objects and are cast to Song; only titles are compared, in any
        // order.
        for (Object song : PlayerListStore.getInstance().getTracks()) {
            titles.add(((Song) song).getTitle());
        }
        assertEquals(2, titles.size());
        assertTrue(titles.contains("Morning") && titles.contains("Evening"));
    }
}
