/*
 * Copies a checkbox's checked state into PlayerSettings.keepScreenOnWhilePlaying.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.widget.CompoundButton;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;

class NewMusicCheckListener implements CompoundButton.OnCheckedChangeListener {

  final SettingsMainActivity settingsActivity;

  NewMusicCheckListener(SettingsMainActivity settingsActivity) {
    this.settingsActivity = settingsActivity;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
    // A programmatic setChecked that changes the state also lands here, as the toggle click
    // listeners do.
    PlayerSettings.keepScreenOnWhilePlaying = checked;
  }

}
