/*
 * Does nothing when its dialog button is pressed. The held edit-info activity is not used by the
 * handler.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.DialogInterface;

class EditInfoDialogNoOpListener implements DialogInterface.OnClickListener {
    final EditInfoActivity editInfoActivity;

    EditInfoDialogNoOpListener(EditInfoActivity activity) {
        this.editInfoActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
