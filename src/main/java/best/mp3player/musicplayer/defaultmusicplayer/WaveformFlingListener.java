/*
 * Gesture listener that hands the horizontal fling velocity, in pixels per second, to the
 * waveform's callbacks, ignoring vertical velocity and consuming the event.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WaveformFlingListener extends GestureDetector.SimpleOnGestureListener{
    final WaveformView waveform;

    WaveformFlingListener(WaveformView waveform) {
        this.waveform = waveform;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        this.waveform.listener.fling( vx );
        return true;
    }
}
