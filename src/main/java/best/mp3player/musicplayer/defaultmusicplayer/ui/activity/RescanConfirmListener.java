/*
 * Confirm handler for the rescan dialog built by SettingsRescanClickListener: it dismisses the
 * dialog, then calls rescanMusic on the activity held by that listener.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

class RescanConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    final SettingsRescanClickListener clickListener;

    RescanConfirmListener(SettingsRescanClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        sDialog.dismissWithAnimation();
        clickListener.activity.rescanMusic();
    }
}
