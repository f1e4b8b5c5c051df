package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import best.mp3player.musicplayer.defaultmusicplayer.FakeMediaProvider;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerListStore;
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
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Settings' backup and restore of chosen playlists through PlaylistBackupManager's JSON files. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistBackupManagerTest {

    @After
    public void tearDown() {
        // the app database outlives a test: leave no playlists behind for other tests
        UserPlaylistDal playlists = UserPlaylistDal.getInstance(RuntimeEnvironment.getApplication());
        for (String name : new String[]{"Backed Up"}) {
            long id = playlists.getPlaylistId(name);
            if (id != -1) playlists.deletePlaylistSongs(java.util.Collections.singletonList(String.valueOf(id)));
        }
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            TimeUnit.MILLISECONDS.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }


    static List<String> titles(Application app, UserPlaylistDal dal, long playlistId) {
        List<String> titles = new ArrayList<>();
        for (Object s : dal.getPlaylistSongs(app, String.valueOf(playlistId))) {
            titles.add(((SongRecord) s).getTitle());
        }
        return titles;
    }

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

    @Test
    public void backedUpPlaylistComesBackWithItsSongsInOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        FakeMediaProvider library = FakeMediaProvider.install();
        String a = String.valueOf(library.addSong("Anthem", "Ann", "One", "Pop", 180000, "/sdcard/Music/anthem.mp3"));
        String b = String.valueOf(library.addSong("Ballad", "Bob", "Two", "Rock", 200000, "/sdcard/Music/ballad.mp3"));
        PlayerListStore.getInstance().clearTracks(); // drop an earlier test's cached library
        SelectionState.loadSelectedList(app);
        UserPlaylistDal dal = UserPlaylistDal.getInstance(app);
        long id = dal.createPlaylist("Backed Up");
        dal.addSongsToPlaylist(String.valueOf(id), Arrays.asList(b, a));

        PlaylistBackupManager.getInstance(app).backUpPlaylist(Collections.singletonList(String.valueOf(id)));
        await(() -> backedUp("Backed Up", "Ballad"));
        Thread.sleep(300); // the order file is the last one written

        dal.deletePlaylistSongs(Collections.singletonList(String.valueOf(id)));
        assertEquals(-1, dal.getPlaylistId("Backed Up"));

        PlaylistBackupManager.getInstance(app).restorePlaylist(Collections.singletonList(String.valueOf(id)));
        await(() -> dal.getPlaylistId("Backed Up") != -1 && titles(app, dal, dal.getPlaylistId("Backed Up")).size() == 2);
        assertEquals(Arrays.asList("Ballad", "Anthem"), titles(app, dal, dal.getPlaylistId("Backed Up")));
    }
}
