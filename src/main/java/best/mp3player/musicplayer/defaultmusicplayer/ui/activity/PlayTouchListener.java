/*
 * Touch handler that hands every event to the given gesture detector.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class PlayTouchListener implements View.OnTouchListener {
    final PlayActivity activity;
    final GestureDetector detector;

    PlayTouchListener(PlayActivity activity, GestureDetector detector) {
        this.activity = activity;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning the detector's result lets events it does not consume fall through to the
        // view's other handling.
        return detector.onTouchEvent(event);
    }
}
