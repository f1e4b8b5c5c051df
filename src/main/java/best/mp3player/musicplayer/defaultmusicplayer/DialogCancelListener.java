/*
 * Dialog button listener that cancels the dialog raising the click, whatever button index it gets.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final PlayListSelectionTest activity;

    DialogCancelListener(PlayListSelectionTest playListSelectionTest) {
        this.activity = playListSelectionTest;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // cancel() rather than dismiss() also notifies any cancel listener set on the dialog.
        dialogInterface.cancel();
    }
}
