/*
 * Background job that removes one song from one playlist through the repository and posts the row
 * count to the main thread for the callback.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

class RemoveSongRunnable implements Runnable {

    final PlaylistManager manager;
    final String playlistId;
    final String songId;
    final PlaylistActionCallback callback;

    RemoveSongRunnable(PlaylistManager manager, String playlistId, String songId, PlaylistActionCallback callback) {
        this.manager = manager;
        this.playlistId = playlistId;
        this.songId = songId;
        this.callback = callback;
    }

    @Override
    public void run() {
        int result = manager.repository.removeSongFromPlaylist(playlistId, songId);
        // No log entry is written for removals, unlike adds, creates, deletes and renames.
        manager.postToMainThread(new RemoveSongResultRunnable(this, result));
    }
}
