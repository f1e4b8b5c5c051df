/*
 * Closes the edit-info activity when its dialog button is pressed, whatever button index is passed
 * in.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.DialogInterface;

class EditInfoCancelClickListener implements DialogInterface.OnClickListener {
    final EditInfoActivity editInfoActivity;

    EditInfoCancelClickListener(EditInfoActivity activity) {
        this.editInfoActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.editInfoActivity.finish();
    }
}
