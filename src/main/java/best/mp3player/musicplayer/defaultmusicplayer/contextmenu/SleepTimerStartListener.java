/*
 * Start button handler that toggles the sleep timer. When none is running, it reads the hours,
 * minutes and seconds fields, validates them, and starts a SleepTimer only if a song is playing.
 * When one is running, it cancels it and restores the button label. Timer state is shared with
 * SleepTimer and the reset handler through MediaUtils static fields.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.R;

final class SleepTimerStartListener implements Button.OnClickListener {

    final Activity activity;
    final Button startButton;

    SleepTimerStartListener(Activity activity, Button button) {
        this.activity = activity;
        this.startButton = button;
    }

    @Override
    public void onClick(View v) {
        if (!MediaUtils.sleepTimerRunning) {
            long se = MediaUtils.parseLongOrZero(MediaUtils.secsEdit.getText().toString());
            long minu = MediaUtils.parseLongOrZero(MediaUtils.minsEdit.getText().toString());
            long hr = MediaUtils.parseLongOrZero(MediaUtils.hoursEdit.getText().toString());
            // Example: 1 h, 2 min and 5 s give 5,000 + 120,000 + 3,600,000 = 3,725,000 ms; the
            // largest accepted value, 23:59:59, is 86,399,000 ms.
            long mse = (se * 1000) + (minu * 60 * 1000) + (hr * 60 * 60 * 1000);
            // Each field is range-checked on its own, so 90 seconds is rejected rather than
            // carried into minutes; an all-zero time passes this check and is rejected by the next
            // branch.
            if (se < 0 || se >= 60 || minu < 0 || minu >= 60 || hr < 0 || hr >= 24) {
                Toast.makeText(activity.getApplicationContext(),
                        R.string.valid_time_toast, Toast.LENGTH_SHORT).show();
            } else if (mse == 0) {
                Toast.makeText(activity.getApplicationContext(),
                        R.string.valid_time_toast, Toast.LENGTH_SHORT).show();
            } else if (PlayHelperFunctions.playing) {
                // Ticks every 100 ms; the full duration is also passed separately so SleepTimer
                // can report it to analytics when it finishes.
                MediaUtils.sleepTimer = new SleepTimer(this, mse,
                        100, mse).start();
                MediaUtils.sleepTimerRunning = true;
                MediaUtils.sleepTimerDialog.dismiss();
                Toast.makeText(activity.getApplicationContext(),
                        R.string.sleep_timer_set_toast, Toast.LENGTH_SHORT).show();
            } else {
                // With nothing playing, no timer is created, but the dialog still closes.
                Toast.makeText(activity.getApplicationContext(),
                        R.string.no_song_playing_toast, Toast.LENGTH_SHORT).show();
                MediaUtils.sleepTimerDialog.dismiss();
            }
        } else {
            MediaUtils.sleepTimerRunning = false;
            if (MediaUtils.sleepTimer != null) {
                MediaUtils.sleepTimer.cancel();
            }
            startButton.setText(R.string.start_button_text);
        }
    }
}
