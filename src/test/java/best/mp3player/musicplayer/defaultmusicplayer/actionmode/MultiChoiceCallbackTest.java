/*
 * Drives multi-select on the main screen's tabs end to end in Robolectric, against a fake media
 * library of three songs. Tracks start a selection by long-press, taps add or remove rows, and the
 * action-mode title shows the count. Actions are then run from the mode's menu: add to queue, play
 * next from the albums tab, Back, and delete with confirmation. Static helpers let the main looper
 * and background work run, lay the lists out so rows exist as child views, and reach each tab's
 * callback by reflection. All steps share one activity, one queue and one library, so each step's
 * checks depend on the steps before it.
 */
package best.mp3player.musicplayer.defaultmusicplayer.actionmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.FakeMediaProvider;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.TestState;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.DeleteHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.AlbumsFragment;
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.TracksFragment;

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

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Multi-select on the main tabs: long-press starts it, taps add and remove, the title counts, actions, back. */
@RunWith(RobolectricTestRunner.class)
public class MultiChoiceCallbackTest {

    /**
     * Kept so tearDown can take the activity through pause, stop and destroy; it stays null when a
     * test fails before the activity is built.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // The sort settings make the tracks list order by title ascending (Afternoon, Evening,
        // Morning), which every child index used later relies on.
        TestState.reset();
        PlayerSettings.sortParamForSongList = "Title";
        PlayerSettings.sortOrderForSongList = "ASC";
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
        MainActivity.Companion.updateFragmentState(false, "");
    }

    /**
     * Each round sleeps 30 ms of real time so background work can finish and post its results,
     * then runs the main looper 100 ms ahead so posted tasks and delays run; one call makes ten
     * rounds.
     */
    static void settle() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Makes up to 40 settle calls and stops early once the condition holds; the closing assert
     * turns a timeout into a test failure instead of letting the test go on with stale state.
     */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The list is measured and placed by hand at 720 by 4000 px, tall enough that each row of
     * these short lists gets a child view, so child i is adapter position i.
     */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
    }

    /**
     * The action-mode title the test expects: the count, a space, then the app's string, as in "2
     * " followed by that text.
     */
    private String title(MainActivity main, int count) {
        return count + " " + main.getString(R.string.n_items_selected_toast);
    }

    /** The tab's own selection callback (the fragment's MultiChoiceCallback field). */
    static MultiChoiceCallback callbackOf(MainActivity main, Class<?> tab) {
        // Only fields declared on the tab class itself are searched, and the type must be exactly
        // MultiChoiceCallback; if no attached fragment of that class has such a field, an
        // AssertionError ends the test.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                for (Field field : tab.getDeclaredFields()) {
                    if (field.getType() == MultiChoiceCallback.class) {
                        field.setAccessible(true);
                        try {
                            return (MultiChoiceCallback) field.get(f);
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    @Test
    public void selectOnTracksAndAlbumsThenActOrGoBack() throws Exception {
        // Only Evening gets a real file, so the delete at the end can be seen by that file
        // disappearing; the other two songs point at paths that do not exist.
        File eveningFile = new File(RuntimeEnvironment.getApplication().getFilesDir(), "evening.mp3");
        assertTrue(eveningFile.createNewFile());
        FakeMediaProvider library = FakeMediaProvider.install();
        String morning = String.valueOf(library.addSong("Morning", "Ann", "Days", "Pop", 180000, "/storage/emulated/0/Music/morning.mp3"));
        String evening = String.valueOf(library.addSong("Evening", "Bob", "Nights", "Rock", 200000, eveningFile.getPath()));
        String afternoon = String.valueOf(library.addSong("Afternoon", "Ann", "Days", "Pop", 100000, "/storage/emulated/0/Music/afternoon.mp3"));
        // Storage permissions are granted before the activity is set up, so the main screen can
        // load the library.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView tracks = main.findViewById(R.id.tracksList);
        // The adapter is filled asynchronously, so the test waits for all three songs before
        // laying out rows.
        waitFor(() -> tracks.getAdapter() != null && tracks.getAdapter().getItemCount() == 3);
        layout(tracks);
        // The queue is emptied after loading, so later size checks count only what the actions
        // add.
        PlaybackQueue.getInstance().getSongs().clear();
        PlaybackQueue.getInstance().setPosition(0);
        MultiChoiceCallback onTracks = callbackOf(main, TracksFragment.class);

        // Tracks (Afternoon, Evening, Morning): long-press starts, taps add and remove, the title counts.
        assertTrue(tracks.getChildAt(0).performLongClick());
        // Child 0 is Afternoon; then tapping Morning (child 2) makes two, and tapping Evening
        // (child 1) twice adds and then removes it, leaving the count at two.
        assertEquals(title(main, 1), onTracks.actionMode.getTitle().toString());
        tracks.getChildAt(2).performClick();
        assertEquals(title(main, 2), onTracks.actionMode.getTitle().toString());
        tracks.getChildAt(1).performClick();
        tracks.getChildAt(1).performClick();
        assertEquals(title(main, 2), onTracks.actionMode.getTitle().toString());
        // Selecting alone leaves the queue untouched.
        assertTrue(PlaybackQueue.getInstance().getSongs().isEmpty());
        // Add to queue takes the selected songs and ends the mode.
        onTracks.actionMode.getMenu().performIdentifierAction(R.id.itemAddQueue, 0);
        waitFor(() -> PlaybackQueue.getInstance().getSongs().size() == 2);
        // The queue gets the selected songs in list order: Afternoon, then Morning.
        assertEquals(Arrays.asList(afternoon, morning), new ArrayList<>(PlaybackQueue.getInstance().getSongs()));
        // Ending the mode nulls the callback's actionMode field and clears the main screen's
        // selection flag.
        assertNull(onTracks.actionMode);
        assertFalse(MainActivity.Companion.isSelectionMode());

        // Albums (Days, Nights): play next puts all songs of the chosen album after the current one.
        main.uiBinding.viewPager.setCurrentItem(main.tabTypes.indexOf(MainActivity.FRAGMENT_ALBUMS_NAME), false);
        RecyclerView albums = main.findViewById(R.id.albumsList);
        waitFor(() -> albums.getAdapter() != null && albums.getAdapter().getItemCount() == 2);
        layout(albums);
        MultiChoiceCallback onAlbums = callbackOf(main, AlbumsFragment.class);
        // Child 1 is the Nights album, whose only song is Evening.
        assertTrue(albums.getChildAt(1).performLongClick());
        assertEquals(title(main, 1), onAlbums.actionMode.getTitle().toString());
        onAlbums.actionMode.getMenu().performIdentifierAction(R.id.itemPlayNext, 0);
        waitFor(() -> PlaybackQueue.getInstance().getSongs().size() == 3);
        // The queue was [Afternoon, Morning] at position 0, so play next inserts Evening at index
        // 1, giving [Afternoon, Evening, Morning].
        assertEquals(evening, PlaybackQueue.getInstance().getSongs().get(1));

        // Back ends a selection.
        assertTrue(albums.getChildAt(0).performLongClick());
        assertNotNull(onAlbums.actionMode);
        // Both key-down and key-up are sent, as a real press would; the mode takes the Back, so
        // the activity stays open.
        main.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(onAlbums.actionMode);
        assertFalse(main.isFinishing());

        // Tracks: delete asks, then the selected song's file and row go.
        main.uiBinding.viewPager.setCurrentItem(MainActivity.FRAGMENT_TRACKS_NAME, false);
        // The list is laid out again after switching back, so child views match positions.
        layout(tracks);
        // Child 1 is Evening again, the song that has a real file.
        assertTrue(tracks.getChildAt(1).performLongClick());
        onTracks.actionMode.getMenu().performIdentifierAction(R.id.itemDelete, 0);
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_button).performClick();
        // The confirm button starts the delete; the test waits for the file to go and for the
        // in-progress flag the app sets while deleting to clear.
        waitFor(() -> !eveningFile.exists() && !DeleteHelper.deleteInProgress);
        // Two rows remain after the deleted song is removed from the list.
        assertEquals(2, tracks.getAdapter().getItemCount());
    }
}
