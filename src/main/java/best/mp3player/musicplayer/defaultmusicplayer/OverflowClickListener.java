/*
 * Click listener for a track row's overflow button that opens the adapter's popup menu for the
 * song at the row's current position.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.util.Log;
import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;

class OverflowClickListener implements View.OnClickListener {
    final TrackViewHolder holder;

    OverflowClickListener(TrackViewHolder trackViewHolder, RingtoneListAdapter trackRecylerAdapter) {
        this.holder = trackViewHolder;
    }

    @Override
    public void onClick(View view) {
        int adapterPosition = holder.getAdapterPosition();
        Log.d("PIPLAYER", "trackRecylerAdapter adapterpos - " + adapterPosition);
        // getAdapterPosition returns -1 while the row is not bound to an item, so the click is
        // then dropped instead of indexing songs.
        if (adapterPosition != -1)
            holder.adapter.showPopupMenu(view, holder.adapter.activity, (Song) holder.adapter.songs.get(adapterPosition));
    }
}
