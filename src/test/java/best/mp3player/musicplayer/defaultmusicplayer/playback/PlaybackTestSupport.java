/*
 * Builds a ready playback scene for Robolectric tests: a fake media library of three 150-second
 * songs, matching MediaPlayer media info, the app started with its static playback flags reset,
 * the queue filled with the three ids, and the playback service created with the first song set
 * up. The constructor does all of this in a fixed order: library and media info first, statics
 * before the app starts, and the queue before the service is created. Tests then reach the
 * service's session manager and its local player by reflection through manager() and player().
 * idle() drains both the main looper and the service's player thread so that posted work has run
 * before an assertion.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playback;

import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.os.Looper;

import best.mp3player.musicplayer.defaultmusicplayer.FakeMediaProvider;
import best.mp3player.musicplayer.defaultmusicplayer.MyApplication;
import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.TestState;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/**
 * Starts the app and its playback service over three songs (150 s each on Robolectric's
 * MediaPlayer), queued in order with the first one prepared. Test classes using it need
 * ShadowRecordingMediaSession and ShadowRoutedTransportControls in their @Config.
 */
public class PlaybackTestSupport {
    /**
     * Index i here matches ids[i] and the path song(i), so TITLES[1] is the title of ids[1].
     */
    public static final String[] TITLES = {"Morning", "Evening", "Night"};
    public final MyApplication app;
    public final PlayHelperFunctions service;
    public final ServiceController<PlayHelperFunctions> serviceController;
    /**
     * Filled by the constructor with each library id as a decimal string; these same strings go
     * into the playback queue.
     */
    public final String[] ids = new String[3];

    public PlaybackTestSupport() {
        FakeMediaProvider library = FakeMediaProvider.install();
        // Every song lasts 150000 ms, the 150 s the class comment gives, and its file path comes
        // from song(i) so that the library row and the MediaPlayer media info below describe the
        // same source.
        ids[0] = String.valueOf(library.addSong(TITLES[0], "Ann", "Days", "Pop", 150000, song(0)));
        ids[1] = String.valueOf(library.addSong(TITLES[1], "Bob", "Nights", "Rock", 150000, song(1)));
        ids[2] = String.valueOf(library.addSong(TITLES[2], "Cy", "Nights", "Rock", 150000, song(2)));
        for (int i = 0; i < 3; i++) {
            // Robolectric's MediaPlayer needs MediaInfo registered for each data source it plays;
            // here that is a 150000 ms duration and a 0 ms preparation delay for each of the three
            // paths.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song(i)), new ShadowMediaPlayer.MediaInfo(150000, 0));
        }
        // Each test is a fresh process: the app's static state left by other tests is cleared.
        TestState.reset();
        PlayHelperFunctions.playing = false;
        PlayHelperFunctions.foregroundStarted = false;
        PlaybackManager.isAborting = false;
        PlayerSettings.isTripleClick = false;
        PlayerSettings.isDoubleClick = false;
        NowPlayingState.setRepeatMode(0);
        NowPlayingState.setShuffleOn(false);
        NowPlayingState.setPosition(0);
        // The seek bar's first delay goes back to 1000 ms, in case another test changed this
        // static.
        SeekbarUpdater.initialDelayMs = 1000L;
        MediaUtils.sleepTimerRunning = false;
        // The app starts only after every static above is reset, so it starts from that known
        // state.
        app = TestState.startApp();
        // Stored settings other tests may have saved: no fading, no repeat, no shuffle.
        PlayerSettings.isCrossfadeEnabled = false;
        NowPlayingState.setRepeatMode(0);
        NowPlayingState.setShuffleOn(false);
        // The queue is emptied before it is filled, so it holds exactly the three ids in library
        // order and position 0 points at ids[0].
        PlaybackQueue.getInstance().getSongs().clear();
        for (String id : ids) {
            PlaybackQueue.getInstance().getSongs().add(id);
        }
        PlaybackQueue.getInstance().setPosition(0);
        // Robolectric's create() runs only onCreate on the service; the queue is already filled at
        // that point.
        serviceController = Robolectric.buildService(PlayHelperFunctions.class).create();
        service = serviceController.get();
        // The first song is set up after the service exists; the idle() call that follows runs
        // whatever this setup posted.
        MusicPlaybackController.setUpAudioPlayer(app, ids[0]);
        idle();
    }

    /**
     * For example, song(2) is "/storage/emulated/0/Music/song2.mp3".
     */
    private static String song(int i) {
        return "/storage/emulated/0/Music/song" + i + ".mp3";
    }

    /**
     * Reads the service's private playbackController field on each call, so the value is whatever
     * the service holds now.
     */
    public MediaSessionManager manager() throws Exception {
        Field field = PlayHelperFunctions.class.getDeclaredField("playbackController");
        field.setAccessible(true);
        return (MediaSessionManager) field.get(service);
    }

    /**
     * Goes from the service to its session manager, then to that manager's player, and reads the
     * private localPlayer field declared on PlaybackManager.
     */
    public LocalMediaPlayer player() throws Exception {
        Field field = PlaybackManager.class.getDeclaredField("localPlayer");
        field.setAccessible(true);
        return (LocalMediaPlayer) field.get(manager().player);
    }

    /** Whether Robolectric's MediaPlayer is playing. */
    public boolean isPlaying() throws Exception {
        return player().isPlaying();
    }

    /** Runs what is queued on the main looper and on the service's MediaPlayerThread. */
    public static void idle() {
        // Four rounds, because a message run on one looper can post to the other; a later round
        // runs that follow-up work.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // Only a HandlerThread named MediaPlayerThread is drained, and only while
                // getLooper() is non-null; a HandlerThread that is no longer alive returns null
                // here.
                if (t instanceof HandlerThread && "MediaPlayerThread".equals(t.getName())
                        && ((HandlerThread) t).getLooper() != null) {
                    shadowOf(((HandlerThread) t).getLooper()).idle();
                }
            }
        }
    }
}
