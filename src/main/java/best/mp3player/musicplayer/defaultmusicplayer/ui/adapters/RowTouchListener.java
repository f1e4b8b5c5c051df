/*
 * Touch handler for one row of MainTabsAdapter. On a finger-down it asks the adapter's listener to
 * start dragging this row's holder, and it returns false so the event still reaches the row's
 * other handlers.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

class RowTouchListener implements View.OnTouchListener {
    final MainTabsAdapter host;
    final MainTabViewHolder holder;

    RowTouchListener(MainTabsAdapter owner, MainTabViewHolder holder) {
        this.host = owner;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
            host.listener.startDrag(holder);
        }
        return false;
    }
}
