/*
 * Click handler for a row's overflow button that asks the row's adapter to show the popup menu for
 * the playlist at the holder's current position.
 */
package best.mp3player.musicplayer.defaultmusicplayer.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.PlaylistInfo;

/**
 * Opens the popup menu of a playlist row.
 */
class OverflowClickListener2 implements View.OnClickListener {
     final PlaylistViewHolder viewHolder;

    OverflowClickListener2(
            PlaylistViewHolder viewHolder, PlaylistRecyclerAdapter adapter) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        int position = viewHolder.getAdapterPosition();
        // NO_POSITION means the row is being removed or not yet laid out, so the click is ignored.
        if (position != RecyclerView.NO_POSITION) {
            viewHolder.adapter.showPopupMenu(view, viewHolder.adapter.activity, (PlaylistInfo) viewHolder.adapter.getItem(position), position);
        }
    }
}
