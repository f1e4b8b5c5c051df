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
    selectionActivity.backupPlaylists = songs;
    List playlistItems = selectionActivity.toPlaylistItems(selectionActivity.backupPlaylists);
    selectionActivity.showPlaylists(playlistItems);
  }
}
