/*
 * Main-thread step that turns the repository's rename result into a callback outcome: -1 and 0
 * become two different error codes, and anything else counts as success.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;

class RenamePlaylistResultRunnable implements Runnable {
    final RenamePlaylistRunnable parent;
    final int result;

    public RenamePlaylistResultRunnable(RenamePlaylistRunnable renamePlaylistRunnable, int result) {
        this.parent = renamePlaylistRunnable;
        this.result = result;
    }

    @Override
    public void run() {
        PlaylistCallback callback = parent.callback;
        // With a null callback the result is dropped, and no warning is logged.
        if (callback != null) {
            // Only -1 and 0 are treated as failures; a result of 1, or of -2, reaches onSuccess.
            if (result == -1) {
                // 11 = PlaylistOperation.FAILED_GENERAL
                callback.onError(11);
                LogHelper.logWarn(PlaylistManager.TAG, "getRunnableForRenamePlaylist(): Playlist Rename failed . Reason : PlaylistCallback.PlaylistOperation.FAILED_GENERAL");
            } else if (result == 0) {
                // 10 = PlaylistOperation.FAILED_PLAYLIST_EXIST
                callback.onError(10);
                LogHelper.logWarn(PlaylistManager.TAG, "getRunnableForRenamePlaylist(): Playlist Rename failed . Reason : PlaylistCallback.PlaylistOperation.FAILED_PLAYLIST_EXIST");
            } else {
                callback.onSuccess();
            }
        }
    }
}
