/*
 * Relays every change of the composite's item adapter to the composite. Each callback first
 * updates the owner's hasItems from whether the item adapter still has any rows, then fires the
 * matching notify call. The start positions and counts it passes are the item adapter's own,
 * unshifted.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import androidx.recyclerview.widget.RecyclerView;

// Forwards changes of the item adapter to the composite adapter
class ItemAdapterObserver extends RecyclerView.AdapterDataObserver {
    final CompositeAdapter owner;

    ItemAdapterObserver(CompositeAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        owner.hasItems = owner.itemAdapter.getItemCount() > 0;
        owner.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        owner.hasItems = owner.itemAdapter.getItemCount() > 0;
        owner.notifyItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        owner.hasItems = owner.itemAdapter.getItemCount() > 0;
        owner.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        owner.hasItems = owner.itemAdapter.getItemCount() > 0;
        owner.notifyItemRangeRemoved(positionStart, itemCount);
    }


}
