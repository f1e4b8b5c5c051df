/*
 * Listener told, by position, when one list item is moved, removed or changed.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

public interface PlaylistItemCallback {
         void onItemMoved(int fromPosition, int toPosition);

         void onItemRemoved(int position);

         void onItemChanged(int position);
     }
