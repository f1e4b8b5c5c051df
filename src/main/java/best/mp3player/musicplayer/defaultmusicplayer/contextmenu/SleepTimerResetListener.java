package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import android.view.View;
import android.widget.Button;

import best.mp3player.musicplayer.defaultmusicplayer.R;

/**
 * Clears and re-enables the time fields, stops any timer, and resets the button label to start.
 */
final class SleepTimerResetListener implements Button.OnClickListener {

    final Button resetButton;

    SleepTimerResetListener(Button button) {
        this.resetButton = button;
    }

    @Override
    public void onClick(View v) {
        resetButton.setText(R.string.start_button_text);
        AppUtils.enableEditText(AppUtils.hoursEdit);
        AppUtils.enableEditText(AppUtils.minsEdit);
        AppUtils.enableEditText(AppUtils.secsEdit);
        AppUtils.hoursEdit.setText("");
        AppUtils.minsEdit.setText("");
        AppUtils.secsEdit.setText("");
        if (AppUtils.sleepTimer != null) {
            AppUtils.sleepTimer.cancel();
        }
        // The flag is cleared even when no timer was ever created.
        AppUtils.sleepTimerRunning = false;
    }
}
