/*
 * Callback through which a row asks its owner to begin dragging the given view holder.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import androidx.recyclerview.widget.RecyclerView;

public interface StartDragListener {

    void startDrag(RecyclerView.ViewHolder viewHolder);

}
