/*
 * Bridges the playback speed seek bar to PlaybackSpeedDialog by passing each user-made progress
 * value, with the application context, to applySpeedIndex.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.app.Activity;
import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final Activity activity;

    final PlaybackSpeedDialog dialog;

    SeekBarListener(PlaybackSpeedDialog dialog2, Activity activity2) {
        this.dialog = dialog2;
        this.activity = activity2;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes with fromUser false, such as setProgress calls from code, are ignored, so
        // setting the bar's position never re-applies a speed.
        if (fromUser) {
            this.dialog.applySpeedIndex(this.activity.getApplicationContext(), progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
