/*
 * Confirm button handler for a SweetAlert dialog shown by DialogActivity. It records acceptance of
 * the mobile data warning in a static PlayerSettings flag, which lasts beyond this dialog, and
 * then closes the dialog with its animation.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;

import cn.pedant.SweetAlert.SweetAlertDialog;

class ConfirmDialogListener implements SweetAlertDialog.OnSweetClickListener {
    final DialogActivity activity;

    ConfirmDialogListener(DialogActivity activity) {
        this.activity = activity;
    }

    /**
     * Sets mobileDataWarningAccepted before calling dismissWithAnimation() on the dialog that was passed in.
     */
    public void onClick(SweetAlertDialog dialog) {
        PlayerSettings.mobileDataWarningAccepted = true;
        dialog.dismissWithAnimation();
    }
}
