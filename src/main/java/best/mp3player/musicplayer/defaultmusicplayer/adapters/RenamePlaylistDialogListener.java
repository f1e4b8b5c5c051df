/*
 * Handles OK on the rename dialog: blank input or a reserved playlist name reopens the dialog with
 * a toast, and anything else is passed to the adapter's renamePlaylist, whose callback may still
 * reopen it.
 */
package best.mp3player.musicplayer.defaultmusicplayer.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.PlaylistInfo;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;

/**
 * Validates the entered name and renames the playlist, or shows the dialog again.
 */
class RenamePlaylistDialogListener implements DialogInterface.OnClickListener {

     /**
      * The dialog's input field, read when OK is pressed.
      */
     final EditText text;

     final Activity activity;

     final Long playlistId;

     final PlaylistInfo playlist;

     final int position;

     final PlaylistRecyclerAdapter adapter;

    RenamePlaylistDialogListener(PlaylistRecyclerAdapter playlistRecycleAdapter, EditText text, Activity activity, PlaylistInfo playlist, Long playlistId, int position) {
        this.adapter = playlistRecycleAdapter;
        this.text = text;
        this.activity = activity;
        this.playlist = playlist;
        this.playlistId = playlistId;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Validation uses the trimmed text, and the trimmed text is what gets saved.
        final String input = text.getText().toString();
        // For example "   " trims to length 0, and the dialog reopens with an empty field.
        if (input.trim().length() <= 0) {
            Toast.makeText(activity, R.string.playlist_empty_warning_toast, Toast.LENGTH_SHORT).show();
            adapter.showRenameDialog(activity, playlist, this.playlistId, "", position);
        } else if (MediaUtils.isSpecialPlaylistName(input.trim())) {
            // Reserved names reopen the dialog holding the input exactly as typed, spaces
            // included.
            Toast.makeText(adapter.activity, R.string.duplicate_playlist_name_warning_toast, Toast.LENGTH_LONG).show();
            adapter.showRenameDialog(activity, playlist, playlistId, input, position);
        } else {
            // For example "  Road Mix " is saved as "Road Mix".
            adapter.renamePlaylist(playlist, playlistId, input.trim(), position);
        }
    }
}
