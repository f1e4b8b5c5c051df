/*
 * Covers backing up and restoring chosen playlists through PlaylistBackupManager. backUpTwoSongs()
 * builds a two-song playlist whose saved custom order is the reverse of the order the songs were
 * added in, starts the backup, and polls the backup files through backedUp(). Each test then
 * deletes or renames the original, restores it by its id, and checks through titles() that the
 * restored playlist has both songs in the custom order. The backup runs asynchronously, so each
 * step waits with TestState.await, not with a single check.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import best.mp3player.musicplayer.defaultmusicplayer.TestState;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import best.mp3player.musicplayer.defaultmusicplayer.FakeMediaProvider;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerListStore;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.PlaylistInfo;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.FileUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.SongRecord;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.UserPlaylistDal;
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.selection.SelectionState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Settings' backup and restore of chosen playlists through PlaylistBackupManager's JSON files. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistBackupManagerTest {

    /**
     * Both names a test can leave in the database are deleted, and the sort setting goes back to
     * "Default" because backUpTwoSongs sets this shared static to "Custom".
     */
    @After
    public void tearDown() {
        TestState.deletePlaylists("Backed Up", "Renamed");
        PlayerSettings.sortParamForDefault = "Default";
    }



    /**
     * Returns song titles in the order getPlaylistSongs returns them; every element is cast to
     * SongRecord.
     */
    static List<String> titles(Application app, UserPlaylistDal dal, long playlistId) {
        List<String> titles = new ArrayList<>();
        for (Object s : dal.getPlaylistSongs(app, String.valueOf(playlistId))) {
            titles.add(((SongRecord) s).getTitle());
        }
        return titles;
    }

    /**
     * True only when three things hold: the backup's playlist list names the playlist, the song
     * file contains the title, and the order file is non-empty. A null list counts as empty, and
     * any exception, such as a file not yet written, gives false so that await keeps polling.
     */
    static boolean backedUp(String playlistName, String songTitle) {
        try {
            List playlists = PlaylistBackupManager.getInstance(RuntimeEnvironment.getApplication()).getPiPlaylists();
            boolean listed = false;
            for (Object p : playlists == null ? Collections.emptyList() : playlists) {
                listed |= ((PlaylistInfo) p).getPlaylistName().equals(playlistName);
            }
            return listed && new String(Files.readAllBytes(FileUtil.getPiPlaylistSongFile().toPath())).contains(songTitle)
                    && Files.size(FileUtil.getPlaylistSongOrderFile().toPath()) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** Backs up a playlist "Backed Up" holding Ballad, then Anthem, dragged to Anthem, Ballad; returns its id. */
    private static long backUpTwoSongs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted before the library and the backup files are used.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        FakeMediaProvider library = FakeMediaProvider.install();
        String a = String.valueOf(library.addSong("Anthem", "Ann", "One", "Pop", 180000, "/sdcard/Music/anthem.mp3"));
        String b = String.valueOf(library.addSong("Ballad", "Bob", "Two", "Rock", 200000, "/sdcard/Music/ballad.mp3"));
        PlayerListStore.getInstance().clearTracks(); // drop an earlier test's cached library
        SelectionState.loadSelectedList(app);
        long id = UserPlaylistDal.getInstance(app).createPlaylist("Backed Up");
        UserPlaylistDal.getInstance(app).addSongsToPlaylist(String.valueOf(id), Arrays.asList(b, a));
        List songs = new ArrayList(UserPlaylistDal.getInstance(app).getPlaylistSongs(app, String.valueOf(id)));
        Collections.reverse(songs);
        UserPlaylistDal.getInstance(app).persistCustomSongOrder(String.valueOf(id), songs);
        // Set before backUpPlaylist so the backup runs with the custom order selected.
        PlayerSettings.sortParamForDefault = "Custom";
        PlaylistBackupManager.getInstance(app).backUpPlaylist(Collections.singletonList(String.valueOf(id)));
        // Polls backedUp(); the sleep after it covers the order file, which backedUp() only checks
        // for being non-empty.
        TestState.await(() -> backedUp("Backed Up", "Ballad"));
        Thread.sleep(300); // the order file is the last one written
        return id;
    }

    @Test
    public void backedUpPlaylistComesBackWithItsSongsInOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserPlaylistDal dal = UserPlaylistDal.getInstance(app);
        long id = backUpTwoSongs();

        // After the delete, a lookup by name returns -1; that proves the restore below creates the
        // playlist again and does not just find it.
        dal.deletePlaylistSongs(Collections.singletonList(String.valueOf(id)));
        assertEquals(-1, dal.getPlaylistId("Backed Up"));

        PlaylistBackupManager.getInstance(app).restorePlaylist(Collections.singletonList(String.valueOf(id)));
        // Waits until the playlist exists and holds both songs, because the restore completes
        // asynchronously.
        TestState.await(() -> dal.getPlaylistId("Backed Up") != -1 && titles(app, dal, dal.getPlaylistId("Backed Up")).size() == 2);
        // Anthem before Ballad is the saved custom order, the reverse of the order in which the
        // songs were added.
        assertEquals(Arrays.asList("Anthem", "Ballad"), titles(app, dal, dal.getPlaylistId("Backed Up")));
    }

    @Test
    public void restoringABackupKeepsTheSongsOfThePlaylistNowHoldingItsId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserPlaylistDal dal = UserPlaylistDal.getInstance(app);
        long id = backUpTwoSongs();

        // the user renames the playlist, then brings the backed-up one back as well
        dal.renamePlaylist(String.valueOf(id), "Renamed");
        PlaylistBackupManager.getInstance(app).restorePlaylist(Collections.singletonList(String.valueOf(id)));
        TestState.await(() -> dal.getPlaylistId("Backed Up") != -1 && titles(app, dal, dal.getPlaylistId("Backed Up")).size() == 2);

        assertEquals(Arrays.asList("Anthem", "Ballad"), titles(app, dal, dal.getPlaylistId("Backed Up")));
        // The playlist still holding the original id, now "Renamed", keeps both songs in the same
        // order after the restore.
        assertEquals(Arrays.asList("Anthem", "Ballad"), titles(app, dal, id));
    }
}
