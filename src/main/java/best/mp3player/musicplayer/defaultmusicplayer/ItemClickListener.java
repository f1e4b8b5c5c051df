/*
 * When a row is clicked, finds the row's current position in the holder's owning
 * NowPlayingRecyclerAdapter and opens that adapter's long-click menu for the song at that
 * position.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.youtube.metadata.SongMetaData;

class ItemClickListener implements View.OnClickListener {
    final TrackViewHolder2 holder;

    ItemClickListener(TrackViewHolder2 holder, NowPlayingRecyclerAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {

        // The position is read at click time, so it stays correct after items move. NO_POSITION,
        // which means the row has no place in the adapter right now, is ignored.
        int pos = this.holder.getAdapterPosition();
        if (pos != RecyclerView.NO_POSITION) {
            NowPlayingRecyclerAdapter adapter = this.holder.owner;
            adapter.showLongClickMenu(view, adapter.activity, (SongMetaData) adapter.items.get(pos));
        }
    }
}
