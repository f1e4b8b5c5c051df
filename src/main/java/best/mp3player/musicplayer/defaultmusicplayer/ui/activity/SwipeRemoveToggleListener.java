/*
 * Flips the swipe-to-remove checkbox on the settings screen on each click of the attached view. It
 * sets the box to the opposite of its current checked state.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

class SwipeRemoveToggleListener implements View.OnClickListener {
    final SettingsMainActivity settingsActivity;

    SwipeRemoveToggleListener(SettingsMainActivity settingsMainActivity) {
        this.settingsActivity = settingsMainActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.settingsActivity.swipeRemoveCheckBox.isChecked()) {
            this.settingsActivity.swipeRemoveCheckBox.setChecked(false);
        } else {
            this.settingsActivity.swipeRemoveCheckBox.setChecked(true);
        }
    }
}
