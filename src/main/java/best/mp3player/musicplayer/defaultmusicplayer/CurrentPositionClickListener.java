/*
 * While the editor is playing, a click moves the end marker to the current playback position,
 * converted from milliseconds to waveform pixels, redraws, then pauses.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.view.View;

class CurrentPositionClickListener implements View.OnClickListener {

    final RingdroidEditActivity activity;

    CurrentPositionClickListener(final RingdroidEditActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        {
            // Clicks while playback is stopped do nothing.
            if (activity.isPlaying) {
                activity.endPos = activity.waveformView.millisecsToPixels(activity.player.getCurrentPosition());
                activity.updateDisplay();
                activity.handlePause();
            }
        }
    }
}
