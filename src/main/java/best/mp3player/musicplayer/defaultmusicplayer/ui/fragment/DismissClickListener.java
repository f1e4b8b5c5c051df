/*
 * Dialog button handler that only dismisses the dialog; the fragment argument is accepted but not
 * stored.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    DismissClickListener(FeedbackDialogFragment dialogFragment) {
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
