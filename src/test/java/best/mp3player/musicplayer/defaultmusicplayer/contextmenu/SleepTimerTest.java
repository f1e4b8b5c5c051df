/*
 * Starts playback through MusicPlaybackController, with media-session shadows that record calls,
 * then drives the sleep-timer dialog held in MediaUtils' static fields. A value of 90 in the
 * minutes field is refused with a toast, while 0 minutes and 5 seconds starts the timer, and
 * advancing the main looper past that time stops playback. The static sleepTimerRunning flag is
 * cleared first because it outlives single tests.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController;
import best.mp3player.musicplayer.defaultmusicplayer.playback.PlaybackTestSupport;
import best.mp3player.musicplayer.defaultmusicplayer.playback.ShadowRecordingMediaSession;
import best.mp3player.musicplayer.defaultmusicplayer.playback.ShadowRoutedTransportControls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRecordingMediaSession.class, ShadowRoutedTransportControls.class})
public class SleepTimerTest {

    @Test
    public void aSetTimePausesWhenItRunsOutAndInvalidTimesAreRefused() throws Exception {
        PlaybackTestSupport playback = new PlaybackTestSupport();
        MediaUtils.sleepTimerRunning = false;
        MusicPlaybackController.handlePlay(playback.app);
        PlaybackTestSupport.idle();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        MediaUtils.showSleepTimerDialog(activity);
        MediaUtils.minsEdit.setText("90");
        startButton().performClick();
        assertFalse(MediaUtils.sleepTimerRunning);
        assertEquals(activity.getString(R.string.valid_time_toast), ShadowToast.getTextOfLatestToast());

        MediaUtils.minsEdit.setText("0");
        MediaUtils.secsEdit.setText("5");
        startButton().performClick();
        assertTrue(MediaUtils.sleepTimerRunning);
        // Advances the main looper's clock by six seconds, one more than the five set, so the
        // timer's posted work is due and runs. The extra idle lets the resulting playback work
        // settle before both the app flag and the player are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        PlaybackTestSupport.idle();
        assertFalse(PlayHelperFunctions.playing);
        assertFalse(playback.isPlaying());
    }

    /** The dialog's start button: first button of the row under the time fields. */
    private static Button startButton() {
        // Finds the button by position: the content view's first child is the layout root, and its
        // second child is the button row. Any change to the order of the dialog layout breaks this
        // lookup.
        ViewGroup root = (ViewGroup) ((ViewGroup) MediaUtils.sleepTimerDialog.findViewById(android.R.id.content)).getChildAt(0);
        return (Button) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
    }
}
