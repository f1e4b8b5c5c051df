/*
 * A dialog button handler that only cancels the dialog. The PlaylistAdapter passed to its
 * constructor is not kept.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    CancelDeleteListener(PlaylistAdapter playlistAdapter) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
