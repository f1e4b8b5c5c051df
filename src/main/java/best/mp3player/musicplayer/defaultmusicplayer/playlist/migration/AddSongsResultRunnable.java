/*
 * Delivers a background add-songs result on the main thread, taking the callback from the job that
 * produced the row count.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;

class AddSongsResultRunnable implements Runnable {
    final AddSongsRunnable parent;
    final int result;

    AddSongsResultRunnable(AddSongsRunnable addSongsRunnable, int result) {
        this.parent = addSongsRunnable;
        this.result = result;
    }

    @Override
    public void run() {
        PlaylistActionCallback callback = parent.callback;
        if (callback != null) {
            // A positive count calls onStarted. Zero or a negative count calls onFinished and logs
            // a warning. A null callback gets neither call.
            if (result > 0) {
                callback.onStarted();
            } else {
                callback.onFinished();
                LogHelper.logWarn(PlaylistManager.TAG, "getRunnableForAddSongsToPlaylist(): Error while adding songs to Playlist");
            }
        }
    }
}
