/*
 * Touch listener for a now-playing row that passes the row's holder to the adapter listener's
 * onItemBound as soon as a press begins.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

class PressTouchListener implements View.OnTouchListener {
    final NowPlayingRecyclerAdapter owner;

    final TrackViewHolder2 item;

    PressTouchListener(NowPlayingRecyclerAdapter owner2, TrackViewHolder2 item2) {
        this.owner = owner2;
        this.item = item2;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // masked action 0 is ACTION_DOWN
        if (MotionEventCompat.getActionMasked(event) == 0) {
            this.owner.listener.onItemBound(this.item);
        }
        // Returning false leaves the event unconsumed, so the view's own click and long-press
        // handling still run.
        return false;
    }
}
