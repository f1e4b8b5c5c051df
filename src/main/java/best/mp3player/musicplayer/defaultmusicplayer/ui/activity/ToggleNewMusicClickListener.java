/*
 * Click handler that flips the settings screen's new-music checkbox, so a tap on the view it is
 * attached to acts like a tap on the box.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;
import android.widget.CheckBox;

class ToggleNewMusicClickListener implements View.OnClickListener {

  final SettingsMainActivity settingsActivity;

  ToggleNewMusicClickListener(SettingsMainActivity settingsActivity) {
    this.settingsActivity = settingsActivity;
  }

  @Override
  public void onClick(View view) {
    CheckBox mNewMusicCheckBox = settingsActivity.mNewMusicCheckBox;
    // setChecked fires the checkbox's change listener when the state changes.
    mNewMusicCheckBox.setChecked(!mNewMusicCheckBox.isChecked());
  }
}
