/*
 * Declares one callback method that takes a RecyclerView.ViewHolder.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderCallback {

    void onItemBound(RecyclerView.ViewHolder viewHolder);

}
