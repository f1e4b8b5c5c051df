/*
 * Click handler that flips the settings screen's auto-suggestions checkbox, so a tap on the view
 * it is attached to acts like a tap on the box.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;
import android.widget.CheckBox;

class ToggleSuggestionsClickListener implements View.OnClickListener {

  final SettingsMainActivity settingsActivity;

  ToggleSuggestionsClickListener(SettingsMainActivity settingsActivity) {
    this.settingsActivity = settingsActivity;
  }

  @Override
  public void onClick(View view) {
    CheckBox mShowAutoSuggestionsCheckBox = settingsActivity.mShowAutoSuggestionsCheckBox;
    // setChecked fires the checkbox's change listener when the state changes.
    mShowAutoSuggestionsCheckBox.setChecked(!mShowAutoSuggestionsCheckBox.isChecked());
  }
}
