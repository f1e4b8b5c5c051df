/*
 * Main-thread step after a playlist delete. A positive affected-row count refreshes the playlist
 * count in analytics and reports success; anything else reports a general error code.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;

class DeletePlaylistResultRunnable implements Runnable {

        final DeletePlaylistRunnable parent;
        final int result;

        DeletePlaylistResultRunnable(DeletePlaylistRunnable deletePlaylistRunnable, int result) {
            this.parent = deletePlaylistRunnable;
            this.result = result;
        }

        @Override
        public void run() {
            PlaylistCallback callback = parent.callback;
            // With a null callback nothing here runs, not even the analytics update, so the
            // playlist count is not refreshed for that delete.
            if (callback != null) {
                if (result > 0) {
                    AnalyticsTracker.getInstance().setPlaylistCount();
                    parent.callback.onSuccess();
                } else {
                    // 11 = PlaylistOperation.FAILED_GENERAL
                    callback.onError(11);
                    LogHelper.logWarn(PlaylistManager.TAG, "getRunnableForDeletePlaylists() : Error while deleting playlist . Reason : PlaylistCallback.PlaylistOperation.FAILED_GENERAL");
                }
            }
        }
}
