/*
 * Keeps the editor's start and end markers in step with the two time fields. After any edit,
 * whichever field has focus is parsed as seconds and converted to waveform pixels. The result is
 * stored as startPos or endPos and the display is redrawn.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.text.Editable;
import android.text.TextWatcher;

class TimeEntryTextWatcher implements TextWatcher {

    final RingdroidEditActivity activity;

    TimeEntryTextWatcher(final RingdroidEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Only afterTextChanged reacts; the other two callbacks are empty because TextWatcher requires
     * them.
     */
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    public void afterTextChanged(final Editable s) {
        if (activity.startText.hasFocus()) {
            try {
                // Text that does not parse, such as an empty field, throws and is ignored, leaving
                // the previous position and display unchanged.
                activity.startPos = activity.waveformView.secondsToPixels(Double.parseDouble(activity.startText.getText().toString()));
                activity.updateDisplay();
            } catch (final Exception e) {
            }
        }
        if (activity.endText.hasFocus()) {
            try {
                activity.endPos = activity.waveformView.secondsToPixels(Double.parseDouble(activity.endText.getText().toString()));
                activity.updateDisplay();
            } catch (final Exception e) {
            }
        }
    }
}
