/*
 * Callback for removing tracks from a playlist that only logs. onStarted logs the success message,
 * and onFinished logs a failure warning.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistActionCallback;

class RemoveTrackCallback implements PlaylistActionCallback {

  final SongsUnderPlaylistActivity playlistActivity;

  RemoveTrackCallback(SongsUnderPlaylistActivity playlistActivity) {
    this.playlistActivity = playlistActivity;
  }

  @Override
  public void onStarted() {
    // Neither path refreshes the UI; the activity's track list is left as it was.
    LogHelper.logInfo(SongsUnderPlaylistActivity.TAG, "removeTrackFromDB() : onSuccess() :: ");
  }

  @Override
  public void onFinished() {
    LogHelper.logWarn(SongsUnderPlaylistActivity.TAG, "onFailure when removing songs from playlist ");
  }
}
