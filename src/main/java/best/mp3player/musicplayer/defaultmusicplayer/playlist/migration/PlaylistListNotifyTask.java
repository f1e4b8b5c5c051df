/*
 * Runnable posted to the main thread that hands a loaded playlist list to the listener of the load
 * task that built it.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import java.util.List;

class PlaylistListNotifyTask implements Runnable {
    final List songs;
    final PlaylistLoadTask loadTask;

    PlaylistListNotifyTask(PlaylistLoadTask loadTask, List songs) {
        this.loadTask = loadTask;
        this.songs = songs;
    }

    @Override
    public void run() {
        SongsCallback callback = this.loadTask.listener;
        // With no listener the loaded list is simply dropped.
        if (callback != null) {

            callback.onSongsLoaded(this.songs);
        }
    }
}
