package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.DialogInterface;

/**
 * Finishes FloatingPlayDialogActivity whenever its dialog is cancelled, so the activity ends
 * together with the dialog.
 */
class DialogCancelListener2 implements DialogInterface.OnCancelListener {
    final FloatingPlayDialogActivity activity;

    DialogCancelListener2(FloatingPlayDialogActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
