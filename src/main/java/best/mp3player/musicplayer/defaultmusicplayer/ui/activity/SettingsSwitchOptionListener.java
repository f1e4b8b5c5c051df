package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.widget.CompoundButton;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;

class SettingsSwitchOptionListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsMainActivity activity;

    SettingsSwitchOptionListener(SettingsMainActivity settingsMainActivity) {
        this.activity = settingsMainActivity;
    }

    /**
     * Writes only the static useBackButtonToGoUp flag; this listener does not persist the value.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PlayerSettings.useBackButtonToGoUp = isChecked;
    }
}
