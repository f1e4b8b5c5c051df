/*
 * Callback run after songs are added to a playlist. It toasts the playlist name, then closes the
 * activity unless that playlist is the one it has open, in which case it reloads that playlist.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.text.TextUtils;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.ui.adapters.TwoStringCallback;

class PlaylistAddedCallback implements TwoStringCallback {
    final PlayListSelectionTest activity;

    PlaylistAddedCallback(PlayListSelectionTest playListSelectionTest) {
        this.activity = playListSelectionTest;
    }

    @Override
    public void onResult(String playlistId, String playlistName) {

        Toast.makeText(activity, "Added to " + playlistName, Toast.LENGTH_SHORT).show();

        // For example, with "Road" open and songs added to "Gym", the activity finishes; adding to
        // "Road" reloads it instead.
        if (TextUtils.isEmpty(activity.openedPlaylistName) || !playlistName.equals(activity.openedPlaylistName)) {
            activity.finish();
        } else {
            activity.reloadPlaylist(playlistId, playlistName);
        }
    }
}
