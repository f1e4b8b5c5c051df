/*
 * Dialog button handler that closes its own dialog; the fragment given to the constructor is not
 * stored.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {


    DismissClickListener(final ChangeLogDialogFragment changeLogDialogFragment) {
    }

    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
