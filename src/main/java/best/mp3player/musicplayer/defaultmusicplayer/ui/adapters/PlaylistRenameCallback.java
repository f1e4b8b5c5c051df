/*
 * Receives the result of a playlist rename. On success it shows a toast and recreates the owner's
 * activity, which rebuilds its views; on error status 10 it shows a toast and reopens the rename
 * dialog filled with the rejected name, while any other status is only logged.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlaylistInfo;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistCallback;

class PlaylistRenameCallback implements PlaylistCallback {
    final PlaylistAdapter owner;
    final PlaylistInfo playlist;
    final Long playlistId;
    final String newName;

    PlaylistRenameCallback(final PlaylistAdapter owner, final PlaylistInfo playlist, final Long playlistId, final String newName) {
        this.owner = owner;
        this.playlist = playlist;
        this.playlistId = playlistId;
        this.newName = newName;
    }

    @Override
    public void onSuccess() {
        Toast.makeText(this.owner.activity, R.string.playlist_renamed_toast, Toast.LENGTH_LONG).show();
        // recreate() destroys and rebuilds the activity, so the toast has to be shown before it.
        this.owner.activity.recreate();
    }

    @Override
    public void onError(final int status) {
        // Status 10 means a playlist with this name already exists
        if (status != 10) {
            LogHelper.logWarn(PlaylistAdapter.TAG, "renamePlaylist() : onFailure status is " + status);
            return;
        }
        Toast.makeText(this.owner.activity, R.string.duplicate_playlist_name_warning_toast, Toast.LENGTH_LONG).show();
        // Passing newName refills the field with the text just rejected so the user can edit it
        // rather than retype it.
        this.owner.showRenameDialog(this.owner.activity, this.playlist, this.playlistId, this.newName);
    }
}
