/*
 * Gesture callbacks for the play screen, where a double tap toggles the favourite state in a
 * background task.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.os.AsyncTask;
import android.view.GestureDetector;
import android.view.MotionEvent;

class PlayGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PlayActivity activity;

    PlayGestureListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // GestureDetector reports taps, including double taps, only when onDown returns true.
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {

        // THREAD_POOL_EXECUTOR lets the task run in parallel instead of queueing behind other
        // AsyncTasks on the default serial executor.
        new ToggleFavouriteTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {

        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }
}
