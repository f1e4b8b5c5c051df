/*
 * Checks how the device's MediaStore playlists are brought into the app's own playlist database.
 * The start-up task imports them and leaves a marker; the restore screen lists them through
 * loadPlaylists and imports only the chosen ones with scheduleMigration. Each test builds its
 * playlists in FakeMediaProvider, starts the work, and polls the DAL, because the import and the
 * listing both finish asynchronously.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import best.mp3player.musicplayer.defaultmusicplayer.TestState;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;

import best.mp3player.musicplayer.defaultmusicplayer.FakeMediaProvider;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerListStore;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.SongRecord;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.UserPlaylistDal;
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.selection.SelectionState;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.dao.PiPlaylistDAO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The start-up import of the device's MediaStore playlists into the app's database. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistMigratorTest {

    @After
    public void tearDown() {
        // Only names that can reach the app's database are deleted; "Device Skip" and "Device
        // Twin" are never imported.
        TestState.deletePlaylists("Device Gym", "Device Chill");
    }


    /**
     * Titles come in the order the DAL returns them, and each element is cast to SongRecord.
     */
    static List<String> titles(Application app, UserPlaylistDal dal, long playlistId) {
        List<String> titles = new ArrayList<>();
        for (Object s : dal.getPlaylistSongs(app, String.valueOf(playlistId))) {
            titles.add(((SongRecord) s).getTitle());
        }
        return titles;
    }


    @Test
    public void devicePlaylistsAreImportedWithTheirSongs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        FakeMediaProvider library = FakeMediaProvider.install();
        long a = library.addSong("Aria", "Ann", "One", "Pop", 180000, "/sdcard/Music/aria.mp3");
        long b = library.addSong("Blues", "Bob", "Two", "Rock", 200000, "/sdcard/Music/blues.mp3");
        // The device playlist holds Blues, then Aria, the reverse of the order the songs were
        // added in, so the check below shows the playlist's order is kept.
        library.addPlaylist("Device Gym", Arrays.asList(b, a));
        PlayerListStore.getInstance().clearTracks(); // drop an earlier test's cached library
        SelectionState.loadSelectedList(app);
        UserPlaylistDal dal = UserPlaylistDal.getInstance(app);

        // what MyApplication starts while the migration marker is absent
        new PlaylistMigrationTask2(app).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Waits until the playlist exists and has both songs before comparing their order.
        TestState.await(() -> dal.getPlaylistId("Device Gym") != -1 && titles(app, dal, dal.getPlaylistId("Device Gym")).size() == 2);

        assertEquals(Arrays.asList("Blues", "Aria"), titles(app, dal, dal.getPlaylistId("Device Gym")));
        // The marker may be written after the songs, so it is polled separately.
        TestState.await(() -> PlaylistMigrator.getInstance(app).hasMigrationMarker()); // so later starts skip it
    }

    @Test
    public void chosenDevicePlaylistsAreImportedFromTheRestoreScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        FakeMediaProvider library = FakeMediaProvider.install();
        long a = library.addSong("Canon", "Ann", "One", "Pop", 180000, "/sdcard/Music/canon.mp3");
        long b = library.addSong("Dirge", "Bob", "Two", "Rock", 200000, "/sdcard/Music/dirge.mp3");
        library.addPlaylist("Device Chill", Arrays.asList(a, b));
        library.addPlaylist("Device Skip", Arrays.asList(b));
        PlayerListStore.getInstance().clearTracks();
        SelectionState.loadSelectedList(app);
        UserPlaylistDal dal = UserPlaylistDal.getInstance(app);
        PlaylistMigrator migrator = PlaylistMigrator.getInstance(app);

        // the screen lists the device's playlists, the user picks one and taps import
        List<PiPlaylistDAO> chosen = new ArrayList<>();
        // The callback keeps only "Device Chill"; "Device Skip" is listed but not chosen.
        migrator.loadPlaylists(app, playlists -> {
            for (Object p : playlists) {
                if (((PiPlaylistDAO) p).getPlaylistName().equals("Device Chill")) chosen.add((PiPlaylistDAO) p);
            }
        });
        TestState.await(() -> !chosen.isEmpty());
        // Only the chosen list is passed in; the empty list and the 5 are passed as they stand.
        migrator.scheduleMigration(app, chosen, new ArrayList(), 5);
        TestState.await(() -> dal.getPlaylistId("Device Chill") != -1 && titles(app, dal, dal.getPlaylistId("Device Chill")).size() == 2);

        assertEquals(Arrays.asList("Canon", "Dirge"), titles(app, dal, dal.getPlaylistId("Device Chill")));
        // The device playlist that was not chosen is never created, so its lookup returns -1.
        assertEquals(-1, dal.getPlaylistId("Device Skip"));
    }

    @Test
    public void devicePlaylistsSharingANameAreListedOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        FakeMediaProvider library = FakeMediaProvider.install();
        long a = library.addSong("Etude", "Ann", "One", "Pop", 180000, "/sdcard/Music/etude.mp3");
        long b = library.addSong("Fugue", "Bob", "Two", "Rock", 200000, "/sdcard/Music/fugue.mp3");
        // Two device playlists share one name but hold different songs.
        library.addPlaylist("Device Twin", Arrays.asList(a));
        library.addPlaylist("Device Twin", Arrays.asList(b));

        // the restore screen lists the device's playlists
        List<String> names = new ArrayList<>();
        // The flag is set after the loop, so an empty listing still ends the wait and then fails
        // the assertion.
        boolean[] loaded = {false};
        PlaylistMigrator.getInstance(app).loadPlaylists(app, playlists -> {
            for (Object p : playlists) names.add(((PiPlaylistDAO) p).getPlaylistName());
            loaded[0] = true;
        });
        TestState.await(() -> loaded[0]);
        // Exactly one entry is expected, so two rows with the same name are listed once.
        assertEquals(Collections.singletonList("Device Twin"), names);
    }
}
