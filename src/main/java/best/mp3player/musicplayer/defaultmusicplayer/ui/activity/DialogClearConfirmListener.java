/*
 * Confirm handler for a dialog shown by DialogActivity: it stores Boolean.FALSE through
 * setWarnYtPlayingInDataTraffic, then dismisses the dialog with its animation.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;

import cn.pedant.SweetAlert.SweetAlertDialog;

class DialogClearConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    final DialogActivity activity;

    DialogClearConfirmListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        PreferenceStore2.getInstance().setWarnYtPlayingInDataTraffic(Boolean.FALSE);
        sweetAlertDialog.dismissWithAnimation();
    }
}
