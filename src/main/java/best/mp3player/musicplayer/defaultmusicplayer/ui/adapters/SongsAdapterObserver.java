/*
 * Relays data change events to a CompositeAdapter, refreshing its hasItems flag from
 * firstSongsAdapter's count before each notification. Positions and counts are passed on
 * unchanged, with no offset added.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import androidx.recyclerview.widget.RecyclerView;

/**
 * This class signals the changes in data for the recyclerview and propagates them to its parent
 */

class SongsAdapterObserver extends RecyclerView.AdapterDataObserver {

    final CompositeAdapter adapter;

    SongsAdapterObserver(CompositeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        // hasItems is set before notifying, so rebinding in the composite adapter already sees the
        // new value; the same order holds in every callback below.
        adapter.hasItems = adapter.firstSongsAdapter.getItemCount() > 0;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        adapter.hasItems = adapter.firstSongsAdapter.getItemCount() > 0;
        adapter.notifyItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        adapter.hasItems = adapter.firstSongsAdapter.getItemCount() > 0;
        adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        adapter.hasItems = adapter.firstSongsAdapter.getItemCount() > 0;
        adapter.notifyItemRangeRemoved(positionStart, itemCount);
    }
}
