/*
 * Handles the result of creating the playlist playlistName. Success shows a toast and reloads the
 * user's playlists. A taken name warns and reopens the create dialog, and any other failure is
 * only logged.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment

import android.widget.Toast
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper
import best.mp3player.musicplayer.defaultmusicplayer.R
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistCallback

class CreatePlaylistCallback(private val fragment: PlaylistsFragment, private val playlistName: String?) : PlaylistCallback {
    override fun onSuccess() {
        // The success string is a format template that takes the playlist name.
        Toast.makeText(fragment.context, String.format(fragment.getString(R.string.create_playlist_success), playlistName), Toast.LENGTH_LONG).show()
        fragment.playListViewModel.loadUserPlayList()
    }

    override fun onError(status: Int) {
        // status 10 is reported for a name that is already taken
        if (status == 10) {
            Toast.makeText(fragment.activity, R.string.duplicate_playlist_name_warning_toast, Toast.LENGTH_LONG).show()
            fragment.showCreatePlaylistDialog()
        } else {
            // The user sees no message for these statuses.
            LogHelper.logWarn(PlaylistsFragment.Companion.getTag(fragment), "createNewPlaylist onFailure status $status")
        }
    }
}
