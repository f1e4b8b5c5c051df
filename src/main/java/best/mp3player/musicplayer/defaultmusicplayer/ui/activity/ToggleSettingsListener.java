/*
 * Switch handler that sets PlayerSettings.swipeRemoveStopMusic from the checked state and saves it
 * through PreferenceStore2.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.widget.CompoundButton;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;

class ToggleSettingsListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsMainActivity activity;

    ToggleSettingsListener(SettingsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PlayerSettings.swipeRemoveStopMusic=isChecked;
        // The save call takes no value, so the flag is assigned before it.
        PreferenceStore2.getInstance().saveSwipeRemoveStopMusic();
    }

             }
