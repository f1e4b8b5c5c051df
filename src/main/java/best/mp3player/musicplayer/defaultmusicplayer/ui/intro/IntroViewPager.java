/*
 * ViewPager that can block all swiping, or swiping in one direction, depending on a mode set from
 * outside. Both touch entry points pass each event through isSwipeAllowed first. A one-way check
 * compares the current x position with the one recorded on the last ACTION_DOWN.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.intro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class IntroViewPager extends ViewPager {

    /**
     * Updated only while a one-way mode is active, since modes 0 and 1 return before
     * checkSwipeDirection is reached.
     */
    private float touchStartX = 0;
    // 0: no swipes, 1: all swipes, 2: no swipe with the finger moving left, 3: no swipe with the finger moving right
    private int allowedSwipeDirection = 1;

    public IntroViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isSwipeAllowed(MotionEvent event) {
        if(allowedSwipeDirection == 0) {
            return false;
        }

        else if(allowedSwipeDirection == 1) {
            return true;
        }

        else {
            // Any value other than 0 and 1 reaches here; values other than 2 and 3 then block
            // nothing.
            return checkSwipeDirection(event, allowedSwipeDirection);
        }
    }

    private boolean checkSwipeDirection(MotionEvent event, int allowedSwipeDirection) {
        boolean permissionToSwipe = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                try {
                    float touchEndX = event.getX();
                    // Example: a touch down at x=300 followed by a move to x=250 gives diffX=-50,
                    // a leftward finger, which mode 2 rejects. Events other than down and move are
                    // always allowed.
                    float diffX = touchEndX - touchStartX;
                    boolean swipeLeft = diffX < 0;
                    boolean swipeRight = diffX > 0;

                    if ((swipeLeft && allowedSwipeDirection == 2)
                            || swipeRight && (allowedSwipeDirection == 3)) {
                        permissionToSwipe = false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    permissionToSwipe = false;
                }

        }

        return permissionToSwipe;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When the swipe is not allowed the pager never sees the event, so it can neither start
        // nor continue a drag.
        return isSwipeAllowed(event) && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isSwipeAllowed(event) && super.onTouchEvent(event);
    }

    public void setAllowedSwipeDirection(int direction) {
        this.allowedSwipeDirection = direction;
    }
}
