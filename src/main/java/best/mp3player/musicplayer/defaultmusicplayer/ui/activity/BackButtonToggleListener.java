/*
 * Flips the settings screen's back-button checkbox on each click. It reads the current checked
 * state and sets the opposite.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

class BackButtonToggleListener implements View.OnClickListener {
    final SettingsMainActivity settingsActivity;

    BackButtonToggleListener(SettingsMainActivity settingsMainActivity) {
        this.settingsActivity = settingsMainActivity;
    }

    @Override
    public void onClick(View view) {
        // Clicking the attached view toggles the box: checked becomes unchecked, and unchecked
        // becomes checked.
        if (this.settingsActivity.backButtonCheckbox.isChecked()) {
            this.settingsActivity.backButtonCheckbox.setChecked(false);
        } else {
            this.settingsActivity.backButtonCheckbox.setChecked(true);
        }
    }
}
