/*
 * Negative-button handler for the rename dialog: it cancels the dialog without renaming.
 */
package best.mp3player.musicplayer.defaultmusicplayer.adapters;

import android.content.DialogInterface;

/**
 * Dismisses the rename dialog.
 */
class RenameCancelListener implements DialogInterface.OnClickListener {

     RenameCancelListener(PlaylistRecyclerAdapter playlistRecycleAdapter) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
