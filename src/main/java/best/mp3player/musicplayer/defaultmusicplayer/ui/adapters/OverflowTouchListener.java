package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

/**
 * Starts a drag when MotionEventCompat.getActionMasked(event) equals ACTION_DOWN. It returns false so the touch still
 * reaches other handlers.
 */
class OverflowTouchListener implements View.OnTouchListener {
    final PlaylistAdapter2 adapter;
    final ItemViewHolder holder;

    OverflowTouchListener(PlaylistAdapter2 adapter, ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
            adapter.playlistListener.onStartDrag(holder);
        }
        return false;
    }
}
