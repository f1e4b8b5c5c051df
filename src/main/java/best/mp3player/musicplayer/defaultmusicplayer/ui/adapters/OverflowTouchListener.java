package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.view.MotionEvent;
import android.view.View;

/**
 * Starts a drag when c.h.l.q.a(event) equals ACTION_DOWN. It returns false so the touch still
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
        if (c.h.l.q.a(event) == MotionEvent.ACTION_DOWN) {
            adapter.playlistListener.onStartDrag(holder);
        }
        return false;
    }
}
