/*
 * Negative-button handler for the playlist delete confirmation dialog: it cancels the dialog and
 * leaves the playlist untouched.
 */
package best.mp3player.musicplayer.defaultmusicplayer.adapters;

import android.content.DialogInterface;

/**
 * Dismisses the delete confirmation dialog.
 */
class DeleteCancelListener implements DialogInterface.OnClickListener {
     DeleteCancelListener(
            PlaylistMenuItemListener playlistMenuItemListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
