/*
 * Switch listener that passes each checked-state change unchanged to the activity's
 * applyPushNotificationSetting; any storing or side effects are left to that method.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.widget.CompoundButton;

class SettingsMainCompoundListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsMainActivity activity;

    SettingsMainCompoundListener(SettingsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.applyPushNotificationSetting(isChecked);
    }
}
