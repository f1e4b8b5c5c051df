/*
 * A Robolectric test that creates three song files, registers them with FakeMediaProvider and
 * opens MainActivity. It then uses row overflow menus on the Artists, Albums, Genres, Folders and
 * Playlists tabs. The steps share the PlaybackQueue singleton and depend on their order: the queue
 * grows from 1 to 3, 6 and 8 songs. A plain tap on an album row and an album delete follow. setUp
 * clears static lock, delete and fragment state; tearDown destroys the activity and resets the
 * saved queue.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.viewholders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.FakeMediaProvider;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.TestState;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.DeleteHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.UserPlaylistDal;
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.PlayActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.SongsUnderActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** The row menu of an album, artist, genre, folder and playlist on the main tabs acts on all its songs. */
@RunWith(RobolectricTestRunner.class)
public class GroupRowMenuTest {

    /**
     * Kept so tearDown can end the activity; it is null if the test failed before setup.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        TestState.reset();
        PlayerSettings.isLocked = false;
        DeleteHelper.deleteInProgress = false;
        MainActivity.Companion.updateFragmentState(false, "");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        TestState.resetSavedQueue();
    }

    static void waitFor(BooleanSupplier condition) {
        // Polls up to 750 times. Each round sleeps 20 ms of real time for background threads and
        // advances the main looper by 50 ms, which is about 15 s real and 37.5 s looper time in
        // all. The final assert makes a timeout fail the test.
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the tab and picks the menu item on the row showing that name. */
    private void rowMenu(int tab, int listId, int textId, String name, int item) {
        // The tab position is looked up in tabTypes, not fixed.
        main.uiBinding.viewPager.setCurrentItem(main.tabTypes.indexOf(tab), false);
        RecyclerView list = main.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A 4000 px tall layout gives room to create a row for every item in this small library,
        // so the row search below can see them all.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        // Rows are matched by the text of the given view id; if no row matches, the AssertionError
        // below names the missing row.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(textId)).getText().toString().equals(name)) {
                list.getChildAt(i).findViewById(R.id.my_overflow).performClick();
                // The menu item is triggered by its id through the popup's menu, without drawing
                // the popup.
                ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void groupRowMenusActOnAllTheirSongs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "Music");
        dir.mkdirs();
        File morning = new File(dir, "morning.mp3");
        File evening = new File(dir, "evening.mp3");
        File afternoon = new File(dir, "afternoon.mp3");
        // The files must really exist for the share and delete steps. createNewFile returns false
        // if a file is already there, so leftovers from an earlier run fail here.
        assertTrue(morning.createNewFile() && evening.createNewFile() && afternoon.createNewFile());
        FakeMediaProvider library = FakeMediaProvider.install();
        // addSong returns the song's id; its string form is what the queue holds.
        String m = String.valueOf(library.addSong("Morning", "Ann", "Days", "Pop", 180000, morning.getPath()));
        String e = String.valueOf(library.addSong("Evening", "Bob", "Nights", "Rock", 200000, evening.getPath()));
        // Ann's two songs share album "Days" and genre "Pop"; Bob's one song is alone in "Nights"
        // and "Rock".
        String a = String.valueOf(library.addSong("Afternoon", "Ann", "Days", "Pop", 100000, afternoon.getPath()));
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        RecyclerView tracks = main.findViewById(R.id.tracksList);
        // All three songs must be listed before any menu is used.
        waitFor(() -> tracks.getAdapter() != null && tracks.getAdapter().getItemCount() == 3);
        PlaybackQueue queue = PlaybackQueue.getInstance();

        // Artist: play makes its songs the queue and opens the player.
        rowMenu(MainActivity.FRAGMENT_ARTISTS_NAME, R.id.artistsList, R.id.tv_track_name, "Bob", R.id.cnt_menu_play);
        // Bob has only "Evening", so the queue becomes [e] and the player screen opens.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(PlayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Arrays.asList(e), new ArrayList<>(queue.getSongs()));

        // Album: add to queue appends both its songs.
        rowMenu(MainActivity.FRAGMENT_ALBUMS_NAME, R.id.albumsList, R.id.album_name, "Days", R.id.cnt_menu_add_queue);
        // Album "Days" adds its two songs: 1 + 2 = 3.
        waitFor(() -> queue.getSongs().size() == 3);
        assertTrue(queue.getSongs().containsAll(Arrays.asList(m, a)));

        // Genre: share sends its file.
        rowMenu(MainActivity.FRAGMENT_GENRES_NAME, R.id.genresList, R.id.name, "Rock", R.id.cnt_mnu_share);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Genre "Rock" has one song, so one stream is shared.
        assertEquals(1, streams.size());

        // Folder: play next puts its three songs after the current one.
        rowMenu(MainActivity.FRAGMENT_FOLDERS_NAME, R.id.foldersRecyclerView, R.id.folder_name, "Music", R.id.cnt_menu_play_next);
        // Folder "Music" holds all three songs: 3 + 3 = 6. e stays first because play next inserts
        // after the current song.
        waitFor(() -> queue.getSongs().size() == 6);
        assertEquals(e, queue.getSongs().get(0));

        // Playlist: add to queue appends its songs.
        UserPlaylistDal playlists = UserPlaylistDal.getInstance(app);
        // The playlist is removed in the finally block, so a failure here does not leave it
        // behind.
        long trip = playlists.createPlaylist("Road trip");
        try {
            playlists.addSongsToPlaylist(String.valueOf(trip), Arrays.asList(m, a));
            rowMenu(MainActivity.FRAGMENT_PLAYLISTS_NAME, R.id.playlistRecyclerView, R.id.name, "Road trip", R.id.cnt_menu_add_queue);
            waitFor(() -> queue.getSongs().size() == 8);
            // The playlist's songs are appended at positions 6 and 7, in playlist order.
            assertEquals(Arrays.asList(m, a), new ArrayList<>(queue.getSongs().subList(6, 8)));
        } finally {
            playlists.deletePlaylistSongs(Collections.singletonList(String.valueOf(trip)));
        }

        // A tap on an album row opens its songs.
        RecyclerView albums = main.findViewById(R.id.albumsList);
        main.uiBinding.viewPager.setCurrentItem(main.tabTypes.indexOf(MainActivity.FRAGMENT_ALBUMS_NAME), false);
        // The list is not measured again here; child 0 comes from the layout done by the earlier
        // rowMenu call on Albums, and "Days" is the album expected in that row.
        albums.getChildAt(0).performClick();
        Intent songs = shadowOf(main).getNextStartedActivity();
        assertEquals(SongsUnderActivity.class.getName(), songs.getComponent().getClassName());
        assertEquals("Album", songs.getStringExtra("X"));
        assertEquals("Days", songs.getStringExtra("title"));

        // Album: delete asks, then removes the files of all its songs.
        rowMenu(MainActivity.FRAGMENT_ALBUMS_NAME, R.id.albumsList, R.id.album_name, "Days", R.id.cnt_menu_delete);
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_button).performClick();
        // Deletion runs in the background. The wait covers both files being gone and
        // DeleteHelper's flag being cleared.
        waitFor(() -> !morning.exists() && !afternoon.exists() && !DeleteHelper.deleteInProgress);
        // "Evening" is in another album and must survive.
        assertTrue(evening.exists());
        assertEquals(main.getString(R.string.album_deleted_toast), ShadowToast.getTextOfLatestToast());
        // The delete should leave selection mode off.
        assertFalse(MainActivity.Companion.isSelectionMode());
    }
}
