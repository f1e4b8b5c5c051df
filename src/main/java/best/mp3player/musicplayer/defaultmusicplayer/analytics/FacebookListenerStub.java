package best.mp3player.musicplayer.defaultmusicplayer.analytics;

import com.facebook.b0;

/**
 * Implements b0 without declaring any members of its own.
 */
class FacebookListenerStub implements b0 {
}
