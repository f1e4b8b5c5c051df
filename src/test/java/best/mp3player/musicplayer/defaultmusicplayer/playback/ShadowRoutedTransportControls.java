/*
 * Replaces MediaController.TransportControls in Robolectric so that each transport command becomes
 * a call on the MediaSession.Callback that ShadowRecordingMediaSession stored. Every command is
 * posted to the stored handler and is not run at once, so a test must drain that handler's looper,
 * for example with PlaybackTestSupport.idle(), before the app reacts.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playback;

import android.media.Rating;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's MediaController does not reach the session. As the framework does across its
 * binder, this hands each transport command to the callback the app's MediaSession registered, on
 * that callback's handler (ShadowRecordingMediaSession records both).
 */
@Implements(className = "android.media.session.MediaController$TransportControls")
public class ShadowRoutedTransportControls {
    /**
     * Both fields are static and set only by ShadowRecordingMediaSession; they stay null until
     * some session registers a callback.
     */
    static MediaSession.Callback callback;
    static Handler handler;

    /**
     * When either field is still null the command is dropped without error. The lambdas read
     * callback when they run, not when they are posted, so a callback registered in between
     * receives the command.
     */
    private static void post(Runnable command) {
        if (callback != null && handler != null) {
            handler.post(command);
        }
    }

    @Implementation
    protected void play() {
        post(() -> callback.onPlay());
    }

    @Implementation
    protected void pause() {
        post(() -> callback.onPause());
    }

    @Implementation
    protected void stop() {
        post(() -> callback.onStop());
    }

    @Implementation
    protected void skipToNext() {
        post(() -> callback.onSkipToNext());
    }

    @Implementation
    protected void skipToPrevious() {
        post(() -> callback.onSkipToPrevious());
    }

    @Implementation
    protected void fastForward() {
        post(() -> callback.onFastForward());
    }

    @Implementation
    protected void rewind() {
        post(() -> callback.onRewind());
    }

    @Implementation
    protected void seekTo(long pos) {
        // pos is captured when seekTo is called, so the posted call passes the requested position
        // unchanged.
        post(() -> callback.onSeekTo(pos));
    }

    @Implementation
    protected void setRating(Rating rating) {
        post(() -> callback.onSetRating(rating));
    }

    @Implementation
    protected void sendCustomAction(String action, Bundle args) {
        post(() -> callback.onCustomAction(action, args));
    }
}
