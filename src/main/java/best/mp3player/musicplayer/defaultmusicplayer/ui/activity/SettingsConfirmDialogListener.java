package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import cn.pedant.SweetAlert.p;
import cn.pedant.SweetAlert.q;

/**
 * Dismisses the dialog first, then runs clearCache on the settings activity.
 */
class SettingsConfirmDialogListener implements p {
    final SettingsMainActivity settingsActivity;

    SettingsConfirmDialogListener(SettingsMainActivity settingsMainActivity) {
        this.settingsActivity = settingsMainActivity;
    }

    @Override
    public void a(q dialog) {
        dialog.dismiss();
        this.settingsActivity.clearCache();
    }
}
