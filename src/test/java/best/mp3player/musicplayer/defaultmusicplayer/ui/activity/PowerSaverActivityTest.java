/*
 * Tests the power saver screen while a playback service is already playing. Before each test the
 * power-saver flag is cleared, the service is built through PlaybackTestSupport and Morning is
 * started. Tests check the song shown and what the buttons do, the brightness after touches on the
 * looper's fake clock, that sliding fully to the end finishes the screen, and two ways of opening
 * and leaving it. The size qualifier in Config gives the layout a fixed display, so the slider
 * ends up with a positive width.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import best.mp3player.musicplayer.defaultmusicplayer.MyApplication;
import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.YoutubeUtil;
import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController;
import best.mp3player.musicplayer.defaultmusicplayer.playback.PlaybackTestSupport;
import best.mp3player.musicplayer.defaultmusicplayer.playback.ShadowRecordingMediaSession;
import best.mp3player.musicplayer.defaultmusicplayer.playback.ShadowRoutedTransportControls;
import best.mp3player.musicplayer.defaultmusicplayer.ui.cutomviews.SlideToUnlockView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The power saver screen over a running playback service: what it shows, its buttons, the dimming
 * and the slide to unlock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {ShadowRecordingMediaSession.class, ShadowRoutedTransportControls.class})
public class PowerSaverActivityTest {
    private MyApplication app;

    @Before
    public void startPlayback() {
        // The flag is static and may be left set by another test.
        PlayerSettings.isPowerSaverModeActivated = false;
        app = new PlaybackTestSupport().app;
        // Playback is started here so every test begins with PlayHelperFunctions.playing true.
        MusicPlaybackController.handlePlay(app);
        idleAll();
    }

    @Test
    public void showsTheSongAndItsButtonsControlPlayback() {
        PowerSaverActivity screen = Robolectric.buildActivity(PowerSaverActivity.class).setup().get();
        idleAll();
        TextView title = screen.findViewById(R.id.power_saver_title);
        TextView artist = screen.findViewById(R.id.power_saver_artist_name);
        assertEquals("Morning", title.getText().toString());
        assertEquals("Ann", artist.getText().toString());
        // The centre art is checked only for having a drawable.
        assertNotNull(((ImageView) screen.findViewById(R.id.power_saver_center_album_art)).getDrawable());
        assertTrue(PlayHelperFunctions.playing);

        // Each tap flips playback, so two taps bring it back to playing.
        screen.findViewById(R.id.power_save_play_pause).performClick();
        idleAll();
        assertFalse(PlayHelperFunctions.playing);
        screen.findViewById(R.id.power_save_play_pause).performClick();
        idleAll();
        assertTrue(PlayHelperFunctions.playing);

        screen.findViewById(R.id.power_saver_next).performClick();
        idleAll();
        // Next moves to Evening by Bob and previous moves back to Morning.
        assertEquals("Evening", title.getText().toString());
        assertEquals("Bob", artist.getText().toString());
        screen.findViewById(R.id.power_saver_previous).performClick();
        idleAll();
        assertEquals("Morning", title.getText().toString());
    }

    @Test
    public void dimsFiveSecondsAfterTheLastTouch() {
        // The system brightness setting runs from 0 to 255, so 153 is 0.6 of full, the level the
        // screen shows while it is touched.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 153);
        ActivityController<PowerSaverActivity> controller = Robolectric.buildActivity(PowerSaverActivity.class).setup();
        PowerSaverActivity screen = controller.get();
        controller.windowFocusChanged(true);
        // The dim level is asserted right after the window gains focus.
        assertEquals(0.004f, brightness(screen), 0.0001f);

        touch(screen, MotionEvent.ACTION_DOWN);
        // A touch down brings back the stored brightness.
        assertEquals(0.6f, brightness(screen), 0.0001f);
        touch(screen, MotionEvent.ACTION_UP);
        // The 5-second timer runs from the touch up: after 4900 ms the screen is still bright, and
        // after 5100 ms it is dimmed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(0.6f, brightness(screen), 0.0001f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0.004f, brightness(screen), 0.0001f);
        controller.pause().stop();
    }

    @Test
    public void slidingToTheEndUnlocksAndBackIsBlockedWhilePlaying() {
        PowerSaverActivity screen = Robolectric.buildActivity(PowerSaverActivity.class).setup().get();
        SlideToUnlockView slider = screen.findViewById(R.id.slideToUnlockView);
        // Layout during setup gives the slider its width, and every slide position is based on it.
        int width = slider.getWidth();
        assertTrue(width > 0);

        assertTrue(PlayHelperFunctions.playing);
        // Back is ignored while music plays.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());

        slide(slider, width / 2f);
        // Released at half width, the slider goes back to zero and the screen stays open.
        assertEquals(0, slider.getProgress());
        assertFalse(screen.isFinishing());

        // Reaching the full width completes the slider and finishes the screen.
        slide(slider, width);
        assertTrue(slider.isCompleted());
        assertTrue(screen.isFinishing());
    }

    /** YoutubeUtil.startPowerSaver (mini player dropped on the battery, or Resume after a lock) opens it; leaving closes it. */
    @Test
    public void startPowerSaverOpensTheScreenAndLeavingItClosesIt() {
        YoutubeUtil.startPowerSaver(app);
        // startPowerSaver only sends the intent; the screen is built separately below to check
        // what happens when it is left.
        assertEquals(PowerSaverActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ActivityController<PowerSaverActivity> controller = Robolectric.buildActivity(PowerSaverActivity.class).setup();
        // Pausing and stopping the screen finishes it.
        controller.pause().stop();
        assertTrue(controller.get().isFinishing());
    }

    /** Screen off (ScreenStateReceiver) pauses only a YouTube song; a local song plays on, nothing opens. */
    @Test
    public void screenOffLeavesLocalPlaybackGoing() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idleAll();
        assertTrue(PlayHelperFunctions.playing);
        // Playback keeps going and no activity is started by the screen-off broadcast.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static void slide(SlideToUnlockView slider, float toX) {
        float y = slider.getHeight() / 2f;
        // The drag starts 2 px inside the thumb's current position, measured from the left
        // padding.
        float startX = slider.getPaddingLeft() + slider.getProgress() + 2;
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, startX, y, 0));
        // One move goes straight to toX at half height, followed by a release 100 ms after the
        // down; the 500 ms idle lets the slider settle.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void touch(PowerSaverActivity screen, int action) {
        long t = SystemClock.uptimeMillis();
        // The event goes to the activity itself at point 10,10 with the given action.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    private static float brightness(PowerSaverActivity screen) {
        // Reads the window's brightness override, on the 0 to 1 scale the assertions use.
        return screen.getWindow().getAttributes().screenBrightness;
    }

    private static void idleAll() {
        PlaybackTestSupport.idle();
    }
}
