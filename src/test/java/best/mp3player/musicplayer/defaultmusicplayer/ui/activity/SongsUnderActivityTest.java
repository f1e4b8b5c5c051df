/*
 * Tests the album and artist modes of SongsUnderActivity against a fake media store. Each test
 * adds songs and looks up the album or artist id by querying the store. It then opens the screen
 * with the "X", "id" and "title" extras and waits for the asynchronous adapter before reading rows
 * laid out in a fixed box. Taps, shuffle, the row menu and multi-select are checked through
 * PlaybackQueue and the started intents. The artist tests check the horizontal album strip, and
 * the delete test uses real files so their removal can be observed.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import static best.mp3player.musicplayer.defaultmusicplayer.TestState.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.FakeMediaProvider;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.TestState;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.DeleteHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The songs of one album (SongsUnderActivity): header, rows, tap, shuffle, row menu, multi-select. */
@RunWith(RobolectricTestRunner.class)
public class SongsUnderActivityTest {

    private Application app;
    private FakeMediaProvider library;

    @Before
    public void setUp() {
        // Shared state from earlier tests is cleared. deleteInProgress starts false so the delete
        // test's wait cannot be satisfied or blocked by a value left over from earlier.
        TestState.reset();
        MainActivity.Companion.updateFragmentState(false, "");
        DeleteHelper.deleteInProgress = false;
        app = RuntimeEnvironment.getApplication();
        library = FakeMediaProvider.install();
        PreferenceStore2.init(app);
    }

    @After
    public void tearDown() {
        // Clears the saved queue after each test.
        TestState.resetSavedQueue();
    }

    /**
     * Reads album_id from the first matching row without checking that one exists, so songId must
     * have been added to the fake library.
     */
    private long albumIdOf(long songId) {
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"album_id"}, "_id = " + songId, null, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    private SongsUnderActivity open(long albumId, String title) throws Exception {
        Intent intent = new Intent(app, SongsUnderActivity.class).putExtra("X", "Album").putExtra("id", albumId).putExtra("title", title);
        SongsUnderActivity screen = Robolectric.buildActivity(SongsUnderActivity.class, intent).setup().get();
        // The screen loads its songs asynchronously; the test waits until the adapter exists
        // before returning the screen.
        await(() -> screen.adapter != null);
        return screen;
    }

