/*
 * Main-thread step that maps a remove-song row count onto the caller's action callback, in the
 * same way the add-songs result is handled.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;

class RemoveSongResultRunnable implements Runnable {
    final RemoveSongRunnable parent;
    final int result;

    RemoveSongResultRunnable(RemoveSongRunnable removeSongRunnable, int result) {
        this.parent = removeSongRunnable;
        this.result = result;
    }

    @Override
    public void run() {
        PlaylistActionCallback callback = parent.callback;
        if (callback != null) {
            // A positive count calls onStarted. Zero or negative calls onFinished and logs a
            // warning. A null callback skips both.
            if (result > 0) {
                callback.onStarted();
            } else {
                callback.onFinished();
                LogHelper.logWarn(PlaylistManager.TAG, "getRunnableForRemoveSongFromPlaylist: Error while removing songs to Playlist");
            }
        }
    }
}
