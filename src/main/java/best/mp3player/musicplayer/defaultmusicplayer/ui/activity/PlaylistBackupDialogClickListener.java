/*
 * Dialog button handler that runs the chosen backup action on the selection activity. "restore"
 * restores the given playlists, and "importPlaylist" imports the playlists together with their
 * songs.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.DialogInterface;

import java.util.List;

class PlaylistBackupDialogClickListener implements DialogInterface.OnClickListener {

  final PlaylistBackupRestoreSelectionActivity selectionActivity;
  final String action;
  final List playlists;
  final List songs;

  PlaylistBackupDialogClickListener(
      PlaylistBackupRestoreSelectionActivity selectionActivity,
      String action,
      List playlists,
      List songs) {
    this.selectionActivity = selectionActivity;
    this.action = action;
    this.playlists = playlists;
    this.songs = songs;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {

    // Any other action string does nothing. A null action throws NullPointerException, because a
    // string switch calls hashCode. The button pressed (which) is never consulted.
    switch (action) {
      case "restore":
        selectionActivity.restorePlaylists(playlists);
        break;
      case "importPlaylist":
        selectionActivity.importPlaylists(playlists, songs);
        break;
    }
  }
}
