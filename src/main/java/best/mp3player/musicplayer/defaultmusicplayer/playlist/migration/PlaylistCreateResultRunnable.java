/*
 * Reports the outcome of a playlist creation to the callback held by the CreatePlaylistRunnable
 * that made it. A failure code goes to onError, and any other result updates the analytics
 * playlist count before onSuccess. Nothing happens when no callback is set.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;

class PlaylistCreateResultRunnable implements Runnable {
   final CreatePlaylistRunnable createTask;
   /**
    * The creation result code that run() checks.
    */
   final long result;

   PlaylistCreateResultRunnable(CreatePlaylistRunnable createTask, long result) {
      this.createTask = createTask;
      this.result = result;
   }

   @Override
   public void run() {
      PlaylistCallback callback = this.createTask.callback;
      // With no callback, the result is dropped, and the analytics count is not updated either.
      if(callback != null) {
         // -1 means a general failure, 0 means the playlist already exists.
         if(this.result == -1L) {
            callback.onError(11);
            LogHelper.logWarn(PlaylistManager.TAG, "getRunnableForNewPlaylist() : Error while creating playlist . Reason : PlaylistCallback.PlaylistOperation.FAILED_GENERAL");
         } else if(this.result == 0L) {
            callback.onError(10);
            LogHelper.logInfo(PlaylistManager.TAG, "getRunnableForNewPlaylist() : Error while creating playlist . Reason : PlaylistCallback.PlaylistOperation.FAILED_PLAYLIST_EXIST");
         } else {
            AnalyticsTracker.getInstance().setPlaylistCount();
            this.createTask.callback.onSuccess();
            LogHelper.logInfo(PlaylistManager.TAG, "PlaylistOperation :: getRunnableForNewPlaylist() playlist created with name : " + this.createTask.playlistName);
         }
      }

   }
}