    /**
     * Laying the list out in a 720 by 2000 box creates the visible rows. Every child is expected
     * to contain tv_track_name.
     */
    private static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_track_name)).getText().toString());
        }
        return texts;
    }

    @Test
    public void albumScreenShowsHeaderAndSongsPlaysShufflesAndMultiSelects() throws Exception {
        // The ids are kept as strings because PlaybackQueue's song list is compared against
        // strings.
        String a = String.valueOf(library.addSong("Alpha", "Ann", "One", "Pop", 200000, "/sdcard/Music/alpha.mp3"));
        String b = String.valueOf(library.addSong("Beta", "Ann", "One", "Pop", 180000, "/sdcard/Music/beta.mp3"));
        library.addSong("Gamma", "Bob", "Two", "Rock", 150000, "/sdcard/Music/gamma.mp3");
        SongsUnderActivity screen = open(albumIdOf(Long.parseLong(a)), "One");

        assertEquals("One", screen.collapsingToolbar.getTitle().toString());
        // Only the two songs on album One count: 200000 + 180000 ms is 380 s, which is 6 minutes
        // 20 seconds, so the info reads "2 songs · 6:20". Gamma, on album Two, is left out.
        assertEquals("2 songs · 6:20", screen.mTrackListInfoText.getText().toString());
        await(() -> screen.actionBarImage.getDrawable() != null);
        RecyclerView list = screen.mRecyclerView;
        assertEquals(Arrays.asList("Alpha", "Beta"), rows(list));

        // A tap plays the album from that song.
        list.getChildAt(1).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(PlayActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Tapping row 1 queues the whole album in order with position 1, so playback starts at
        // Beta rather than at the top.
        assertEquals(Arrays.asList(a, b), new ArrayList<>(PlaybackQueue.getInstance().getSongs()));
        assertEquals(1, PlaybackQueue.getInstance().getPosition());

        // Shuffle plays the album's songs.
        PlaybackQueue.getInstance().getSongs().clear();
        screen.fab.performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(PlayActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PlaybackQueue.getInstance().getSongs().containsAll(Arrays.asList(a, b)));

        // The row menu is the song menu.
        list.getChildAt(0).findViewById(R.id.my_overflow).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(menu.getMenu().findItem(R.id.cnt_menu_play_next));

        // Long-press starts the selection, taps add and remove, the title counts.
        list.getChildAt(0).performLongClick();
        assertEquals("1 " + screen.getString(R.string.n_items_selected_toast), screen.actionMode.getTitle().toString());
        list.getChildAt(1).performClick();
        assertEquals("2 " + screen.getString(R.string.n_items_selected_toast), screen.actionMode.getTitle().toString());
        list.getChildAt(1).performClick();
        assertEquals("1 " + screen.getString(R.string.n_items_selected_toast), screen.actionMode.getTitle().toString());
        list.getChildAt(1).performClick();
        // Add to queue appends the selection and ends the mode.
        PlaybackQueue.getInstance().getSongs().clear();
        screen.actionMode.getMenu().performIdentifierAction(R.id.itemAddQueue, 0);
        await(() -> PlaybackQueue.getInstance().getSongs().size() == 2);
        // actionMode being null shows the add-to-queue action also closed the selection mode.
        assertNull(screen.actionMode);
    }

    @Test
    public void artistScreenListsItsAlbumsAndSongsAndAnAlbumOpensItsScreen() throws Exception {
        long a = library.addSong("Alpha", "Ann", "One", "Pop", 200000, "/sdcard/Music/alpha.mp3");
        library.addSong("Beta", "Ann", "Two", "Pop", 180000, "/sdcard/Music/beta.mp3");
        library.addSong("Gamma", "Bob", "Three", "Rock", 150000, "/sdcard/Music/gamma.mp3");
        // Ann has songs on albums One and Two, so her screen lists both songs and her album strip
        // holds two albums. Bob's Gamma appears in neither.
        SongsUnderActivity screen = openArtist(a, "Ann");
        assertEquals("Ann", screen.collapsingToolbar.getTitle().toString());
        assertEquals(Arrays.asList("Alpha", "Beta"), rows(screen.mRecyclerView));

        RecyclerView albums = screen.mHorizontalGridView;
        albums.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        albums.layout(0, 0, 720, 400);
        assertEquals(2, albums.getAdapter().getItemCount());
        assertEquals("One", ((TextView) albums.getChildAt(0).findViewById(R.id.album_name)).getText().toString());
        albums.getChildAt(0).performClick();
        // An album tile opens SongsUnderActivity again, now in Album mode with that album's title.
        Intent album = shadowOf(screen).getNextStartedActivity();
        assertEquals(SongsUnderActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("Album", album.getStringExtra("X"));
        assertEquals("One", album.getStringExtra("title"));
    }

    @Test
    public void anArtistScreenKeepsItsAlbumsWhileAnotherArtistScreenIsOpen() throws Exception {
        long a = library.addSong("Alpha", "Ann", "One", "Pop", 200000, "/sdcard/Music/alpha.mp3");
        library.addSong("Beta", "Ann", "Two", "Pop", 180000, "/sdcard/Music/beta.mp3");
        long g = library.addSong("Gamma", "Bob", "Three", "Rock", 150000, "/sdcard/Music/gamma.mp3");
        SongsUnderActivity ann = openArtist(a, "Ann");
        // A second artist screen for Bob is built while Ann's stays open. Ann's album strip must
        // still hold her two albums and open "Two" from its second tile.
        openArtist(g, "Bob");

        RecyclerView albums = ann.mHorizontalGridView;
        albums.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        albums.layout(0, 0, 720, 400);
        assertEquals(2, albums.getAdapter().getItemCount());
        albums.getChildAt(1).performClick();
        assertEquals("Two", shadowOf(ann).getNextStartedActivity().getStringExtra("title"));
    }

    /**
     * Looks up the song's artist_id the same way albumIdOf looks up album_id, then waits for both
     * the song adapter and the album strip adapter.
     */
    private SongsUnderActivity openArtist(long songId, String name) throws Exception {
        long artistId;
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"artist_id"}, "_id = " + songId, null, null)) {
            c.moveToFirst();
            artistId = c.getLong(0);
        }
        Intent intent = new Intent(app, SongsUnderActivity.class).putExtra("X", "Artist").putExtra("id", artistId).putExtra("title", name);
        SongsUnderActivity screen = Robolectric.buildActivity(SongsUnderActivity.class, intent).setup().get();
        await(() -> screen.adapter != null && screen.mHorizontalGridView.getAdapter() != null);
        return screen;
    }

    @Test
    public void deleteFromASongRowConfirmsRemovesFileAndRowAndToasts() throws Exception {
        // Real, empty files are created under the app's files directory so that the delete can be
        // checked on disk as well as in the store.
        File dir = new File(app.getFilesDir(), "Music");
        dir.mkdirs();
        File alpha = new File(dir, "alpha.mp3");
        File beta = new File(dir, "beta.mp3");
        assertTrue(alpha.createNewFile() && beta.createNewFile());
        String a = String.valueOf(library.addSong("Alpha", "Ann", "One", "Pop", 200000, alpha.getPath()));
        String b = String.valueOf(library.addSong("Beta", "Ann", "One", "Pop", 180000, beta.getPath()));
        SongsUnderActivity screen = open(albumIdOf(Long.parseLong(a)), "One");
        RecyclerView list = screen.mRecyclerView;
        assertEquals(Arrays.asList("Alpha", "Beta"), rows(list));

        list.getChildAt(0).findViewById(R.id.my_overflow).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.cnt_menu_delete, 0);
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_button).performClick();
        // Completion is awaited on two signals: the helper's in-progress flag is cleared and the
        // file is gone.
        await(() -> !DeleteHelper.deleteInProgress && !alpha.exists());

        assertTrue(beta.exists());
        assertEquals(Arrays.asList("Beta"), rows(list));
        assertEquals(app.getString(R.string.single_song_deleted), ShadowToast.getTextOfLatestToast());
        // The song's row must also be gone from the media store, so the query finds nothing.
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_id = " + a, null, null)) {
            assertFalse(c.moveToFirst());
        }
        // The adapter's own id list must shrink to the remaining song, not just the displayed
        // rows.
        assertEquals(Arrays.asList(b), screen.adapter.songIds);
    }
}
