/*
 * The positive-button handler for the playlist delete confirmation. It asks the PlaylistAdapter to
 * delete the playlist by its id in string form and by its row position, then closes the dialog.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final PlaylistMenuItemListener owner;

    ConfirmDeleteListener(PlaylistMenuItemListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // String.valueOf turns an id of 42 into "42".
        this.owner.owner.deletePlaylistAt(String.valueOf(this.owner.id), this.owner.position);
        dialogInterface.cancel();
    }
}
