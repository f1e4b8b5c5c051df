package best.mp3player.musicplayer.defaultmusicplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The queue screen (NowPlayingListTest): the queue's rows, reordering, "save to playlist", and the empty queue. */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingListTestTest {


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
        setQueue(Arrays.asList(a, b, c), 1);

        NowPlayingListTest screen = Robolectric.buildActivity(NowPlayingListTest.class).setup().get();
        TestState.await(() -> screen.adapter != null && screen.recyclerView.getChildCount() == 3);
        assertEquals(3, screen.adapter.getItemCount());
        // The current song's row shows the sound bars.
        TrackViewHolder2 current = (TrackViewHolder2) screen.recyclerView.findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, current.animatedBars.getVisibility());
        assertEquals("Beta", current.trackNameView.getText().toString());

        // Dragging the first row to the end keeps the current song current.
        screen.adapter.onItemMoved(0, 2);
        assertEquals(Arrays.asList(b, c, a), new ArrayList<>(PlaybackQueue.getInstance().getSongs()));
        assertEquals(0, PlaybackQueue.getInstance().getPosition());

        // "Save to playlist" opens the picker with the whole queue.
        screen.findViewById(R.id.save_to_playlist).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayListSelectionTest.class.getName(), picker.getComponent().getClassName());
        assertEquals(Arrays.asList(b, c, a), picker.getStringArrayListExtra("selectedIdList"));
    }

    @Test
    public void emptyQueueShowsToastAndCloses() throws Exception {
        PreferenceStore2.init(RuntimeEnvironment.getApplication());
        setQueue(new ArrayList<>(), 0);
        NowPlayingListTest screen = Robolectric.buildActivity(NowPlayingListTest.class).setup().get();
        TestState.await(screen::isFinishing);
        assertEquals("Sorry! There are no songs to show!", ShadowToast.getTextOfLatestToast());
    }
}
