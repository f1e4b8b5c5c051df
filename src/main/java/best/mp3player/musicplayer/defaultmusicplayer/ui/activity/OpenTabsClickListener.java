/*
 * Opens the main-tabs changing screen with an explicit intent started from the settings activity
 * whenever its view is clicked.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.Intent;
import android.view.View;

class OpenTabsClickListener implements View.OnClickListener {

    final SettingsMainActivity mainActivity;

    OpenTabsClickListener(SettingsMainActivity settingsMainActivity)
    {
        mainActivity = settingsMainActivity;
    }
    @Override
    public void onClick(View v) {
        Intent mainTabsIntent = new Intent(mainActivity, MainTabsChangingActivity.class);
        mainActivity.startActivity(mainTabsIntent);
    }
}
