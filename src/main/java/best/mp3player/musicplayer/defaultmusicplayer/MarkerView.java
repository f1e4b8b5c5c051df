/*
 * Image view used as a focusable marker that forwards touch, focus, key and draw events to the
 * single MarkerListener set through setListener. Touch down takes focus and reports the raw x,
 * moves report the raw x, and up reports release. D-pad keys report steps that grow while a key
 * repeats and reset on key up. Key and focus paths check for a missing listener, but the touch
 * path calls it directly, so setListener must run before the view receives touches.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class MarkerView extends androidx.appcompat.widget.AppCompatImageView {
    private int pressCount;
    private MarkerListener listener;

    public MarkerView(Context context, AttributeSet attr) {
        super(context, attr);
        setFocusable(true);
        pressCount = 0;
        listener = null;
    }

    /**
     * Every draw notifies the listener through onCleared.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (listener != null)
            listener.onCleared();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previous) {
        // Only gaining focus is reported, and before the superclass handles the change.
        if (gainFocus && (listener != null))
            listener.onMarkerSelected(this);
        super.onFocusChanged(gainFocus, direction, previous);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // the step grows with the number of repeated key presses
        int index = (int) Math.sqrt(1 + ++pressCount / 2);
        if (listener != null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                listener.onMarkerStepped(this, index);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                listener.onMarkerIndexChanged(this, index);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                listener.onMarkerPressed(this);
                return true;
            }
        }
        // Other keys, or any key while no listener is set, get the default handling.
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // Releasing any key restarts step growth at the smallest step.
        pressCount = 0;
        if (listener != null)
            listener.onReset();
        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestFocus();
                listener.onMarkerScaled(this, event.getRawX());
                break;

            case MotionEvent.ACTION_MOVE:
                listener.onMarkerMoved(this, event.getRawX());
                break;

            case MotionEvent.ACTION_UP:
                listener.onMarkerReleased(this);
                break;
        }
        // Every touch event is consumed, including actions the switch ignores.
        return true;
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }
}
