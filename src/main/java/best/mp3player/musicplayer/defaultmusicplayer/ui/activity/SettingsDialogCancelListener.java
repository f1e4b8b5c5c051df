/*
 * Cancels the dialog its button belongs to. The held settings activity is not used, so the press
 * only cancels that dialog.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.DialogInterface;

class SettingsDialogCancelListener implements DialogInterface.OnClickListener {
    final SettingsMainActivity settingsActivity;

    SettingsDialogCancelListener(SettingsMainActivity settingsMainActivity) {
        this.settingsActivity = settingsMainActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
