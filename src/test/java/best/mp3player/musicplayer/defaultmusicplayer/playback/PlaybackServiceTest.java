/*
 * Robolectric tests of the playback service as the app drives it, through MusicPlaybackController,
 * broadcasts, media session callbacks, the notification's buttons, the equalizer messenger and
 * audio focus. Before each test, PlaybackTestSupport starts the service with a three-song queue
 * whose first two titles are Morning and Evening. Commands reach the service asynchronously, so
 * every step is followed by idle() before any assert. The tests share static state in
 * NowPlayingState, PlaybackQueue and PlayHelperFunctions.playing, so any test that changes a
 * global mode, shuffle for example, sets it back.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Handler;
import android.os.Messenger;
import android.content.Intent;
import android.media.AudioManager;
import android.os.HandlerThread;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import best.mp3player.musicplayer.defaultmusicplayer.MyApplication;
import best.mp3player.musicplayer.defaultmusicplayer.NotificationBroadcast;
import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.discover.SmartPlaylistManager;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.TestState;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ContextMenuUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.PlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.time.Duration;

/**
 * The playback service as the app drives it: MusicPlaybackController commands reach the service's
 * media session (routed by the two shadows) and its PlaybackManager plays the queue on
 * Robolectric's MediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRecordingMediaSession.class, ShadowRoutedTransportControls.class})
public class PlaybackServiceTest {
    // A new support object per test, holding the app, the service controller, the song ids, the
    // session manager and the player.
    private PlaybackTestSupport playback;
    private MyApplication app;

    // Runs before each test, so each one starts from a fresh service and queue.
    @Before
    public void startService() {
        playback = new PlaybackTestSupport();
        app = playback.app;
    }

    @Test
    public void playsPausesSkipsAndSeeksTheQueue() throws Exception {
        MusicPlaybackController.handlePlay(app);
        idle();
        assertTrue(PlayHelperFunctions.playing);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, session().getPlaybackState().getState());
        assertEquals("Morning", metadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE));

        MusicPlaybackController.handleNext(app);
        idle();
        assertEquals("Evening", NowPlayingState.getTrackTitle());
        // One next moves the queue from position 0 to 1.
        assertEquals(1, PlaybackQueue.getInstance().getPosition());

        // Worked example: after seeking to 60 000 ms, forward 30 s gives 90 000 and rewind 30 s
        // returns to 60 000; the 1000 ms delta absorbs the time that plays between steps.
        MusicPlaybackController.seekTo(app, 60000);
        idle();
        MusicPlaybackController.forwardSongBy30Sec2(app);
        idle();
        assertEquals(90000, player().getCurrentPosition(), 1000);
        MusicPlaybackController.rewindSongBy30Sec2(app);
        idle();
        assertEquals(60000, player().getCurrentPosition(), 1000);

        // More than 5 s in, previous restarts the song instead of going back.
        MusicPlaybackController.handlePrevious(app);
        idle();
        assertEquals("Evening", NowPlayingState.getTrackTitle());
        assertEquals(0, player().getCurrentPosition(), 1000);
        // Now less than 5 s into the song, previous moves back to Morning.
        MusicPlaybackController.handlePrevious(app);
        idle();
        assertEquals("Morning", NowPlayingState.getTrackTitle());

        MusicPlaybackController.handlePause(app);
        idle();
        assertFalse(PlayHelperFunctions.playing);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, session().getPlaybackState().getState());
    }

    @Test
    public void theEndOfASongPlaysTheNextByRepeatMode() throws Exception {
        // Starts on the last song, index 2, so the end of the song shows what each repeat mode
        // does at the end of the queue.
        PlaybackQueue.getInstance().setPosition(2);
        MusicPlaybackController.prepareSongAtPosition(app, 2);
        idle();
        MusicPlaybackController.handlePlay(app);
        idle();

        NowPlayingState.setRepeatMode(1);
        // Under mode 1, finishing index 2 wraps to index 0, Morning.
        finishSong();
        assertEquals("all wraps to the first song", "Morning", NowPlayingState.getTrackTitle());
        assertTrue(player().isPlaying());

        NowPlayingState.setRepeatMode(2);
        // Mode 2 replays the same song, so Morning stays current.
        finishSong();
        assertEquals("one repeats the song", "Morning", NowPlayingState.getTrackTitle());
        assertTrue(player().isPlaying());

        NowPlayingState.setRepeatMode(0);
        // Mode 0 from index 0 simply moves to Evening; the queue is then put back at the last song
        // to test the end of the list.
        finishSong();
        assertEquals("off plays the next", "Evening", NowPlayingState.getTrackTitle());
        PlaybackQueue.getInstance().setPosition(2);
        MusicPlaybackController.prepareSongAtPosition(app, 2);
        idle();
        MusicPlaybackController.handlePlay(app);
        idle();
        finishSong();
        assertEquals("off stops after the last and rewinds", 0, PlaybackQueue.getInstance().getPosition());
        assertFalse(PlayHelperFunctions.playing);
        assertFalse(player().isPlaying());
    }

    @Test
    public void shufflePlaysTheQueueInAnotherOrderAndKeepsEverySong() throws Exception {
        // The main screen's shuffle button: the library from a random song, shuffle on.
        List<String> library = Arrays.asList(playback.ids);
        // A bare Activity serves as the screen that launches playback.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // Plays the library starting at the song with index 1, with shuffle on.
        ContextMenuUtil.playSongsAt(main, library, 1, true);
        TestState.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Building PlayActivity from the intent main started is what begins playback on the
        // shuffled queue.
        Robolectric.buildActivity(PlayActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        idle();

        List<String> order = new ArrayList<>(PlaybackQueue.getInstance().getSongs());
        assertEquals(new HashSet<>(library), new HashSet<>(order));
        assertEquals("the chosen song leads the shuffled queue", playback.ids[1], order.get(0));
        assertNotEquals(library, order);
        List<String> played = new ArrayList<>();
        played.add(NowPlayingState.getCurrentSong());
        assertTrue(player().isPlaying());
        finishSong();
        played.add(NowPlayingState.getCurrentSong());
        finishSong();
        played.add(NowPlayingState.getCurrentSong());
        // The songs play in exactly the shuffled queue order, so the shuffle is applied to the
        // queue itself.
        assertEquals(order, played);
        // Shuffle is global state, so it is switched back off for the other tests.
        NowPlayingState.setShuffleOn(false);
    }

    @Test
    public void theEqualizerIsToldThePlayingAudioSession() throws Exception {
        MusicPlaybackController.handlePlay(app);
        idle();
        MusicPlaybackController.seekTo(app, 60000);
        idle();
        // A one-element array lets the handler lambda write the reply; -1 means no reply has
        // arrived.
        int[] reply = {-1};
        // The Messenger delivers the service's reply on the main looper, so idle() below is enough
        // to receive it.
        Messenger screen = new Messenger(new Handler(Looper.getMainLooper(), m -> {
            reply[0] = m.getData().getInt("media_player_audio_Session_id", -1);
            return true;
        }));
        // The request EqualizerActivity.onStart sends.
        playback.serviceController.withIntent(new Intent(app, PlayHelperFunctions.class)
                .putExtra("best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions.EXTRA_MESSENGER", screen)
                .putExtra("start_service_action_name", "action_sendback_audio_session_id")).startCommand(0, 2);
        idle();
        // The session id the service reports must equal both the player's own and the one kept in
        // MyApplicationHelper.
        assertEquals(player().getAudioSessionId(), reply[0]);
        assertEquals(MyApplicationHelper.getInstance().getAudioSessionId(), reply[0]);
    }

    /** Seeks near the end of the playing song and lets it run out. */
    private void finishSong() throws Exception {
        // Seeks to 149 s, given here as near the end of the song; advancing the main looper 2 s
        // then lets the song run out so completion moves the queue on.
        MusicPlaybackController.seekTo(app, 149000);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idle();
    }

    @Test
    public void headsetAndLockScreenButtonsDriveThePlayer() throws Exception {
        // Headset: the system hands the key to NotificationBroadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app, NotificationBroadcast.class)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
        idle();
        assertEquals("Evening", NowPlayingState.getTrackTitle());

        // Lock screen: the key reaches the media session, which hands it on the same way.
        Intent playPause = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        // The callback is invoked on the handler that ShadowRoutedTransportControls captured, as
        // the session would deliver it.
        ShadowRoutedTransportControls.handler.post(() -> ShadowRoutedTransportControls.callback.onMediaButtonEvent(playPause));
        idle();
        assertTrue(player().isPlaying());
    }

    @Test
    public void theQueueAndPositionComeBackAfterARestart() throws Exception {
        MusicPlaybackController.handleNext(app);
        idle();
        // Destroying the service and wiping the in-memory queue, position and song id acts like a
        // restart; only the saved state is left.
        playback.serviceController.destroy();
        PlaybackQueue.getInstance().getSongs().clear();
        PlaybackQueue.getInstance().setPosition(0);
        NowPlayingState.setSongId(null);

        // With the service gone, a play command restores the saved queue and starts the service.
        MusicPlaybackController.handlePlay(app);
        // handlePlay restores the saved queue synchronously, before the service starts: three
        // songs at position 1, left there by the earlier next.
        assertEquals(3, PlaybackQueue.getInstance().getSongs().size());
        assertEquals(1, PlaybackQueue.getInstance().getPosition());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(PlayHelperFunctions.class.getName(), start.getComponent().getClassName());
        // Robolectric only records the start, so the test creates and starts the service from that
        // intent itself.
        Robolectric.buildService(PlayHelperFunctions.class, start).create().startCommand(0, 1);
        idle();
        assertEquals("Evening", NowPlayingState.getTrackTitle());
        assertTrue(PlayHelperFunctions.playing);
    }

    @Test
    public void theNotificationShowsTheSongAndItsButtonsWork() throws Exception {
        MusicPlaybackController.handlePlay(app);
        idle();
        assertEquals("Morning", notificationText(R.id.custom_notify_song_name));
        assertEquals("Days", notificationText(R.id.custom_notify_album_name));

        notificationView().findViewById(R.id.custom_notify_next).performClick();
        idle();
        assertEquals("Evening", NowPlayingState.getTrackTitle());
        // The notification is rebuilt asynchronously, so the test waits for the new title before
        // pressing the next button.
        TestState.await(() -> "Evening".equals(notificationText(R.id.custom_notify_song_name)));
        notificationView().findViewById(R.id.custom_notify_previous).performClick();
        idle();
        assertEquals("Morning", NowPlayingState.getTrackTitle());
        notificationView().findViewById(R.id.custom_notify_play_pause).performClick();
        idle();
        assertFalse(player().isPlaying());

        // Close stops playback and, once demoted, the service itself.
        notificationView().findViewById(R.id.custom_notify_close).performClick();
        idle();
        assertFalse(PlayHelperFunctions.playing);
        // Once close has demoted the service, it stops itself.
        assertTrue(shadowOf(playback.service).isStoppedBySelf());
    }

    /** The media notification's compact view as the status bar shows it. */
    private View notificationView() {
        // The first posted notification is taken to be the media one.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // contentView is a RemoteViews; applying it inflates real views whose text can be read and
        // whose buttons can be clicked.
        return shown.contentView.apply(app, new FrameLayout(app));
    }

    private String notificationText(int id) {
        return ((TextView) notificationView().findViewById(id)).getText().toString();
    }

    @Test
    public void tenSecondsOfASongCountAsAPlay() throws Exception {
        MusicPlaybackController.handlePlay(app);
        idle();
        String key = NowPlayingState.getConcatKey();
        SmartPlaylistManager stats = SmartPlaylistManager.getInstance(app);
        // Clearing the record first makes the count below start from zero.
        stats.deleteTrackRecord(key); // the app database outlives other tests that played it
        assertFalse(stats.hasTrackRecord(key));
        // Eleven one-second steps push the song past ten seconds. Each step also drains any
        // HandlerThread named SeekbarThread, whose looper is not advanced along with the main
        // looper.
        for (int second = 0; second < 11; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t instanceof HandlerThread && "SeekbarThread".equals(t.getName())) {
                    shadowOf(((HandlerThread) t).getLooper()).idle();
                }
            }
        }
        // PlayCountTask stores the count in the background.
        for (int i = 0; i < 100 && !stats.hasTrackRecord(key); i++) {
            TimeUnit.MILLISECONDS.sleep(50);
        }
        assertTrue(stats.hasTrackRecord(key));
        // Exactly one play is counted, not one per second past ten.
        assertEquals(1, stats.getSongRecord(key).getCount());
    }

    @Test
    public void focusLossPausesAndGainResumesAndUnpluggingPauses() throws Exception {
        MusicPlaybackController.handlePlay(app);
        idle();
        AudioManager audioManager = (AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE);
        // The listener registered with the most recent focus request is the player's, so calling
        // it acts as the system would.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audioManager).getLastAudioFocusRequest().listener;

        // A transient loss pauses the player, and the following gain resumes it.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        idle();
        assertFalse(player().isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idle();
        assertTrue(player().isPlaying());

        // The becoming-noisy broadcast, sent when headphones are unplugged, pauses playback and
        // clears the static playing flag too.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle();
        assertFalse(player().isPlaying());
        assertFalse(PlayHelperFunctions.playing);
    }

    private MediaSessionManager manager() throws Exception {
        return playback.manager();
    }

    private android.support.v4.media.session.MediaControllerCompat session() throws Exception {
        return manager().mediaSession.getController();
    }

    /** The metadata the session publishes (Robolectric's MediaController does not read it back). */
    private MediaMetadataCompat metadata() throws Exception {
        // MediaSessionCompat keeps its state in the private mImpl field.
        Field implField = android.support.v4.media.session.MediaSessionCompat.class.getDeclaredField("mImpl");
        implField.setAccessible(true);
        Object impl = implField.get(manager().mediaSession);
        Class<?> type = impl.getClass();
        // Climbs the implementation's class hierarchy to MediaSessionImplApi21, the class that
        // declares the mMetadata field.
        while (!type.getSimpleName().equals("MediaSessionImplApi21")) {
            type = type.getSuperclass();
        }
        Field metadataField = type.getDeclaredField("mMetadata");
        metadataField.setAccessible(true);
        return (MediaMetadataCompat) metadataField.get(impl);
    }

    private LocalMediaPlayer player() throws Exception {
        return playback.player();
    }

    // Delegates to PlaybackTestSupport.idle(), which every test calls after each command.
    private static void idle() {
        PlaybackTestSupport.idle();
    }
}
