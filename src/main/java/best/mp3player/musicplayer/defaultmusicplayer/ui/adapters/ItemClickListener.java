/*
 * Opens the playlist overflow menu for whatever row its holder is bound to, reading the position
 * at click time rather than at bind time.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.PlaylistInfo;

class ItemClickListener implements View.OnClickListener {
    final PlaylistViewHolder2 holder;

    ItemClickListener(final PlaylistViewHolder2 holder, final PlaylistAdapter playlistAdapter) {
        this.holder = holder;
    }

    public void onClick(final View view) {
        final int position = this.holder.getAdapterPosition();
        // -1 is RecyclerView.NO_POSITION, returned while the holder's row is being removed or not
        // yet laid out; such clicks are ignored.
        if (position != -1) {
            this.holder.adapter.showPlaylistMenu(view, this.holder.adapter.activity, (PlaylistInfo) this.holder.adapter.items.get(position));
        }
    }
}
