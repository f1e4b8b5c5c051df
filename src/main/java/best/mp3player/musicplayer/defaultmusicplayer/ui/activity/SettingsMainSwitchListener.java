/*
 * Switch listener for the auto-suggestions setting: the new state is written both to
 * PlayerSettings.showAutoSuggestions and through PreferenceStore2.setShowAutoSuggestions, so the
 * two hold the same value after each change.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.widget.CompoundButton;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;

class SettingsMainSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsMainActivity activity;

    SettingsMainSwitchListener(SettingsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PlayerSettings.showAutoSuggestions = isChecked;
        PreferenceStore2.getInstance().setShowAutoSuggestions(isChecked);
    }
}
