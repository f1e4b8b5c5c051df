/*
 * Checks that the smart playlists combine the media library with the stored play statistics. A
 * fake library of three songs feeds the recently-added list. Play records inserted through the
 * manager then drive the most-played, recently-played and favourite lists, which are read through
 * load. Each record is keyed as size#duration#title and is deleted in tearDown, because the
 * statistics store persists between tests.
 */
package best.mp3player.musicplayer.defaultmusicplayer.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import best.mp3player.musicplayer.defaultmusicplayer.FakeMediaProvider;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SmartPlaylistType;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.DbSongInfo;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerListStore;
import best.mp3player.musicplayer.defaultmusicplayer.TestState;
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.selection.SelectionState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Playlists tab's smart playlists: recently added from the library, most/recently played and favourites from play statistics. */
@RunWith(RobolectricTestRunner.class)
public class SmartPlaylistManagerTest {

    /**
     * Builds a play record with a play count of 1 from the local source; favourite is 1 to mark
     * the song and 0 otherwise. The size, duration and title give the record's key: "Alpha" with
     * 1005 bytes and 180000 ms becomes 1005#180000#Alpha.
     */
    private static DbSongInfo played(String title, long size, long duration, int favourite) {
        DbSongInfo info = new DbSongInfo();
        info.setSongName(title);
        info.setFileSize(size);
        info.setDurationInMs(duration);
        info.setAudioSource("local");
        info.setCount(1);
        info.setFavorite(favourite);
        return info;
    }

    /**
     * Blocks until the asynchronous load has delivered its songs and returns their titles in the
     * order given. The one-element array lets the callback lambda set the done flag, because a
     * captured local variable must be effectively final.
     */
    private static List<String> load(Application app, SmartPlaylistType type) throws InterruptedException {
        List<String> titles = new ArrayList<>();
        boolean[] done = {false};
        SmartPlaylistManager.getInstance(app).loadSmartPlaylistAsync(app, type, 50, songs -> {
            for (Object s : songs) titles.add(((Song) s).getTitle());
            done[0] = true;
        });
        TestState.await(() -> done[0]);
        return titles;
    }

    /**
     * Deletes the two records by their keys, whether or not the test got as far as inserting them.
     */
    @After
    public void tearDown() {
        // the play statistics outlive a test: leave none behind for other tests
        SmartPlaylistManager stats = SmartPlaylistManager.getInstance(RuntimeEnvironment.getApplication());
        stats.deleteTrackRecord("1005#180000#Alpha");
        stats.deleteTrackRecord("1004#200000#Beta");
    }

    @Test
    public void smartPlaylistsListTheirSongs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        FakeMediaProvider library = FakeMediaProvider.install();
        // FakeMediaProvider gives a song the size 1000 + length of its title
        library.addSong("Alpha", "Ann", "One", "Pop", 180000, "/sdcard/Music/alpha.mp3");
        library.addSong("Beta", "Bob", "Two", "Rock", 200000, "/sdcard/Music/beta.mp3");
        library.addSong("Gamma", "Cid", "Three", "Jazz", 220000, "/sdcard/Music/gamma.mp3");
        PlayerListStore.getInstance().clearTracks(); // drop an earlier test's cached library
        SelectionState.loadSelectedList(app);
        SmartPlaylistManager stats = SmartPlaylistManager.getInstance(app);

        // All three library songs count as recently added, before any play statistics exist.
        assertEquals(3, load(app, SmartPlaylistType.RECENTLY_ADDED).size());

        // Alpha played once, Beta played three times and marked favourite
        assertTrue(stats.insertSongRecord(played("Alpha", 1005, 180000, 0)));
        assertTrue(stats.insertSongRecord(played("Beta", 1004, 200000, 1)));
        assertTrue(stats.hasTrackRecord("1004#200000#Beta"));
        // Raises Beta's count from 1 to 3; the call is expected to report exactly one updated
        // record.
        assertEquals(1, stats.updatePlayCount("1004#200000#Beta", 3));

        // Beta with 3 plays ranks ahead of Alpha with 1. Recently played also puts Beta first,
        // since its record was inserted and updated after Alpha's. Only Beta has favourite set to
        // 1.
        assertEquals(Arrays.asList("Beta", "Alpha"), load(app, SmartPlaylistType.MOST_PLAYED));
        assertEquals(Arrays.asList("Beta", "Alpha"), load(app, SmartPlaylistType.RECENTLY_PLAYED));
        assertEquals(Arrays.asList("Beta"), load(app, SmartPlaylistType.PI_FAVOURITES));
        // The synchronous track query must agree with the asynchronous favourites load above.
        assertEquals(1, stats.getPlaylistTracks(app, SmartPlaylistType.PI_FAVOURITES).size());
    }
}
