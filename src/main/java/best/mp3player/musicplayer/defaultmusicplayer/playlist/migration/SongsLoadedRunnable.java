/*
 * Main-thread step that passes the list loaded by GetPlaylistSongsRunnable to that job's callback
 * as the same reference.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import java.util.List;

class SongsLoadedRunnable implements Runnable {
    final GetPlaylistSongsRunnable parent;
    final List list;

    SongsLoadedRunnable(GetPlaylistSongsRunnable getPlaylistSongsRunnable, List songs) {
        this.parent = getPlaylistSongsRunnable;
        this.list = songs;
    }

    @Override
    public void run() {
        SongsLoadedCallback callback = parent.callback;
        // With a null callback the loaded list is dropped without any notice.
        if (callback != null) {
            callback.onSongsFetched(list);
        }
    }
}
