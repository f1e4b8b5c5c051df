/*
 * Handles clicks in a folder row's popup menu and passes the chosen menu id, together with that
 * row's list item, on to the adapter's ItemChangeListener.
 */
package best.mp3player.musicplayer.defaultmusicplayer.adapters;

import android.view.MenuItem;
import android.widget.PopupMenu;

class FolderMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    final int position;
    final FoldersAdapter adapter;

    FolderMenuClickListener(FoldersAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The position was fixed when the popup was built, so the item is looked up again in the
        // adapter's current list at click time. Returning false does not mark the click as
        // handled.
        adapter.callback.onItemChanged(item.getItemId(), (adapter.items).get(position));
        return false;
    }
}
