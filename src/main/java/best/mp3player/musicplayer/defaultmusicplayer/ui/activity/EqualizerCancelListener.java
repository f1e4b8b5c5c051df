/*
 * Dialog handler that only cancels the dialog. The equalizer activity it holds is not read.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.DialogInterface;

class EqualizerCancelListener implements DialogInterface.OnClickListener {
    final EqualizerActivity activity;

    EqualizerCancelListener(EqualizerActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which){
        // Cancelling, unlike dismissing, also notifies any cancel listener set on the dialog.
        dialog
                .cancel();
    }
}
