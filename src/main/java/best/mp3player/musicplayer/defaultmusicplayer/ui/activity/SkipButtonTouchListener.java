/*
 * Touch listener for the next/previous buttons of the play activity that sets its lastSeekTime
 * back to 0 when the finger lifts. It returns false for every event, so the button's own click and
 * long-press handling still receive the touch.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

class SkipButtonTouchListener implements View.OnTouchListener
{
    final PlayActivity activity;

    SkipButtonTouchListener(PlayActivity anActivity)
    {
        activity = anActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // getActionMasked strips the pointer index bits, so the cases match on the action alone.
        switch (MotionEventCompat.getActionMasked(event))
        {
            // Pressed
            case MotionEvent.ACTION_DOWN:
            {
                Log.d(PlayActivity.logTag, "onTouch() :: Action was DOWN");

                return false;
            }

            // Released
            case MotionEvent.ACTION_UP:
            {
                Log.d(PlayActivity.logTag, "onTouch() :: next/previous button is released UP. Stop fast forwarding if we are doing");

                // Reset on release only; a DOWN event leaves lastSeekTime as it was.
                activity.lastSeekTime = 0L;

                return false;
            }

        }

        return false;
    }


}
