/*
 * Dialog button listener that reads the typed playlist name and stores it on the activity. It then
 * either creates the playlist, or shows a warning and reopens the create dialog.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;

class PlaylistNameListener implements DialogInterface.OnClickListener {
    final PlayListSelectionTest activity;
    final EditText editText;

    PlaylistNameListener(PlayListSelectionTest playListSelectionTest, EditText editText) {
        this.activity = playListSelectionTest;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // newPlaylistName keeps the untrimmed text, with leading and trailing spaces included.
        this.activity.newPlaylistName = this.editText.getText().toString();
        // A name of only spaces, such as "   ", trims to length 0 and is rejected like an empty
        // one.
        if (this.activity.newPlaylistName.trim().length() <= 0) {
            Toast.makeText(activity, R.string.playlist_empty_warning_toast, Toast.LENGTH_SHORT).show();
            this.activity.showCreatePlaylistDialog();
        } else if (MediaUtils.isSpecialPlaylistName(this.activity.newPlaylistName.trim())) {
            Toast.makeText(activity, R.string.duplicate_playlist_name_warning_toast, Toast.LENGTH_LONG).show();
            activity.showCreatePlaylistDialog();
        } else {
            // The playlist is created with the trimmed text, as the checks use it.
            this.activity.createPlaylist(this.activity.newPlaylistName.trim());
        }
    }
}
