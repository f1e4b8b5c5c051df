package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.widget.CompoundButton;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;

class SettingsPlaybackSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsMainActivity activity;

    SettingsPlaybackSwitchListener(SettingsMainActivity settingsMainActivity) {
        this.activity = settingsMainActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // One checked value sets both the in-memory showSmartPlaylists flag and the stored
        // setShowSmartPlaylists preference, so a toggle leaves both equal.
        PlayerSettings.showSmartPlaylists = isChecked;
        PreferenceStore2.getInstance().setShowSmartPlaylists(isChecked);
    }
}
