/*
 * Receives, on the main thread, the track list that SongsUnderManager loads in the background.
 */
package best.mp3player.musicplayer.defaultmusicplayer.discover;

import java.util.ArrayList;

public interface TrackCallback {
    void onLoaded(ArrayList result);
}
