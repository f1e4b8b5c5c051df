package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.view.View;

class OverflowClickListener2 implements View.OnClickListener {
    final PlaylistAdapter2 adapter;
    final ItemViewHolder holder;

    OverflowClickListener2(PlaylistAdapter2 adapter, ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The position is read from holder.getAdapterPosition() on every click rather than fixed at construction.
        adapter.showContextMenu(v, holder.getAdapterPosition());
    }
}
