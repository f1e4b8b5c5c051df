/*
 * Callback that receives a loaded list of songs in a single call.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import java.util.List;

public interface SongsCallback {
    void onSongsLoaded(List songs);
}
