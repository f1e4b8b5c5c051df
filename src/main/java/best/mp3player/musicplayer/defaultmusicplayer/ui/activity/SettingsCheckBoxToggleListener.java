package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

/**
 * Flips the screen-on checkbox on SettingsMainActivity when the attached view is clicked, so the
 * row acts like the box itself.
 */
class SettingsCheckBoxToggleListener implements View.OnClickListener {
    final SettingsMainActivity activity;

    SettingsCheckBoxToggleListener(SettingsMainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (this.activity.screenOnCheckBox.isChecked()) {
            this.activity.screenOnCheckBox.setChecked(false);
        } else {
            this.activity.screenOnCheckBox.setChecked(true);
        }
    }
}
