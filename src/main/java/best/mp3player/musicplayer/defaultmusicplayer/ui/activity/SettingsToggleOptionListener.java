/*
 * Copies a settings switch into the static PlayerSettings.isPersistShuffleEnabled flag on every
 * check change; nothing is written to preferences here, and the activity field is not used.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.widget.CompoundButton;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;

class SettingsToggleOptionListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsMainActivity activity;

    SettingsToggleOptionListener(SettingsMainActivity settingsMainActivity) {
        this.activity = settingsMainActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PlayerSettings.isPersistShuffleEnabled = isChecked;
    }
}
