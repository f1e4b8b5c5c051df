/*
 * Click listener that inverts fullAlbumArtCheckBox on SettingsMainActivity, so a click on the view
 * it is attached to acts like tapping the box itself. setChecked also fires any checked-change
 * listener on the box.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

/**
 * Flips the lock-screen album art box.
 */
class SettingsMainToggleClickListener implements View.OnClickListener {
    final SettingsMainActivity activity;

    SettingsMainToggleClickListener(SettingsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.fullAlbumArtCheckBox.isChecked()) {
            activity.fullAlbumArtCheckBox.setChecked(false);
        } else {
            activity.fullAlbumArtCheckBox.setChecked(true);
        }
    }
}
