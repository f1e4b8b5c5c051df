/*
 * Flips the crossfade checkbox on SettingsMainActivity when the attached view is clicked, so a tap
 * on the whole row acts like a tap on the box; setChecked still triggers any change listener on
 * the box.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

class CrossfadeToggleClickListener implements View.OnClickListener {
    final SettingsMainActivity activity;

    CrossfadeToggleClickListener(SettingsMainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (this.activity.mCrossfadeCheckBox.isChecked()) {
            this.activity.mCrossfadeCheckBox.setChecked(false);
        } else {
            this.activity.mCrossfadeCheckBox.setChecked(true);
        }
    }
}
