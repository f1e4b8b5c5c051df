/*
 * Robolectric tests of YouTube playback started through the oEmbed look-up screen. Setup creates
 * the playback support and a local server, makes Wi-Fi the active network's transport, and allows
 * overlay windows. lookUpAndPlay serves the oEmbed and video-info answers, launches the look-up
 * with action "play", runs the PlayActivity it starts, and polls until the video is now playing.
 * Each test uses its own video id, and youtubePlayer() reads the manager's private YouTube player
 * by reflection so tests can drive it directly. RecordingPlayer logs the calls the app makes on
 * the library's player interface.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.appcompat.app.AlertDialog;

import best.mp3player.musicplayer.defaultmusicplayer.MyApplication;
import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.StandInServer;
import best.mp3player.musicplayer.defaultmusicplayer.TestState;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.data.podcast.YoutubeDataCache;
import best.mp3player.musicplayer.defaultmusicplayer.playback.PlaybackManager;
import best.mp3player.musicplayer.defaultmusicplayer.playback.PlaybackTestSupport;
import best.mp3player.musicplayer.defaultmusicplayer.playback.ShadowRecordingMediaSession;
import best.mp3player.musicplayer.defaultmusicplayer.playback.ShadowRoutedTransportControls;
import best.mp3player.musicplayer.defaultmusicplayer.youtube.YoutubeMediaPlayer;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A YouTube video is looked up through oEmbed on the (stand-in) server and played up
 * to the library's player; screen off pauses it with its message; "open in YouTube" hands it over.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {ShadowRecordingMediaSession.class, ShadowRoutedTransportControls.class})
public class YoutubeOembedRequestActivityTest {
    // Built anew before each test, and shared by the helpers that reach the app and the playback
    // manager.
    private PlaybackTestSupport support;
    // Closed after every test; its requests list records each path and query the app fetched, in
    // order.
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        support = new PlaybackTestSupport();
        server = new StandInServer(support.app);
        // The active network is given Wi-Fi capabilities, so any connectivity check made during
        // playback sees a Wi-Fi connection.
        ConnectivityManager connectivity = (ConnectivityManager) support.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        // Overlays are allowed, and the first test checks that the YouTube window is shown as a
        // screen overlay.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Looks the video up through the oEmbed screen and waits until the service plays it. */
    private void lookUpAndPlay(String videoId) throws Exception {
        // The oEmbed title and author become the now-playing title and artist; length_seconds=215
        // becomes the 215000 ms duration that the first test reads from YoutubeDataCache.
        server.serve("/oembed", "{\"title\":\"Live at the hall\",\"author_name\":\"The Band\"}");
        server.serve("/get_video_info", "status=ok&length_seconds=215&title=x");
        Intent intent = new Intent(support.app, YoutubeOembedRequestActivity.class).setAction("play").putExtra("videoId", videoId);
        Robolectric.buildActivity(YoutubeOembedRequestActivity.class, intent).setup();
        Intent[] played = new Intent[1];
        // The launch is recorded on the application's shadow, and the poll stores the consumed
        // intent so it can be checked and then run.
        TestState.await(() -> (played[0] = shadowOf(support.app).getNextStartedActivity()) != null);
        // The look-up opens the play screen on the video, which starts it.
        assertEquals(PlayActivity.class.getName(), played[0].getComponent().getClassName());
        Robolectric.buildActivity(PlayActivity.class, played[0]).setup();
        TestState.await(() -> {
            // Each poll first runs queued playback work, so the state can advance between checks.
            PlaybackTestSupport.idle();
            return videoId.equals(NowPlayingState.getSongId()) && PlayHelperFunctions.playing;
        });
    }

    private YoutubeMediaPlayer youtubePlayer() throws Exception {
        // Reads PlaybackManager's private field from the object that getPlayer() returns; renaming
        // that field breaks this helper and every test that uses it.
        Field field = PlaybackManager.class.getDeclaredField("youtubePlayer");
        field.setAccessible(true);
        return (YoutubeMediaPlayer) field.get(support.manager().getPlayer());
    }

    @Test
    public void aVideoIsLookedUpThroughOembedCachedAndPlayedUpToTheLibrarysPlayer() throws Exception {
        lookUpAndPlay("vid0oembed1");
        // The oEmbed request must come first, with the watch URL built from the video id, followed
        // by the video-info request.
        assertEquals("/oembed?url=https://www.youtube.com/watch?v=vid0oembed1", server.requests.get(0));
        assertEquals("/get_video_info?video_id=vid0oembed1", server.requests.get(1));
        assertEquals(215000L, YoutubeDataCache.getMetadataFor("vid0oembed1").getDurationMs());
        assertEquals("Live at the hall", NowPlayingState.getTrackTitle());
        assertEquals("The Band", NowPlayingState.getArtistName());
        // The queue entry at the current position must be the looked-up video.
        assertEquals("vid0oembed1", PlaybackQueue.getInstance().getSongs().get(PlaybackQueue.getInstance().getPosition()));
        assertTrue(youtubePlayer().getYoutubeWindow().isScreenOverlay());

        // The library's web view, once ready, hands its player over: the prepared video is cued and played.
        List<String> calls = new ArrayList<>();
        // Handing over a recording player stands for the web view becoming ready; the video must
        // be cued at 0.0 seconds and then played, in that order.
        youtubePlayer().onReady(new RecordingPlayer(calls));
        assertEquals("[cueVideo vid0oembed1 0.0, play]", calls.toString());
    }

    @Test
    public void screenOffPausesAPlayingVideoWithItsMessage() throws Exception {
        lookUpAndPlay("vid0oembed2");
        // The screen-off broadcast must stop playback; the poll idles playback work until the
        // playing flag clears.
        support.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestState.await(() -> {
            PlaybackTestSupport.idle();
            return !PlayHelperFunctions.playing;
        });
        Intent message = shadowOf(support.app).getNextStartedActivity();
        // Other activities may also be started, so intents are consumed until the pause message
        // screen is found or none are left.
        while (message != null && !YoutubePauseMessageActivity.class.getName().equals(message.getComponent().getClassName())) {
            message = shadowOf(support.app).getNextStartedActivity();
        }
        assertNotNull(message);
        NotificationManager notifications = (NotificationManager) support.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The pause must also post a notification under this id.
        assertNotNull(shadowOf(notifications).getNotification(771116));
    }

    @Test
    public void openInYoutubeHandsTheVideoToTheYoutubeApp() throws Exception {
        lookUpAndPlay("vid0oembed3");
        // The dialog screen is opened with the now-playing id, as the app would open it.
        Intent intent = new Intent(support.app, DialogActivity.class).setAction("showOpenInYoutubeDialog").putExtra("youtubeVideoId", NowPlayingState.getSongId());
        DialogActivity dialogScreen = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PlaybackTestSupport.idle();
        // Confirming must hand over a VIEW intent with the "vnd.youtube:" scheme and the video id,
        // and playback must stop.
        Intent handedOver = shadowOf(dialogScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, handedOver.getAction());
        assertEquals("vnd.youtube:vid0oembed3", handedOver.getDataString());
        assertFalse(PlayHelperFunctions.playing);
    }

    /** Stands in for the library's web-view player, recording what the app asks of it. */
    private static final class RecordingPlayer implements YouTubePlayer {
        /**
         * The same list the test reads; each recorded call is appended in the order the app makes
         * it.
         */
        private final List<String> calls;

        RecordingPlayer(List<String> calls) {
            this.calls = calls;
        }

        /**
         * Float concatenation prints a start time of 0 as "0.0", which is why the expected log
         * reads "cueVideo vid0oembed1 0.0".
         */
        @Override public void loadVideo(String videoId, float startSeconds) { calls.add("loadVideo " + videoId + " " + startSeconds); }
        @Override public void cueVideo(String videoId, float startSeconds) { calls.add("cueVideo " + videoId + " " + startSeconds); }
        @Override public void play() { calls.add("play"); }
        @Override public void pause() { calls.add("pause"); }
        /**
         * Volume, mute, rate and listener calls are not recorded; adding and removing a listener
         * always report success.
         */
        @Override public void mute() { }
        @Override public void unMute() { }
        @Override public void setVolume(int volumePercent) { }
        @Override public void seekTo(float time) { calls.add("seekTo " + time); }
        @Override public void setPlaybackRate(PlayerConstants.PlaybackRate playbackRate) { }
        @Override public boolean addListener(YouTubePlayerListener listener) { return true; }
        @Override public boolean removeListener(YouTubePlayerListener listener) { return true; }
    }
}
