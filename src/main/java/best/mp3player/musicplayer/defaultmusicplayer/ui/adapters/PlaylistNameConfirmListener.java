/*
 * Checks the name typed into the rename dialog's EditText when the user confirms, then either
 * reopens the dialog with a toast or hands the trimmed name to
 * PlaylistAdapter.renameLocalPlaylist. The two rejections refill the dialog differently: an empty
 * entry starts it again blank, while a special name keeps the text as typed so it can be edited.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.PlaylistInfo;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;

class PlaylistNameConfirmListener implements DialogInterface.OnClickListener {
    final PlaylistAdapter owner;
    final EditText nameInput;
    final Activity activity;
    final PlaylistInfo playlist;
    final Long playlistId;

    PlaylistNameConfirmListener(final PlaylistAdapter owner, final EditText nameInput, final Activity activity, final PlaylistInfo playlist, final Long playlistId) {
        this.owner = owner;
        this.nameInput = nameInput;
        this.activity = activity;
        this.playlist = playlist;
        this.playlistId = playlistId;
    }

    /**
     * The which argument is never checked, so every button this listener is attached to acts as
     * confirm.
     */
    public void onClick(final DialogInterface dialogInterface, final int which) {
        final String name = this.nameInput.getText().toString();
        // Whitespace-only input counts as empty, e.g. "   " trims to length 0.
        if (name.trim().length() <= 0) {
            Toast.makeText(this.activity, R.string.playlist_empty_warning_toast, Toast.LENGTH_SHORT).show();
            this.owner.showRenameDialog(this.activity, this.playlist, this.playlistId, "");
            return;
        }
        // Names that MediaUtils.isSpecialPlaylistName flags are refused here, before any rename is
        // attempted.
        if (MediaUtils.isSpecialPlaylistName(name.trim())) {
            Toast.makeText(this.owner.activity, R.string.duplicate_playlist_name_warning_toast, Toast.LENGTH_LONG).show();
            this.owner.showRenameDialog(this.activity, this.playlist, this.playlistId, name);
            return;
        }
        // The checks use the trimmed text, and the name is stored trimmed, so " Rock " becomes
        // "Rock".
        this.owner.renameLocalPlaylist(this.playlist, this.playlistId, name.trim());
    }
}
