/*
 * Callback that gets a playlist's songs, delivered on the main thread by SongsLoadedRunnable.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import java.util.List;

public interface SongsLoadedCallback {
    void onSongsFetched(List songs);
}
