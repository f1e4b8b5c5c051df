/*
 * Inverts the show-smart-playlists checkbox on the settings screen on each click of the attached
 * view. XOR with true flips the checked state.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

class ShowSmartPlaylistsToggleListener implements View.OnClickListener {
    final SettingsMainActivity settingsActivity;

    ShowSmartPlaylistsToggleListener(SettingsMainActivity settingsMainActivity) {
        this.settingsActivity = settingsMainActivity;
    }

    @Override
    public void onClick(View view) {
        this.settingsActivity.mShowSmartPlaylistsCheckBox.setChecked(this.settingsActivity.mShowSmartPlaylistsCheckBox.isChecked() ^ true);
    }
}
