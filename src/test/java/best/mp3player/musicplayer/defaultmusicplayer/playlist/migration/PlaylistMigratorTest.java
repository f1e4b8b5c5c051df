package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import static best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistBackupManagerTest.titles;
import static best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;

import best.mp3player.musicplayer.defaultmusicplayer.FakeMediaProvider;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.UserPlaylistDal;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerListStore;
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.selection.SelectionState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The start-up import of the device's MediaStore playlists into the app's database. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistMigratorTest {

    @Test
    public void devicePlaylistsAreImportedWithTheirSongs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        FakeMediaProvider library = FakeMediaProvider.install();
        long a = library.addSong("Aria", "Ann", "One", "Pop", 180000, "/sdcard/Music/aria.mp3");
        long b = library.addSong("Blues", "Bob", "Two", "Rock", 200000, "/sdcard/Music/blues.mp3");
        library.addPlaylist("Device Gym", Arrays.asList(b, a));
        PlayerListStore.getInstance().clearTracks(); // drop an earlier test's cached library
        SelectionState.loadSelectedList(app);
        UserPlaylistDal dal = UserPlaylistDal.getInstance(app);

        // what MyApplication starts while the migration marker is absent
        new PlaylistMigrationTask2(app).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        await(() -> dal.getPlaylistId("Device Gym") != -1 && titles(app, dal, dal.getPlaylistId("Device Gym")).size() == 2);

        assertEquals(Arrays.asList("Blues", "Aria"), titles(app, dal, dal.getPlaylistId("Device Gym")));
        await(() -> PlaylistMigrator.getInstance(app).hasMigrationMarker()); // so later starts skip it
    }
}
