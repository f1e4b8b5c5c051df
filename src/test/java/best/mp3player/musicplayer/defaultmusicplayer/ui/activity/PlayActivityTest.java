/*
 * Exercises the now-playing screen over the playback service that PlaybackTestSupport prepares,
 * with the recording MediaSession and routed transport-control shadows registered in Config. setUp
 * takes the three queued song ids, fills the recent list with the queue, and turns shuffle and
 * repeat off, so each test starts on Morning at the queue head. open launches the screen with "do"
 * set to "Play". idleAll then drains both the main looper and the MediaPlayerThread looper,
 * because player commands run on that thread and UI updates come back to the main one. Assertions
 * read the activity's views as well as shared static state in PlayHelperFunctions,
 * NowPlayingState, PlaybackQueue and PlayerState.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.MyApplication;
import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.PlayListSelectionTest;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.TestState;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.core.state.PlayerState;
import best.mp3player.musicplayer.defaultmusicplayer.playback.PlaybackTestSupport;
import best.mp3player.musicplayer.defaultmusicplayer.playback.ShadowRecordingMediaSession;
import best.mp3player.musicplayer.defaultmusicplayer.playback.ShadowRoutedTransportControls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRecordingMediaSession.class, ShadowRoutedTransportControls.class})
public class PlayActivityTest {
    private MyApplication app;
    private PlaybackTestSupport playback;
    // Ids of the three queued songs in queue order.
    private String a, b, c;

    @Before
    public void setUp() {
        playback = new PlaybackTestSupport(); // songs Morning, Evening, Night queued
        app = playback.app;
        a = playback.ids[0];
        b = playback.ids[1];
        c = playback.ids[2];
        PlaybackQueue queue = PlaybackQueue.getInstance();
        // The recent list is replaced by exactly the queued songs, so nothing from an earlier test
        // is left in it.
        queue.getRecentItems().clear();
        queue.getRecentItems().addAll(queue.getSongs());
        // Shuffle and repeat are static state that carries over between tests; repeat mode 0 is
        // also where the repeat button's cycle ends.
        NowPlayingState.setShuffleOn(false);
        NowPlayingState.setRepeatMode(0);
    }

    /** Opens the screen as a tap on a song does: "do" = "Play" plays the queue's current song. */
    private PlayActivity open() throws Exception {
        Intent intent = new Intent(app, PlayActivity.class).putExtra("do", "Play");
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        // Lets the play command reach the player thread and the resulting UI updates land before
        // the caller asserts.
        idleAll();
        return activity;
    }

    @Test
    public void showsTheCurrentSongAndSwipingPlaysAnother() throws Exception {
        PlayActivity activity = open();
        assertEquals("Morning", activity.songNameView.getText().toString());
        assertEquals("Days", activity.albumNameView.getText().toString());
        assertEquals("Ann", activity.artistNameView.getText().toString());
        // The first song is 2:30 long, that is 150000 ms shown as minutes and seconds.
        assertEquals("2:30", activity.fullTimeView.getText().toString());
        // One page per queued song.
        assertEquals(3, activity.playViewPager.getAdapter().getCount());

        // State 1 is ViewPager's dragging state. Reporting it before the page change lets the
        // listener treat the change as the user's swipe, so selecting page 2 plays the third song,
        // Night.
        activity.pageChangeListener.onPageScrollStateChanged(1); // the user drags the art
        activity.playViewPager.setCurrentItem(2, true);
        idleAll();
        assertEquals("Night", NowPlayingState.getTrackTitle());
        assertEquals("Night", activity.songNameView.getText().toString());
        assertEquals(2, activity.playViewPager.getCurrentItem());
    }

    @Test
    public void controlsDrivePlayback() throws Exception {
        PlayActivity activity = open();
        // The starting value is recorded because the test only needs two clicks to flip it and
        // then flip it back.
        boolean playing = PlayHelperFunctions.playing;
        activity.playPauseView.performClick();
        idleAll();
        assertNotEquals(playing, PlayHelperFunctions.playing);
        activity.playPauseView.performClick();
        idleAll();
        assertEquals(playing, PlayHelperFunctions.playing);

        activity.findViewById(R.id.nextImage).performClick();
        idleAll();
        // Next moves one song along the queue, and previous moves back to Morning.
        assertEquals("Evening", activity.songNameView.getText().toString());
        activity.findViewById(R.id.previousImage).performClick();
        idleAll();
        assertEquals("Morning", activity.songNameView.getText().toString());

        // the seek bar follows the progress and seeks
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // idleFor moves the looper clock 3 seconds ahead, so playback progress advances by that
        // much.
        idleAll();
        // Progress is in ms, and 500 ms of slack allows for the ticks that were drained.
        assertEquals(3000, activity.seekBar.getProgress(), 500);
        assertEquals("0:03", activity.runningTimeView.getText().toString());
        activity.seekBar.setProgress(60000);
        // A fresh listener gets the release event, because the seek happens on release and not on
        // setProgress.
        new PlaySeekBarListener(activity).onStopTrackingTouch(activity.seekBar); // released by the user
        idleAll();
        assertEquals(60000, position(), 500);

        // a long press on next fast-forwards until it is released
        View next = activity.findViewById(R.id.nextImage);
        // The long press starts fast-forward. After 1.6 s the position must be at least 60000 +
        // 1600 of normal play + 5000 of skipping, that is 66600.
        next.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        idleAll();
        // Only the ACTION_UP through the activity's touch listener ends the skip; the event's
        // times and coordinates are all zero.
        activity.touchListener.onTouch(next, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        int forwarded = position();
        assertTrue(forwarded >= 60000 + 1600 + 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleAll();
        // After release, playback runs at normal speed again: 2 s later it is about 2000 ms
        // further on.
        assertEquals(forwarded + 2000, position(), 500);
        View previous = activity.findViewById(R.id.previousImage);
        previous.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        idleAll();
        activity.touchListener.onTouch(previous, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Rewinding for 0.6 s leaves the position behind where plain playback from the forwarded
        // point would be.
        assertTrue(position() < forwarded + 2000);

        // shuffle and repeat
        activity.findViewById(R.id.shuffleImage).performClick();
        idleAll();
        assertTrue(NowPlayingState.isShuffleOn());
        // Turning shuffle on keeps the playing song at the queue's current position.
        assertEquals(NowPlayingState.getCurrentSong(), PlaybackQueue.getInstance().getSongs().get(PlaybackQueue.getInstance().getPosition()));
        activity.findViewById(R.id.shuffleImage).performClick();
        // Turning shuffle off brings back the original order, with a first.
        assertEquals(a, PlaybackQueue.getInstance().getSongs().get(0));
        activity.findViewById(R.id.repeatImage).performClick();
        // Each tap moves the repeat mode one step in the cycle 0, 1, 2 and back to 0.
        assertEquals(1, NowPlayingState.getRepeatMode());
        activity.findViewById(R.id.repeatImage).performClick();
        assertEquals(2, NowPlayingState.getRepeatMode());
        activity.findViewById(R.id.repeatImage).performClick();
        assertEquals(0, NowPlayingState.getRepeatMode());
    }

    @Test
    public void heartAndDoubleTapToggleTheFavourite() throws Exception {
        PlayActivity activity = open();
        // The starting state comes from whatever is stored, so the test only checks that it flips.
        boolean before = activity.favoriteManager.isCurrentFavourite();
        activity.favoriteIcon.performClick();
        // The favourite is saved off the main thread, so the test waits about a second before
        // reading it.
        waitForTasks();
        assertEquals(!before, activity.favoriteManager.isCurrentFavourite());
        assertEquals(!before, activity.isFavorite);

        long t = SystemClock.uptimeMillis();
        View art = activity.playViewPager;
        // Two taps 150 ms apart at the same point on the art form a double tap, which flips the
        // favourite back.
        art.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        art.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        art.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 100, 100, 0));
        art.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 100, 100, 0));
        waitForTasks();
        assertEquals(before, activity.favoriteManager.isCurrentFavourite());
    }

    @Test
    public void menuOpensTheSongsActions() throws Exception {
        PlayActivity activity = open();
        // clickMenuItem returns true when the item exists and was handled.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.addToPlaylist));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayListSelectionTest.class.getName(), next.getComponent().getClassName());
        // selectedIdList carries the playing song's id first.
        assertEquals(a, ((ArrayList<?>) next.getSerializableExtra("selectedIdList")).get(0));

        shadowOf(activity).clickMenuItem(R.id.change_album_cover);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(a, next.getStringExtra("editSongId"));

        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals(MultiSourceSearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // PlayerState.currentIndex picks the equalizer: 0 opens EqualizerActivity, 1 sends the
        // system audio-effect panel action.
        PlayerState.currentIndex = 0;
        shadowOf(activity).clickMenuItem(R.id.equalizerImage);
        assertEquals(EqualizerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        PlayerState.currentIndex = 1;
        shadowOf(activity).clickMenuItem(R.id.equalizerImage);
        assertEquals(android.media.audiofx.AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL,
                shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(activity).clickMenuItem(R.id.cnt_mnu_share);
        waitForTasks();
        // Share starts a chooser whose EXTRA_INTENT holds the real send intent.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("audio/*", share.getType());
    }

    @Test
    public void goToArtistListsTheArtistsSongs() throws Exception {
        PlayActivity activity = open();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.go_to_artist));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("Artist", next.getStringExtra("X"));
        SongsUnderActivity screen = Robolectric.buildActivity(SongsUnderActivity.class, next).setup().get();
        // The artist's song list is set up in the background, so the test polls until the screen
        // has an adapter.
        TestState.await(() -> screen.adapter != null);
        assertEquals("Ann", screen.collapsingToolbar.getTitle().toString());
        RecyclerView list = screen.mRecyclerView;
        // Layout makes the list bind its rows so they can be counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        assertEquals(1, list.getChildCount()); // Ann's one song of the three
        assertEquals("Morning", ((TextView) list.getChildAt(0).findViewById(R.id.tv_track_name)).getText().toString());
    }

    /** Started with extras but no "do" (not from a song tap): the screen opens on the current song instead of closing with an error. */
    @Test
    public void extrasWithoutADoStillOpenTheScreen() throws Exception {
        Intent intent = new Intent(app, PlayActivity.class).putExtra("from", "widget");
        // Only create() runs first, so finishing or an error toast during creation is caught
        // before the rest of the lifecycle.
        ActivityController<PlayActivity> screen = Robolectric.buildActivity(PlayActivity.class, intent).create();
        assertFalse(screen.get().isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        // The remaining lifecycle then shows the queue's current song.
        screen.start().resume().visible();
        idleAll();
        assertEquals("Morning", screen.get().songNameView.getText().toString());
    }

    /** Where the service's MediaPlayer is, in ms. */
    private int position() throws Exception {
        // getCurrentPosition is looked up as a method the player's runtime class itself declares,
        // and it is made accessible before the call.
        java.lang.reflect.Method m = playback.player().getClass().getDeclaredMethod("getCurrentPosition");
        m.setAccessible(true);
        return ((Number) m.invoke(playback.player())).intValue();
    }

    // Twenty rounds of a 50 ms sleep followed by idleAll give background threads at least a second
    // of wall time.
    private static void waitForTasks() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            idleAll();
        }
    }

    // Five rounds. Each idles the main looper, then the looper of each HandlerThread named
    // MediaPlayerThread, then sleeps 20 ms for other threads. Repeating lets work posted back and
    // forth between the two loopers settle.
    static void idleAll() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t instanceof android.os.HandlerThread && "MediaPlayerThread".equals(t.getName())) {
                    Looper l = ((android.os.HandlerThread) t).getLooper();
                    // HandlerThread.getLooper gives null when the thread is not alive, and such a
                    // thread is skipped.
                    if (l != null) shadowOf(l).idle();
                }
            }
            Thread.sleep(20);
        }
    }
}
