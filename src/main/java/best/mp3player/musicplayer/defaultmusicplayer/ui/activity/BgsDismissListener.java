/*
 * Dialog button handler that only dismisses the dialog. The activity it holds is not read.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.DialogInterface;

class BgsDismissListener implements DialogInterface.OnClickListener {
    final BgsSelectionActivity activity;

    BgsDismissListener(BgsSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        dialog.dismiss();
    }

         }
