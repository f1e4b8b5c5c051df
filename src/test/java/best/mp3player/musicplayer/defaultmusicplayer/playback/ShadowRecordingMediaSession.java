/*
 * Replaces MediaSession.setCallback in Robolectric so that the callback and handler the app
 * registers are stored in ShadowRoutedTransportControls' static fields, and then the real
 * setCallback still runs on the session. When several sessions register, the latest call replaces
 * the stored pair.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playback;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.media.session.MediaSession;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Records the callback and handler the app's MediaSession registers, for
 * ShadowRoutedTransportControls.
 */
@Implements(MediaSession.class)
public class ShadowRecordingMediaSession extends ShadowMediaSession {
    @RealObject
    private MediaSession realSession;

    @Implementation
    protected void setCallback(MediaSession.Callback callback, Handler handler) {
        ShadowRoutedTransportControls.callback = callback;
        // A null handler is replaced by a new Handler on the calling thread's looper, so routed
        // commands always have a looper to run on.
        ShadowRoutedTransportControls.handler = handler != null ? handler : new Handler();
        // The @Direct reflector calls the real framework method and not this shadow, so the
        // session itself still keeps the callback.
        reflector(SessionReflector.class, realSession).setCallback(callback, handler);
    }

    @ForType(MediaSession.class)
    interface SessionReflector {
        @Direct
        void setCallback(MediaSession.Callback callback, Handler handler);
    }
}
