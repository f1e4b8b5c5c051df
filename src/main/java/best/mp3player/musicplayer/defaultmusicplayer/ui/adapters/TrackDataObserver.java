/*
 * Passes change events from the composite adapter's secondSongsAdapter on to the composite adapter
 * itself. Before each notify call it recomputes hasItems from the inner adapter's current item
 * count, and positions and counts are passed through unchanged.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import androidx.recyclerview.widget.RecyclerView;

class TrackDataObserver extends RecyclerView.AdapterDataObserver {
    final CompositeAdapter adapter;

    TrackDataObserver(CompositeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        // hasItems is refreshed before notifying, so it is already current when the RecyclerView
        // reacts to the notification and queries the composite adapter.
        adapter.hasItems = adapter.secondSongsAdapter.getItemCount() > 0;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int start, int itemCount) {
        adapter.hasItems = adapter.secondSongsAdapter.getItemCount() > 0;
        adapter.notifyItemRangeChanged(start, itemCount);
    }

    @Override
    public void onItemRangeInserted(int position, int itemCount) {
        adapter.hasItems = adapter.secondSongsAdapter.getItemCount() > 0;
        adapter.notifyItemRangeInserted(position, itemCount);
    }

    @Override
    public void onItemRangeRemoved(int start, int itemCount) {
        adapter.hasItems = adapter.secondSongsAdapter.getItemCount() > 0;
        adapter.notifyItemRangeRemoved(start, itemCount);
    }
}
