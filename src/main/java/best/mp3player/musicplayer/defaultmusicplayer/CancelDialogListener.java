/*
 * Dialog button listener that cancels its dialog on click; the RingtoneEditClickListener argument
 * is ignored.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    CancelDialogListener(RingtoneEditClickListener ringtoneEditClickListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
