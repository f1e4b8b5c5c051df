/*
 * Receives the outcome of deleting one playlist, holding the adapter and the row position captured
 * when the deletion was requested.
 */
package best.mp3player.musicplayer.defaultmusicplayer.adapters;

import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistCallback;

/**
 * Result of deleting a playlist.
 */
class DeletePlaylistCallback  implements PlaylistCallback {

     final int position;

     final PlaylistRecyclerAdapter adapter;

    DeletePlaylistCallback(PlaylistRecyclerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSuccess() {
        // On success the view model drops the entry at the captured position, then a long toast
        // confirms the deletion.
        adapter.removePlaylistAt(position);
        Toast.makeText(adapter.activity,
                adapter.activity.getString(R.string.delete_playlist_success), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(int errorCode) {
        // Failures only log the status code; neither the list nor the user sees any change.
        LogHelper.logWarn(PlaylistRecyclerAdapter.TAG, "deletePlaylist() : onFailure status is " + errorCode);
    }
}
