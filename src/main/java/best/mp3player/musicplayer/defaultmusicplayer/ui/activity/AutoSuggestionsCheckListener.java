/*
 * Copies a checkbox's checked state into the global PlayerSettings.fullLockScreenAlbumArt flag.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.widget.CompoundButton;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;

class AutoSuggestionsCheckListener implements CompoundButton.OnCheckedChangeListener {

  final SettingsMainActivity settingsActivity;

  AutoSuggestionsCheckListener(SettingsMainActivity settingsActivity) {
    this.settingsActivity = settingsActivity;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
    // Only the static field is written here; this method does not save it anywhere.
    PlayerSettings.fullLockScreenAlbumArt = checked;
  }

}
