/*
 * Forwards a popup menu choice to the adapter's moveListener as the row position captured at
 * construction plus the chosen item id. With no moveListener the choice is dropped, but it still
 * counts as handled.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.view.MenuItem;
import android.widget.PopupMenu;

class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final PlaylistAdapter2 adapter;
    final int position;

    MenuItemClickListener(PlaylistAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (adapter.moveListener != null) {
            adapter.moveListener.onItemMoved(position, item.getItemId());
        }
        return true;
    }
}
