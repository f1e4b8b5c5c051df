package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.media.AudioManager;
import android.view.View;

/**
 * Click handler for the play screen's volume control.
 */
class VolumeRaiseClickListener implements View.OnClickListener {
    final PlayActivity playActivity;

    VolumeRaiseClickListener(PlayActivity activity) {
        this.playActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // Keeps the music stream volume and shows the system volume UI
        ((AudioManager) this.playActivity.getSystemService("audio")).adjustStreamVolume(3, 0, 1);
    }
}
