/*
 * Inverts the show-YouTube-search-results checkbox on the settings screen on each click of the
 * attached view. XOR with true flips the checked state.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

class ShowYoutubeResultsToggleListener implements View.OnClickListener {
    final SettingsMainActivity settingsActivity;

    ShowYoutubeResultsToggleListener(SettingsMainActivity settingsMainActivity) {
        this.settingsActivity = settingsMainActivity;
    }

    @Override
    public void onClick(View view) {
        this.settingsActivity.mShowYoutubeSearchResultsCheckBox.setChecked(this.settingsActivity.mShowYoutubeSearchResultsCheckBox.isChecked() ^ true);
    }
}
