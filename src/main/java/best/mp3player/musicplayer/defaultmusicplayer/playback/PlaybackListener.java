/*
 * Callback contract for receiving media-session metadata changes and playback-state changes, both
 * as support-library compat objects.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playback;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

public interface PlaybackListener {

    void onMetadataChanged(MediaMetadataCompat metadata);

    void onPlaybackStateChanged(PlaybackStateCompat state);

}
