/*
 * Click handler that opens the blacklisted-folder selection screen from settings.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.Intent;
import android.view.View;

class OpenBlacklistFoldersClickListener implements View.OnClickListener {

  final SettingsMainActivity settingsActivity;

  OpenBlacklistFoldersClickListener(SettingsMainActivity settingsActivity) {
    this.settingsActivity = settingsActivity;
  }

  @Override
  public void onClick(View view) {
    // Explicit intent with the settings activity as context; no extras are passed and no result is
    // awaited.
    Intent intent = new Intent(settingsActivity, BlackListedFoldersSelectActivity.class);
    settingsActivity.startActivity(intent);
  }
}
