/*
 * Tests when the play screen asks for its interstitial ad on Back. Playback runs through
 * PlaybackTestSupport with media session shadows, and the screen opens with a "Play" extra. The
 * test counts log lines written by InterstitialAdsHelper when it is asked to show an ad that has
 * not loaded, and moves the listened seconds across the 300-second line between two Back presses.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.playback.PlaybackTestSupport;
import best.mp3player.musicplayer.defaultmusicplayer.playback.ShadowRecordingMediaSession;
import best.mp3player.musicplayer.defaultmusicplayer.playback.ShadowRoutedTransportControls;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.PlayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRecordingMediaSession.class, ShadowRoutedTransportControls.class})
public class InterstitialAdsHelperTest {
    // Built inside the test, then used by the @After to destroy its service.
    private PlaybackTestSupport playback;

    @After
    public void stopPlayback() {
        playback.serviceController.destroy();
    }

    // Counts the log lines for an ad that was asked for but not loaded; the count covers the whole
    // test, so it adds up across presses.
    private static long askedForTheAd() {
        return ShadowLog.getLogsForTag(LogHelper.toLogTag("InterstitialAdsHelper")).stream()
                .filter(l -> l.msg.contains("showInterstitialAd() :: Interstitial ad is not loaded yet")).count();
    }

    /** The play screen asks for its interstitial on Back only after 5 minutes listened (the remote config default). */
    @Test
    public void backAsksForTheInterstitialOnlyAfterTheListeningTimeAndAnUnloadedOneIsNotShown() throws Exception {
        playback = new PlaybackTestSupport();
        Intent intent = new Intent(playback.app, PlayActivity.class).putExtra("do", "Play");
        ActivityController<PlayActivity> screen = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        int listenedAtStart = PlayerSettings.totalPlayedSeconds;
        // Four minutes of looper time pass, so delayed tasks of the screen run before Back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4)); // the ad object is made after 4 minutes
        // Marked as playing, since the check depends on playback.
        PlayHelperFunctions.playing = true;

        // One second short of 300, so Back must not ask for the ad.
        PlayerSettings.totalPlayedSeconds = listenedAtStart + 299;
        screen.get().onBackPressed();
        assertEquals(0, askedForTheAd());

        // At exactly 300 seconds Back asks once; the count is cumulative, so the total of 1 shows
        // only this press asked.
        PlayerSettings.totalPlayedSeconds = listenedAtStart + 300;
        screen.get().onBackPressed();
        assertEquals(1, askedForTheAd()); // asked for, but the stand-in never loads one, so nothing shows
    }
}
