/*
 * Forwards data-change events from thirdSongsAdapter to the owning CompositeAdapter. Each handler
 * first recomputes CompositeAdapter's hasItems flag from the inner count. Range positions are
 * passed through unchanged, so inner positions are used as positions in CompositeAdapter.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import androidx.recyclerview.widget.RecyclerView;

class AlbumAdapterObserver extends RecyclerView.AdapterDataObserver {
    final CompositeAdapter this_;

   AlbumAdapterObserver(CompositeAdapter this_) {
       this.this_ = this_;
    }


    @Override
    public void onChanged() {
        // hasItems is refreshed before each notify call, so CompositeAdapter code that reacts to
        // the notification sees the current emptiness.
        this_.hasItems = this_.thirdSongsAdapter.getItemCount() > 0;
        this_.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int i, int i2) {
        this_.hasItems = this_.thirdSongsAdapter.getItemCount() > 0;
        this_.notifyItemRangeChanged(i, i2);
    }

    @Override
    public void onItemRangeInserted(final int startIndex, final int count) {
        this_.hasItems = this_.thirdSongsAdapter.getItemCount() > 0;
        this_.notifyItemRangeInserted(startIndex, count);
    }

    @Override
    public void onItemRangeRemoved(final int startIndex, final int count) {
        this_.hasItems = this_.thirdSongsAdapter.getItemCount() > 0;
        this_.notifyItemRangeRemoved(startIndex, count);
    }
}
