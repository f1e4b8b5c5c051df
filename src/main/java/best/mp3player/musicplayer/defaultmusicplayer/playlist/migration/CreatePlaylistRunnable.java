/*
 * Background job that creates a playlist by name through the repository and passes the returned id
 * to a main-thread result runnable.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

class CreatePlaylistRunnable implements Runnable {
    final PlaylistManager manager;
    final String playlistName;
    final PlaylistCallback callback;

    CreatePlaylistRunnable(PlaylistManager manager, String playlistName, PlaylistCallback callback) {
        this.manager = manager;
        this.playlistName = playlistName;
        this.callback = callback;
    }

    @Override
    public void run() {
        long result = manager.repository.createPlaylist(playlistName);

        manager.postToMainThread(new PlaylistCreateResultRunnable(this, result));
        // In the log, -1 counts as a general failure and 0 as an already existing name; every
        // other id is logged as success.
        PlaylistLogger.logCreatePlaylist(result, playlistName);
    }
}
