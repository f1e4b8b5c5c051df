/*
 * Reset button handler that restores the start button label, re-enables and empties the three time
 * fields, cancels any sleep timer and clears the running flag.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import android.view.View;
import android.widget.Button;

import best.mp3player.musicplayer.defaultmusicplayer.R;

final class SleepTimerResetListener implements Button.OnClickListener {

    final Button resetButton;

    SleepTimerResetListener(Button button) {
        this.resetButton = button;
    }

    @Override
    public void onClick(View v) {
        resetButton.setText(R.string.start_button_text);
        MediaUtils.enableEditText(MediaUtils.hoursEdit);
        MediaUtils.enableEditText(MediaUtils.minsEdit);
        MediaUtils.enableEditText(MediaUtils.secsEdit);
        MediaUtils.hoursEdit.setText("");
        MediaUtils.minsEdit.setText("");
        MediaUtils.secsEdit.setText("");
        // The shared timer is null until one has been started, hence the check.
        if (MediaUtils.sleepTimer != null) {
            MediaUtils.sleepTimer.cancel();
        }
        MediaUtils.sleepTimerRunning = false;
    }
}
