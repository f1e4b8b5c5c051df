package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Listener for a drag start, single removals and a full clear.
 */
public interface PlaylistListCallback {
         void onStartDrag(RecyclerView.ViewHolder result);

         void onItemRemoved(int position);

         void onCleared();
     }
