/*
 * Tests the queue screen activity NowPlayingListTest. setQueue writes the PlaybackQueue singleton
 * directly. The first test uses only a FakeMediaProvider library; the others start real playback
 * through PlaybackTestSupport and handlePlay before opening the screen. Swipes are simulated by
 * calling the screen's ItemTouchHelper callback reached through reflection, and the row menu's
 * listener is invoked directly. The screen loads its rows asynchronously, so each step waits with
 * TestState.await for the adapter, rows or queue size it needs.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController;
import best.mp3player.musicplayer.defaultmusicplayer.playback.PlaybackTestSupport;
import best.mp3player.musicplayer.defaultmusicplayer.playback.ShadowRecordingMediaSession;
import best.mp3player.musicplayer.defaultmusicplayer.playback.ShadowRoutedTransportControls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The queue screen (NowPlayingListTest): the queue's rows, reordering, "save to playlist", the empty
 * queue, and, over the playing queue, taps, swipes and a row's menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRecordingMediaSession.class, ShadowRoutedTransportControls.class})
public class NowPlayingListTestTest {


    // Replaces the queue's songs and recent items with the given ids and sets the current
    // position; both lists are edited in place through their getters.
    private static void setQueue(List<String> ids, int position) {
        PlaybackQueue queue = PlaybackQueue.getInstance();
        queue.getSongs().clear();
        queue.getSongs().addAll(ids);
        queue.getRecentItems().clear();
        queue.getRecentItems().addAll(ids);
        queue.setPosition(position);
    }

    @Test
    public void listsReordersAndSavesTheQueue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FakeMediaProvider library = FakeMediaProvider.install();
        String a = String.valueOf(library.addSong("Alpha", "Ann", "One", "Pop", 200000, "/sdcard/Music/alpha.mp3"));
        String b = String.valueOf(library.addSong("Beta", "Ann", "One", "Pop", 180000, "/sdcard/Music/beta.mp3"));
        String c = String.valueOf(library.addSong("Gamma", "Bob", "Two", "Rock", 150000, "/sdcard/Music/gamma.mp3"));
        PreferenceStore2.init(app);
        // Position 1 makes "Beta" the current song.
        setQueue(Arrays.asList(a, b, c), 1);

        NowPlayingListTest screen = Robolectric.buildActivity(NowPlayingListTest.class).setup().get();
        // The screen binds rows asynchronously, so the test waits until the adapter exists and
        // three rows are laid out.
        TestState.await(() -> screen.adapter != null && screen.recyclerView.getChildCount() == 3);
        assertEquals(3, screen.adapter.getItemCount());
        // The current song's row shows the sound bars.
        TrackViewHolder2 current = (TrackViewHolder2) screen.recyclerView.findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, current.animatedBars.getVisibility());
        assertEquals("Beta", current.trackNameView.getText().toString());

        // Dragging the first row to the end keeps the current song current.
        screen.adapter.onItemMoved(0, 2);
        // Moving a from index 0 to 2 turns a, b, c into b, c, a; the current song b moves from
        // index 1 to 0, so the position follows it to 0.
        assertEquals(Arrays.asList(b, c, a), new ArrayList<>(PlaybackQueue.getInstance().getSongs()));
        assertEquals(0, PlaybackQueue.getInstance().getPosition());

        // "Save to playlist" opens the picker with the whole queue.
        screen.findViewById(R.id.save_to_playlist).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayListSelectionTest.class.getName(), picker.getComponent().getClassName());
        // The picker receives the ids in the queue's new order.
        assertEquals(Arrays.asList(b, c, a), picker.getStringArrayListExtra("selectedIdList"));
    }

    /** The queue screen over the playing queue Morning, Evening, Night. */
    private static NowPlayingListTest openOverPlayback(PlaybackTestSupport playback) throws Exception {
        // The queue is set to the playback ids at position 0, and handlePlay then starts the first
        // of them.
        setQueue(Arrays.asList(playback.ids), 0);
        MusicPlaybackController.handlePlay(playback.app);
        PlaybackTestSupport.idle();
        NowPlayingListTest screen = Robolectric.buildActivity(NowPlayingListTest.class).setup().get();
        TestState.await(() -> screen.adapter != null && screen.recyclerView.getChildCount() == 3);
        return screen;
    }

    private static TrackViewHolder2 row(NowPlayingListTest screen, int position) throws Exception {
        // Waits for the holder at that adapter position, since binding may lag behind the queue
        // change.
        TestState.await(() -> screen.recyclerView.findViewHolderForAdapterPosition(position) != null);
        return (TrackViewHolder2) screen.recyclerView.findViewHolderForAdapterPosition(position);
    }

    /** Swipes a row away through the screen's ItemTouchHelper callback. */
    private static void swipe(NowPlayingListTest screen, int position) throws Exception {
        // Reflection reaches the screen's private itemTouchHelper field and ItemTouchHelper's
        // mCallback field, so renaming either breaks this helper; onSwiped is then called directly
        // with START, without any touch gesture.
        Field helperField = NowPlayingListTest.class.getDeclaredField("itemTouchHelper");
        helperField.setAccessible(true);
        Field callbackField = ItemTouchHelper.class.getDeclaredField("mCallback");
        callbackField.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) callbackField.get(helperField.get(screen));
        callback.onSwiped(row(screen, position), ItemTouchHelper.START);
        PlaybackTestSupport.idle();
    }

    @Test
    public void aTapPlaysThatSongAndSwipesRemoveSongs() throws Exception {
        PlaybackTestSupport playback = new PlaybackTestSupport();
        NowPlayingListTest screen = openOverPlayback(playback);

        // Tapping row 1 makes the second song current and playing.
        row(screen, 1).itemView.performClick();
        PlaybackTestSupport.idle();
        assertEquals("Evening", NowPlayingState.getTrackTitle());
        assertEquals(1, PlaybackQueue.getInstance().getPosition());
        assertTrue(playback.isPlaying());

        // Removing the playing song plays the next one.
        swipe(screen, 1);
        // Swiping the playing row at index 1 leaves ids 0 and 2; index 1 now holds "Night", which
        // becomes current and keeps playing.
        assertEquals(Arrays.asList(playback.ids[0], playback.ids[2]), PlaybackQueue.getInstance().getSongs());
        assertEquals("Night", NowPlayingState.getTrackTitle());
        assertTrue(playback.isPlaying());

        // Removing another keeps the playing song current; removing the last one pauses.
        swipe(screen, 0);
        // Removing "Morning" at index 0 shifts "Night" to index 0, so the position drops to 0.
        assertEquals(0, PlaybackQueue.getInstance().getPosition());
        assertEquals("Night", NowPlayingState.getTrackTitle());
        List<Integer> removedRows = new ArrayList<>();
        // The observer is registered only now, so it records just the last swipe's removal,
        // expected as one range starting at row 0.
        screen.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removedRows.add(positionStart);
            }
        });
        swipe(screen, 0);
        assertTrue(PlaybackQueue.getInstance().getSongs().isEmpty());
        // Both the static playing flag and the session must report that playback stopped once the
        // queue is empty.
        assertFalse(PlayHelperFunctions.playing);
        assertFalse(playback.isPlaying());
        // The list is told that the last row left.
        assertEquals(Arrays.asList(0), removedRows);
    }

    @Test
    public void aTapMovesTheBarsEvenWhenNoRowHadThem() throws Exception {
        PlaybackTestSupport playback = new PlaybackTestSupport();
        NowPlayingListTest screen = openOverPlayback(playback);
        // As when the current song's row was never bound: no row is recorded as showing the bars.
        screen.adapter.lastBoundHolder = null;

        // The tapped row is recorded at once as the one with the bars (the bar GIFs need a native
        // library Robolectric lacks, so the tap itself cannot show them here) and plays.
        TrackViewHolder2 tapped = row(screen, 2);
        tapped.itemView.performClick();
        assertSame(tapped, screen.adapter.lastBoundHolder);
        // After idling, the tap's playback has run: position 2 and title "Night".
        PlaybackTestSupport.idle();
        assertEquals(2, PlaybackQueue.getInstance().getPosition());
        assertEquals("Night", NowPlayingState.getTrackTitle());
        // The row is fetched again after idling, because the holder at position 2 may have been
        // rebound.
        assertEquals(View.VISIBLE, row(screen, 2).animatedBars.getVisibility());
    }

    @Test
    public void aRowMenuPlaysThatSongNext() throws Exception {
        PlaybackTestSupport playback = new PlaybackTestSupport();
        NowPlayingListTest screen = openOverPlayback(playback);

        // Opens the overflow menu on row 2 ("Night") and calls the popup's listener directly with
        // the play-next item.
        row(screen, 2).overflowButton.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.cnt_menu_play_next));
        // The insertion completes asynchronously, so the test waits for the queue to reach four
        // songs.
        TestState.await(() -> PlaybackQueue.getInstance().getSongs().size() == 4);
        // "Night" is inserted as a copy right after the current song at index 0, giving Morning,
        // Night, Evening, Night; the original stays at the end.
        List<String> expected = Arrays.asList(playback.ids[0], playback.ids[2], playback.ids[1], playback.ids[2]);
        assertEquals(expected, new ArrayList<>(PlaybackQueue.getInstance().getSongs()));
        assertEquals(4, screen.adapter.getItemCount());
        // Row 1 must show the inserted copy.
        assertEquals("Night", row(screen, 1).trackNameView.getText().toString());
    }

    @Test
    public void emptyQueueShowsToastAndCloses() throws Exception {
        PreferenceStore2.init(RuntimeEnvironment.getApplication());
        // An empty queue, so the screen has nothing to list.
        setQueue(new ArrayList<>(), 0);
        NowPlayingListTest screen = Robolectric.buildActivity(NowPlayingListTest.class).setup().get();
        // The screen finishes itself on an empty queue; the test waits for isFinishing before
        // reading the toast.
        TestState.await(screen::isFinishing);
        assertEquals("Sorry! There are no songs to show!", ShadowToast.getTextOfLatestToast());
    }
}
