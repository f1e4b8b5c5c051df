/*
 * Countdown created by SleepTimerStartListener. While the shared running flag is set, each tick
 * writes the remaining hours, minutes and seconds into the MediaUtils edit fields. When it ends,
 * it logs the chosen duration to two analytics trackers, clears MediaUtils.sleepTimerRunning and
 * pauses playback if a song is playing. Because the flag gates the tick updates, clearing it stops
 * the display without cancelling the countdown.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import android.os.CountDownTimer;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController;

class SleepTimer extends CountDownTimer {

    final SleepTimerStartListener owner;
    final long totalMillis;

    SleepTimer(SleepTimerStartListener owner, long millisInFuture, long countDownInterval, long totalMillis) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.totalMillis = totalMillis;
    }

    @Override
    public void onFinish() {
        FirebaseAnalyticsLogger.getInstance().logSleepTimerUsed(totalMillis);
        AnalyticsTracker.getInstance().trackSleepTimerUsed(totalMillis);
        // Cleared before the playing check, so the flag resets even when nothing is playing and no
        // pause happens.
        MediaUtils.sleepTimerRunning = false;
        if (PlayHelperFunctions.playing) {
            MusicPlaybackController.handlePause(owner.activity.getApplicationContext());
            Toast.makeText(owner.activity.getApplicationContext(), R.string.sleep_time_over_toast,
                    Toast.LENGTH_SHORT).show();
            // The dialog may already be closed or absent; any exception from dismissing it is
            // swallowed.
            try {
                MediaUtils.sleepTimerDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (MediaUtils.sleepTimerRunning) {
            // Example: 3,725,000 ms left gives 3,725 s % 60 = 5 seconds, 62 minutes % 60 = 2, and
            // 1 hour. Hours wrap at 24, which the start handler's 23-hour limit keeps out of
            // reach.
            int seconds = (int) (millisUntilFinished / 1000) % 60;
            int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
            int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
            try {
                MediaUtils.secsEdit.setText(Integer.toString(seconds));
                MediaUtils.minsEdit.setText(Integer.toString(minutes));
                MediaUtils.hoursEdit.setText(Integer.toString(hours));
            } catch (Exception ignored) {
            }
        }
    }
}
