/*
 * The completion callback for deleting one playlist. On success it removes the row at the captured
 * position from the PlaylistAdapter and shows a long toast. On failure it only logs a warning with
 * the error code, so the list stays as it was.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.app.Activity;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistCallback;

class DeletePlaylistCallback implements PlaylistCallback {
    final PlaylistAdapter owner;
    final int position;

    DeletePlaylistCallback(PlaylistAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onSuccess() {
        this.owner.removeItem(this.position);
        Activity activity = this.owner.activity;
        Toast.makeText(activity, activity.getString(R.string.delete_playlist_success), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(int errorCode) {
        LogHelper.logWarn(PlaylistAdapter.TAG, "deletePlaylist() : onFailure status is " + errorCode);
    }
}
