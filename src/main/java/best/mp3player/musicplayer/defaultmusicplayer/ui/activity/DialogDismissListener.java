/*
 * Closes the SweetAlert dialog it is attached to with its dismiss animation; the constructor
 * argument is not kept.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

class DialogDismissListener implements SweetAlertDialog.OnSweetClickListener {
    DialogDismissListener(SettingsRescanClickListener settingsRescanClickListener) {
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismissWithAnimation();
    }
}
