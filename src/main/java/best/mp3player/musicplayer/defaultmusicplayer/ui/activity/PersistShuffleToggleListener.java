/*
 * Inverts the persist-shuffle checkbox on the settings screen on each click. XOR with true turns a
 * checked state into unchecked and back.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

class PersistShuffleToggleListener implements View.OnClickListener {
    final SettingsMainActivity settingsActivity;

    PersistShuffleToggleListener(SettingsMainActivity settingsMainActivity) {
        this.settingsActivity = settingsMainActivity;
    }

    @Override
    public void onClick(View view) {
        this.settingsActivity.mPersistShuffleCheckBox.setChecked(this.settingsActivity.mPersistShuffleCheckBox.isChecked() ^ true);
    }
}
