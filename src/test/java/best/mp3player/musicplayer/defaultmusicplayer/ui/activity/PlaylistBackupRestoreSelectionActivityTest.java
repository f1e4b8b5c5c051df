/*
 * Tests the playlist selection screen in the three modes chosen by its "action" extra: backup,
 * restore and importPlaylist. setUp grants storage permissions, installs a fake media library with
 * two songs, clears the cached track list and gets the playlist DAL. Tests create playlists
 * through the DAL, open the screen, tick a row's check box and press the action button. They then
 * check the toast and poll with await for the files or database rows written in the background.
 * The database and backup files outlive a test, so tearDown removes the two playlist names used
 * here and backedUp only looks for the given playlist id.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import static best.mp3player.musicplayer.defaultmusicplayer.TestState.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.FakeMediaProvider;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerListStore;
import best.mp3player.musicplayer.defaultmusicplayer.PlaylistInfo;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.FileUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.SongRecord;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.UserPlaylistDal;
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.selection.SelectionState;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistBackupManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Settings -> backup / restore / import: the selection screen lists playlists with check boxes and acts on the chosen. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistBackupRestoreSelectionActivityTest {

    private Application app;
    private UserPlaylistDal dal;
    /**
     * Song ids kept as strings, the form the DAL's add call takes.
     */
    private String anthem, ballad;
    private FakeMediaProvider library;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted so the screen and the backup code can read and
        // write their files.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        library = FakeMediaProvider.install();
        anthem = String.valueOf(library.addSong("Anthem", "Ann", "One", "Pop", 180000, "/sdcard/Music/anthem.mp3"));
        ballad = String.valueOf(library.addSong("Ballad", "Bob", "Two", "Rock", 200000, "/sdcard/Music/ballad.mp3"));
        PlayerListStore.getInstance().clearTracks(); // drop an earlier test's cached library
        SelectionState.loadSelectedList(app);
        dal = UserPlaylistDal.getInstance(app);
    }

    @After
    public void tearDown() {
        // the app database outlives a test: leave no playlists behind for other tests
        for (String name : new String[]{"Road Trip", "Device Mix"}) {
            // getPlaylistId gives -1 when no playlist has the name, and then nothing is removed.
            long id = dal.getPlaylistId(name);
            if (id != -1) dal.deletePlaylistSongs(Collections.singletonList(String.valueOf(id)));
        }
    }

    /**
     * Song titles of the named playlist in the DAL's order, or an empty list when no playlist has
     * that name.
     */
    private List<String> titles(String playlistName) {
        List<String> titles = new ArrayList<>();
        long id = dal.getPlaylistId(playlistName);
        if (id == -1) return titles;
        for (Object s : dal.getPlaylistSongs(app, String.valueOf(id))) titles.add(((SongRecord) s).getTitle());
        return titles;
    }

    /** The backup files list the playlist of this id (the files outlive a test: earlier ones may be there too). */
    private static boolean backedUp(long playlistId) {
        // True only when the backup's playlist list holds this id, the song file mentions Ballad
        // and the order file is not empty. Any exception, such as a file not written yet, counts
        // as false, so await keeps polling.
        try {
            List playlists = PlaylistBackupManager.getInstance(RuntimeEnvironment.getApplication()).getPiPlaylists();
            boolean listed = false;
            for (Object p : playlists == null ? Collections.emptyList() : playlists) {
                // With |= any one match among the listed playlists is enough.
                listed |= ((PlaylistInfo) p).getPlaylistId() == playlistId;
            }
            return listed && new String(Files.readAllBytes(FileUtil.getPiPlaylistSongFile().toPath())).contains("Ballad")
                    && Files.size(FileUtil.getPlaylistSongOrderFile().toPath()) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** Opens the screen as Settings' rows do (the mode in the "action" extra). */
    private static PlaylistBackupRestoreSelectionActivity open(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaylistBackupRestoreSelectionActivity.class);
        intent.putExtra("action", action);
        return Robolectric.buildActivity(PlaylistBackupRestoreSelectionActivity.class, intent).setup().get();
    }

    /** The check box of the listed playlist with this name, or null. */
    private static CheckBox row(PlaylistBackupRestoreSelectionActivity screen, String name) {
        RecyclerView list = screen.findViewById(R.id.recyclerList);
        // Layout binds the visible rows. A playlist not loaded yet gives null, which the import
        // test polls on.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = list.getChildAt(i).findViewById(R.id.backup_restore_playlist_name);
            if (name.contentEquals(box.getText())) return box;
        }
        return null;
    }

    private static void backUpNow(long playlistId) throws InterruptedException {
        // Backs up through the manager directly, without the screen, then waits until the files
        // show the playlist.
        PlaylistBackupManager.getInstance(RuntimeEnvironment.getApplication()).backUpPlaylist(Collections.singletonList(String.valueOf(playlistId)));
        await(() -> backedUp(playlistId));
        Thread.sleep(300); // the order file is the last one written
    }

    @Test
    public void backupWritesTheCheckedPlaylists() throws Exception {
        long id = dal.createPlaylist("Road Trip");
        // Ballad is added before Anthem, and the restore test later checks that this order comes
        // back.
        dal.addSongsToPlaylist(String.valueOf(id), Arrays.asList(ballad, anthem));
        PlaylistBackupRestoreSelectionActivity screen = open("backup");

        View button = screen.findViewById(R.id.action_button);
        button.performClick(); // nothing checked yet
        assertEquals(app.getString(R.string.select_atleast_one_item), ShadowToast.getTextOfLatestToast());

        // Clicking the check box ticks the row so the button acts on it.
        row(screen, "Road Trip").performClick();
        button.performClick();

        assertEquals(app.getString(R.string.playlist_backup_success), ShadowToast.getTextOfLatestToast());
        // The screen finishes on success while the files may still be being written, hence the
        // await that follows.
        assertTrue(screen.isFinishing());
        await(() -> backedUp(id));
    }

    @Test
    public void restoreAsksBeforeOverwritingAndBringsBackSongsInOrder() throws Exception {
        long id = dal.createPlaylist("Road Trip");
        dal.addSongsToPlaylist(String.valueOf(id), Arrays.asList(ballad, anthem));
        // The backup is taken first and the playlist changed afterwards, so the restore has
        // something to undo.
        backUpNow(id);
        // the playlist changes after the backup
        dal.deletePlaylistSongs(Collections.singletonList(String.valueOf(id)));
        // Recreating the name with Anthem alone makes the name exist at restore time, so the
        // screen must ask before overwriting.
        dal.addSongsToPlaylist(String.valueOf(dal.createPlaylist("Road Trip")), Collections.singletonList(anthem));

        PlaylistBackupRestoreSelectionActivity screen = open("restore");
        row(screen, "Road Trip").performClick();
        screen.findViewById(R.id.action_button).performClick();

        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("an existing name asks first", ask);
        // The dialog lists the clashing playlist names, and its positive button confirms the
        // overwrite.
        assertEquals("Road Trip", ask.getListView().getAdapter().getItem(0));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work that the confirm click posted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.playlist_restore_success), ShadowToast.getTextOfLatestToast());
        // The restore brings back the backed-up order, Ballad then Anthem, not the later single
        // song.
        await(() -> titles("Road Trip").equals(Arrays.asList("Ballad", "Anthem")));
    }

    @Test
    public void checkedDevicePlaylistsAreImported() throws Exception {
        // Adds a device playlist to the fake provider with Anthem before Ballad.
        library.addPlaylist("Device Mix", Arrays.asList(Long.valueOf(anthem), Long.valueOf(ballad)));
        PlaylistBackupRestoreSelectionActivity screen = open("importPlaylist");
        await(() -> row(screen, "Device Mix") != null); // the device's playlists load in the background

        row(screen, "Device Mix").performClick();
        screen.findViewById(R.id.action_button).performClick();

        assertEquals(app.getString(R.string.playlist_import_success), ShadowToast.getTextOfLatestToast());
        // The import keeps the device playlist's order.
        await(() -> titles("Device Mix").equals(Arrays.asList("Anthem", "Ballad")));
    }
}
