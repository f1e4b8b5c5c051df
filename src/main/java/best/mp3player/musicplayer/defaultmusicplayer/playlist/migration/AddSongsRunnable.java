/*
 * Background job that adds a list of songs to one playlist through the manager's repository, then
 * posts the row count to the main thread.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import java.util.List;

class AddSongsRunnable implements Runnable {
    final PlaylistManager manager;
    final String playlistId;
    final List songs;
    final PlaylistActionCallback callback;

    AddSongsRunnable(PlaylistManager manager, String playlistId, List songs, PlaylistActionCallback callback) {
        this.manager = manager;
        this.playlistId = playlistId;
        this.songs = songs;
        this.callback = callback;
    }

    @Override
    public void run() {
        int result = manager.repository.addSongsToPlaylist(playlistId, songs);

        // The result is posted before the log line is written, so the callback can run on the main
        // thread while logging is still going on here.
        manager.postToMainThread(new AddSongsResultRunnable(this, result));
        PlaylistLogger.logAddSongsToPlaylist(playlistId, songs, result);
    }
}
