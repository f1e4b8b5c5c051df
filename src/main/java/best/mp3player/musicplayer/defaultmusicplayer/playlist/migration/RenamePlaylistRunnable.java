/*
 * Background job that renames a playlist through the repository, posts the result to the main
 * thread and then logs it.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

class RenamePlaylistRunnable implements Runnable {

    final PlaylistManager manager;
    final String playlistId;
    final String newName;
    final PlaylistCallback callback;

    public RenamePlaylistRunnable(PlaylistManager manager, String playlistId, String newName, PlaylistCallback callback) {
        this.manager = manager;
        this.playlistId = playlistId;
        this.newName = newName;
        this.callback = callback;
    }

    @Override
    public void run() {
        int result = manager.repository.renamePlaylist(playlistId, newName);

        manager.postToMainThread(new RenamePlaylistResultRunnable(this,result));
        // The log line counts only a positive result as success, so both 0 and -1 are logged as
        // FAILURE.
        PlaylistLogger.logRenamePlaylist(result, playlistId, newName);
    }
}
