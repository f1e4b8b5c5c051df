/*
 * Receives the outcome of a rename request, carrying everything needed to reopen the rename
 * dialog.
 */
package best.mp3player.musicplayer.defaultmusicplayer.adapters;

import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlaylistInfo;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistCallback;

/**
 * Result of renaming a playlist; a duplicate name (status 10) reopens the dialog.
 */
class RenamePlaylistCallback  implements PlaylistCallback {

     final String newName;

     final int position;

     final PlaylistInfo playlist;

     final Long playlistId;

     final PlaylistRecyclerAdapter adapter;

    RenamePlaylistCallback(PlaylistRecyclerAdapter playlistRecycleAdapter, String newName, int position, PlaylistInfo playlist, Long playlistId) {
        this.adapter = playlistRecycleAdapter;
        this.newName = newName;
        this.position = position;
        this.playlist = playlist;
        this.playlistId = playlistId;
    }

    @Override
    public void onSuccess() {
        // On success the toast shows, the view model takes the new name at the captured position,
        // and the row is rebound to display it.
        Toast.makeText(adapter.activity, R.string.playlist_renamed_toast, Toast.LENGTH_LONG).show();
        adapter.playlistActions.renamePlaylist(newName, position);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onError(int errorCode) {
        // The dialog reopens prefilled with the rejected name, so the user edits it rather than
        // starting over.
        if(errorCode == 10) {
            Toast.makeText(adapter.activity,
                    R.string.duplicate_playlist_name_warning_toast, Toast.LENGTH_LONG).show();

            adapter.showRenameDialog(adapter.activity, playlist, playlistId, newName, position);
        } else {
            // Other statuses are only logged, and the row keeps its old name.
            LogHelper.logWarn(PlaylistRecyclerAdapter.TAG, "renamePlaylist() : onFailure status is " + errorCode);

        }
    }
}
