/*
 * Receives loaded import data, stores it as the activity's importablePlaylists, converts it to
 * playlist items and shows them.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.SongsCallback;

import java.util.List;

class PlaylistLoadedCallback implements SongsCallback {

  final PlaylistBackupRestoreSelectionActivity selectionActivity;

  PlaylistLoadedCallback(PlaylistBackupRestoreSelectionActivity selectionActivity) {
    this.selectionActivity = selectionActivity;
  }

  @Override
  public void onSongsLoaded(List songs) {
    // The field is written first and the conversion reads it back, so the stored list and the
    // shown items come from the same data.
    selectionActivity.importablePlaylists = songs;
    List playlistItems = selectionActivity.toPlaylistInfoList(selectionActivity.importablePlaylists);
    selectionActivity.showPlaylists(playlistItems);
  }
}
