/*
 * The negative-button handler for the playlist delete confirmation. It cancels the dialog and does
 * not keep the listener it is given.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    CancelDialogListener(PlaylistMenuItemListener playlistMenuItemListener) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
