/*
 * When the confirm button is pressed, dismisses the SweetAlert dialog and then clears the settings
 * activity's cache.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

class SettingsConfirmDialogListener implements SweetAlertDialog.OnSweetClickListener {
    final SettingsMainActivity settingsActivity;

    SettingsConfirmDialogListener(SettingsMainActivity settingsMainActivity) {
        this.settingsActivity = settingsMainActivity;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismiss();
        this.settingsActivity.clearCache();
    }
}
