/*
 * Opens the overflow menu for the row whose button was tapped, using the holder's current adapter
 * position. A position of -1, meaning the holder has no adapter row, is ignored.
 */
package best.mp3player.musicplayer.defaultmusicplayer.tracklist.holder;

import android.view.View;

class OverflowClickListener implements View.OnClickListener {

    final TrackViewHolder viewHolder;

    OverflowClickListener(TrackViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        int index = viewHolder.getAdapterPosition();
        if (index != -1) {
            TrackViewHolder viewHolder = this.viewHolder;
            viewHolder
                    .showOverflowMenu(v, viewHolder.activity, viewHolder.callback
                            , index);
        }

    }
}
