package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import androidx.recyclerview.widget.l3;

/**
 * Listener for a loaded playlist list, single removals and a full clear.
 */
public interface PlaylistListCallback {
         void onLoaded(l3 result);

         void onItemRemoved(int position);

         void onCleared();
     }
