/*
 * Click listener that cancels the dialog it was given. Unlike dismiss, cancel also fires the
 * dialog's cancel listener.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final Dialog dialog;

    DialogDismissListener(PlaybackSpeedDialog playbackSpeedDialog, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
