/*
 * Callbacks for dismissing, moving and list-change events on playlist rows.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

public interface PlaylistEventListener {
    public void onItemDismissed(int position);
    public void onItemMoved(int fromPosition, int toPosition);
    public void onListChanged(int fromPosition, int toPosition);
}
