/*
 * Copies a checkbox's checked state into the global PlayerSettings.isCrossfadeEnabled flag.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.widget.CompoundButton;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;

class SettingToggleCheckListener implements CompoundButton.OnCheckedChangeListener {

  final SettingsMainActivity settingsActivity;

  SettingToggleCheckListener(SettingsMainActivity settingsActivity) {
    this.settingsActivity = settingsActivity;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
    // Only the static field is written here; this method does not save it anywhere.
    PlayerSettings.isCrossfadeEnabled = state;
  }
}
