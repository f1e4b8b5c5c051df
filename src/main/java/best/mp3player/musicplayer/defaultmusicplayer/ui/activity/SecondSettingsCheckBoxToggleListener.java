package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

/**
 * Flips the push notification checkbox on SettingsMainActivity when the attached view is clicked;
 * setChecked still triggers any change listener on the box.
 */
class SecondSettingsCheckBoxToggleListener implements View.OnClickListener {
    final SettingsMainActivity activity;

    SecondSettingsCheckBoxToggleListener(SettingsMainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (this.activity.pushNotificationCheckBox.isChecked()) {
            this.activity.pushNotificationCheckBox.setChecked(false);
        } else {
            this.activity.pushNotificationCheckBox.setChecked(true);
        }
    }
}
