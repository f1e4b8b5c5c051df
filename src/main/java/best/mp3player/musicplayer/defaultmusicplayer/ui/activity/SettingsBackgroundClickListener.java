/*
 * Opens BgsSelectionActivity from the settings screen with three extras:
 * PlayerSettings.backgroundList under bgPacksToView, the label set as background under
 * buttonString, and false under fromStore. The list is read at click time, so each launch passes
 * its current contents.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.Intent;
import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;

class SettingsBackgroundClickListener implements View.OnClickListener {
    final SettingsMainActivity activity;

    SettingsBackgroundClickListener(SettingsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent bgSelectionIntent = new Intent(activity, BgsSelectionActivity.class);
        bgSelectionIntent.putStringArrayListExtra("bgPacksToView", PlayerSettings.backgroundList);
        bgSelectionIntent.putExtra("buttonString", "set as background");
        bgSelectionIntent.putExtra("fromStore", false);
        activity.startActivity(bgSelectionIntent);
    }
}
