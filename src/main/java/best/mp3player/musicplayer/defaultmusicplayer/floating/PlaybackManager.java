/*
 * Owns the floating player and ties it to audio focus, the becoming-noisy broadcast and progress
 * reporting. play() starts only when a track is prepared and focus is granted, then registers the
 * noisy receiver and schedules progress ticks. pause() unregisters that receiver, and stop() and
 * release() also give up focus. Focus changes come in through the listener, run on the app
 * executor, and lead to resume, pause or ducking. State changes are reported to the UI handler as
 * numbered messages.
 */
package best.mp3player.musicplayer.defaultmusicplayer.floating;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.PiUtil;

/*
PlaybackManager manages the floating MediaPlayer. It also interacts with the AudioFocus APIs to gain and manage
audio focus.
*/
public class PlaybackManager {

    private static final String TAG = LogHelper.toLogTag("FloatingPlaybackManager");
    /**
     * Receives state messages. The same handler is given to the player for its completion and
     * error messages.
     */
    Handler uiHandler;
    /**
     * Bound to the looper of the thread that builds the manager, so that thread needs a looper,
     * and progress ticks run there.
     */
    Handler progressHandler;
    /**
     * One listener instance is reused, so the pre-Oreo abandonAudioFocus call passes the same
     * listener that requestAudioFocus registered.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);
    private AudioManager audioManager;
    private NoisyAudioReceiver noisyReceiver;
    private FloatingMediaPlayer player;
    private Context context;
    /**
     * Replaced by every focus request on Oreo and above. Abandoning focus needs this same object
     * and is skipped while it is null.
     */
    private AudioFocusRequest focusRequest;
    /**
     * A single runnable shared by play and seekTo. Each tick reposts itself only while playback
     * continues.
     */
    Runnable progressRunnable = new ProgressUpdater(this);
    /**
     * Set only by a transient focus loss, so regaining focus restarts playback only if the system
     * paused it, not if the user did.
     */
    private boolean wasPlaying;

    public PlaybackManager(Context context, Handler handler) {
        this.context = context;
        this.audioManager = (AudioManager) this.context.getSystemService(
                Context.AUDIO_SERVICE);
        this.uiHandler = handler;
        this.noisyReceiver = new NoisyAudioReceiver(this);
        this.player = new FloatingMediaPlayer(this.uiHandler);

        this.progressHandler = new Handler();
    }

    /**
     * Resets the player only if a track is loaded, then unregisters the receiver and abandons
     * focus regardless.
     */
    public void stop() {
        if (player.isPrepared()) {
            this.player.reset();
        }
        releaseAudioFocus();
    }


    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException. Since
     * pause, stop and release can each call this, the exception is caught and only logged.
     */
    private void unregisterNoisyReceiver() {

        try {
            this.context.unregisterReceiver(this.noisyReceiver);
        } catch (IllegalArgumentException e) {
            LogHelper.logWarn(TAG, "IllegalArgumentException occurred while executing unRegisterNoisyAudioReceiver() ");
        }
    }

    private void abandonAudioFocus() {
        if (PiUtil.isOreoOrAbove()) {
            if (focusRequest != null) {
                audioManager.abandonAudioFocusRequest(focusRequest);
            }
        } else {
            audioManager.abandonAudioFocus(focusListener);
        }
    }
    /**
     * <p>
     * Handle @audioFocusState on a background thread.
     * </p>
     *
     * @param audioFocusState Current audio focus mode
     */
    final void handleAudioFocusChange(int audioFocusState) {
        LogHelper.logInfo(TAG, "doAudioFocusChangeOperationInBg :: audioFocusState " + audioFocusState);
        // Each focus change is handed to the shared executor, so pausing, resuming and volume work
        // run off the thread that delivered the callback.
        MyApplicationHelper.getInstance().getExecutor().execute(
                new AudioFocusRunnable(this, audioFocusState)
        );
    }

