/*
 * Switch listener for the showYoutubeSearchResults setting. The new state goes into the static
 * PlayerSettings field first, then the activity refreshes the auto-suggestions visibility. The
 * same value is then persisted through PreferenceStore2.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.widget.CompoundButton;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;

class SettingsFlagSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsMainActivity activity;

    SettingsFlagSwitchListener(SettingsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PlayerSettings.showYoutubeSearchResults = isChecked;
        activity.updateAutoSuggestionsVisibility();
        PreferenceStore2.getInstance().setShowYoutubeSearchResults(isChecked);
    }
}
