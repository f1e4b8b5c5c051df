/*
 * Callback for adding songs to a playlist. onStarted reloads the playlist's tracks, and onFinished
 * shows an init error and logs a failure.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistActionCallback;

class PlaylistAddCallback implements PlaylistActionCallback {

  final SongsUnderPlaylistActivity playlistActivity;

  PlaylistAddCallback(SongsUnderPlaylistActivity playlistActivity) {
    this.playlistActivity = playlistActivity;
  }

  @Override
  public void onStarted() {
    // Treated as the success path: a fresh track load picks up the added songs.
    playlistActivity.loadTracks();
  }

  @Override
  public void onFinished() {
    // Treated as the failure path: the error view is shown before the warning is logged.
    playlistActivity.showInitError();
    LogHelper.logWarn(SongsUnderPlaylistActivity.TAG, "onFailure when adding songs to playlist ");
  }
}