    /**
     * Resumes only if a transient loss paused a playing track. Otherwise it restores full volume,
     * which undoes an earlier duck. wasPlaying is cleared after resuming.
     */
    final void resumeOnFocusGain() {
        if ((!isPlaying()) && wasPlaying) {
            play();
            this.uiHandler.sendEmptyMessage(25);
            wasPlaying = false;
        } else {
            setVolume(1.0f);
        }
    }

    /**
     * A permanent loss pauses without setting wasPlaying, so regaining focus later does not
     * restart playback.
     */
    final void pauseOnFocusLoss() {
        if (isPlaying()) {
            pause();
            this.uiHandler.sendEmptyMessage(24);
        }
    }

    final void pauseOnTransientLoss() {
        if (isPlaying()) {
            pause();
            this.uiHandler.sendEmptyMessage(24);
            wasPlaying = true;
        }
    }

    /**
     * Halves the volume while playing. resumeOnFocusGain later sets it back to 1.0.
     */
    final void duckVolume() {
        if (isPlaying()) {
            setVolume(0.5f);
        }
    }

    private void registerNoisyReceiver() {
        IntentFilter filter = new IntentFilter(
                AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        this.context.registerReceiver(this.noisyReceiver, filter);
    }

    private void releaseAudioFocus() {
        unregisterNoisyReceiver();
        abandonAudioFocus();
    }

    /**
     * Asks for long-term focus for music. On Oreo and above the built request is kept so it can be
     * abandoned later. Returns AudioManager's result code.
     */
    private int requestAudioFocus() {

        int result;
        if (PiUtil.isOreoOrAbove()) {

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();

            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener(this.focusListener)
                    .setAudioAttributes(audioAttributes)
                    .build();

            result = audioManager.requestAudioFocus(focusRequest);

        } else {
            result = this.audioManager.requestAudioFocus(
                    this.focusListener
                    , AudioManager.STREAM_MUSIC
                    , AudioManager.AUDIOFOCUS_GAIN);
        }
        return result;
    }

    public int getPosition() {
        int result = player.getPosition();
        return result;
    }

    public int getDuration() {
        int result = this.player.getDuration();
        return result;
    }

    public boolean isPlaying() {
        return this.player.isPlaying();
    }

    /**
     * Message 24 is sent even when nothing was playing, because the player's pause does nothing in
     * that case.
     */
    public void pause() {
        this.player.pause();
        this.uiHandler.sendEmptyMessage(24);
        unregisterNoisyReceiver();
    }

    public void release() {
        releaseAudioFocus();
        this.player.release();
    }

    /**
     * Posts a progress tick 100 ms after seeking so the UI shows the new position. That tick ends
     * the chain if playback is paused.
     */
    public void seekTo(int position) {
        this.player.seekTo(position);
        this.progressHandler.postDelayed(this.progressRunnable, 100);
    }

    /**
     * On success, sends message 23 with the duration in milliseconds as arg1. On failure, sends
     * message 27.
     */
    public void open(Uri uri) {
        if (this.player.setDataSource(this.context, uri)) {
            this.uiHandler.obtainMessage(23, getDuration(), 0).sendToTarget();
        } else {
            this.uiHandler.sendEmptyMessage(27);
        }
    }

    public void setVolume(float value) {
        player.setVolume(value);
    }

    public void togglePlayPause() {
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    /**
     * Playback starts only when a track is prepared and focus is granted; any other result leaves
     * the player idle and sends no message.
     */
    public void play() {
        if (!this.player.isPrepared()) {
            return;
        }
        int result = requestAudioFocus();
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            this.player.start();
            // The first progress tick comes after one second, and ProgressUpdater keeps reposting
            // every second while playing.
            this.progressHandler.postDelayed(this.progressRunnable, 1000);
            this.uiHandler.sendEmptyMessage(25);
            // Registered after each granted start and unregistered by pause, stop and release.
            registerNoisyReceiver();
        }
    }

}
