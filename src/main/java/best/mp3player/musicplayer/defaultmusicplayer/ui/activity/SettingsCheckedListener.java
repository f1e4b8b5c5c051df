/*
 * Switch handler that copies the checked state into PlayerSettings.showFloatingLyrics.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.widget.CompoundButton;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;

class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsMainActivity activity;

    SettingsCheckedListener(SettingsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the in-memory flag changes here. Unlike ToggleSettingsListener, nothing is written
        // to a preference store.
        PlayerSettings.showFloatingLyrics=isChecked;
    }

         }
