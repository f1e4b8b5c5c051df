/*
 * Simulates an older database: a playlist is inserted straight into def_playlist, with rows in
 * def_playlist_song that carry MediaStore ids and no file size, and the current lookup matches
 * none of them. After the migration's done flag and attempt counter are cleared from the
 * preferences, SongIdMigrator runs asynchronously. Both rows must then resolve to their songs in
 * row order, with exactly one attempt recorded. The playlist is deleted by name after the test.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist;

import best.mp3player.musicplayer.defaultmusicplayer.TestState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import best.mp3player.musicplayer.defaultmusicplayer.FakeMediaProvider;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerListStore;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.SongRecord;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.selection.SelectionState;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.SongIdMigrator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The song-id migration at start: an older database's playlist rows (MediaStore ids, no file size) are brought to the current keys. */
@RunWith(RobolectricTestRunner.class)
public class SongIdMigratorTest {

    @After
    public void tearDown() {
        TestState.deletePlaylists("Old Faves");
    }



    /**
     * Reads the playlist back through UserPlaylistDal, the path the app uses, so a row appears
     * only once it matches a library song.
     */
    private static List<String> titles(Application app, long playlistId) {
        List<String> titles = new ArrayList<>();
        for (Object s : UserPlaylistDal.getInstance(app).getPlaylistSongs(app, String.valueOf(playlistId))) {
            titles.add(((SongRecord) s).getTitle());
        }
        return titles;
    }

    /**
     * Columns not put here take the table's defaults. Returns the new row id, or -1 when the
     * insert fails.
     */
    private static long oldRow(SQLiteDatabase db, long playlistId, long songId, String title, long duration, long added) {
        ContentValues v = new ContentValues(); // file_size stays -1, as older versions stored it
        v.put("playlist_id", playlistId);
        v.put("song_id", songId);
        v.put("song_name", title);
        v.put("song_duration", duration);
        v.put("date_added", added);
        return db.insert("def_playlist_song", null, v);
    }

    /** The preferences of an install that has not run this migration yet (the store outlives single tests). */
    private static void notYetMigrated() throws Exception {
        // The two keys live in a private SharedPreferences inside PreferenceStore2's private
        // tinyDb, reached by reflection. Removing both the done flag and the attempt counter makes
        // the migration run and count from nothing, and commit writes synchronously so the
        // migrator reads the cleared state.
        Field tinyDb = PreferenceStore2.class.getDeclaredField("tinyDb");
        tinyDb.setAccessible(true);
        Object store = tinyDb.get(PreferenceStore2.getInstance());
        Field prefs = store.getClass().getDeclaredField("preferences");
        prefs.setAccessible(true);
        ((SharedPreferences) prefs.get(store)).edit().remove("isSongIdMigrationDoneForUserPlaylist")
                .remove("songIdMigrationAttemptForUserPlaylist").commit();
    }

    @Test
    public void olderPlaylistRowsGetTheCurrentKeysOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        FakeMediaProvider library = FakeMediaProvider.install();
        long one = library.addSong("Oldie", "Ann", "One", "Pop", 180000, "/sdcard/Music/oldie.mp3");
        long two = library.addSong("Golden", "Bob", "Two", "Rock", 200000, "/sdcard/Music/golden.mp3");
        // Starts from an empty track list and a freshly loaded selection state, so songs left by
        // earlier tests play no part.
        PlayerListStore.getInstance().clearTracks();
        SelectionState.loadSelectedList(app);

        SQLiteDatabase db = DatabaseHandler.getInstance(app).getWritableDatabase();
        ContentValues p = new ContentValues();
        p.put("playlist_name", "Old Faves");
        p.put("created_date", 1L);
        p.put("modified_date", 1L);
        long playlist = db.insert("def_playlist", null, p);
        // The rows are inserted Golden first, with date_added 1 and 2. The expected titles follow
        // this row order, not the order the songs were added to the library.
        oldRow(db, playlist, two, "Golden", 200000, 1);
        oldRow(db, playlist, one, "Oldie", 180000, 2);
        assertTrue(titles(app, playlist).isEmpty()); // the old rows match no song yet
        notYetMigrated();

        SongIdMigrator.getInstance(app).migrateAsync(app); // what MyApplication runs once the playlists are migrated
        // Waits on the done flag the migrator sets instead of a fixed sleep.
        TestState.await(() -> PreferenceStore2.getInstance().isSongIdMigrationDoneForUserPlaylist());

        assertEquals(Arrays.asList("Golden", "Oldie"), titles(app, playlist));
        // The counter was removed above, so one run must leave it at exactly 1. A second run would
        // have made it 2.
        assertEquals(1, PreferenceStore2.getInstance().getSongIdMigrationAttemptForUserPlaylist());
    }
}
