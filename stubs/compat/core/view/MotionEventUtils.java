// Stand-in for the unserved made-up package compat.core.view: MotionEventUtils.actionOf is the
// masked action of a touch event (as MotionEventCompat.getActionMasked).
package compat.core.view;

import android.view.MotionEvent;

public final class MotionEventUtils {

    private MotionEventUtils() {
    }

    public static int actionOf(MotionEvent event) {
        return event.getActionMasked();
    }
}
