/*
 * Receives the result of a confirmed delete started from a row's overflow menu. If the result list
 * holds at least one item, it asks the row's holder to remove the position captured when the menu
 * opened, then shows a short toast. A null or empty result does nothing.
 */
package best.mp3player.musicplayer.defaultmusicplayer.tracklist.holder;

import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.ResultCallback;

import java.util.ArrayList;

class DeleteCallback implements ResultCallback {

    final MenuItemClickListener menuItem;

    DeleteCallback(MenuItemClickListener menuItem) {
        this.menuItem = menuItem;
    }

    @Override
    public void onResult(ArrayList listItems) {
        if (listItems != null && listItems.size() > 0) {
            MenuItemClickListener menuItemClickListener = menuItem;
            menuItemClickListener.holder.onItemRemoved(menuItemClickListener.position, listItems);
            Toast.makeText(menuItem.activity, R.string.single_song_deleted, Toast.LENGTH_SHORT).show();
        }
    }
}
