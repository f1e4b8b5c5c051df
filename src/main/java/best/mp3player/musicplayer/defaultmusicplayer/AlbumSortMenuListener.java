/*
 * Handles the album list's sort popup. A click either picks the sort column (name or track count)
 * or toggles the direction, and the choice is stored in static PlayerSettings fields that
 * SortOrderBuilder's album-list clause reads. The listener then calls clearQueue on
 * PlayerListStore, logs the new pair and saves preferences.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.view.MenuItem;
import android.widget.PopupMenu;

import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;

class AlbumSortMenuListener implements PopupMenu.OnMenuItemClickListener {
    AlbumSortMenuListener(SortMenuHelper sortMenuHelper) {

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.main_albums_sortby_albums: {
                // Re-selecting the column that is already checked leaves the setting as it is, so
                // only a new choice rewrites it.
                if (!item.isChecked()) {
                    item.setChecked(true);
                    PlayerSettings.sortParamForAlbumList = "Name";
                }
                break;
            }
            case R.id.main_albums_sortby_nooftracks: {
                if (!item.isChecked()) {
                    item.setChecked(true);
                    PlayerSettings.sortParamForAlbumList = "No_of_tracks";
                }
                break;
            }
            case R.id.main_albums_sortby_ascending: {
                // The ascending item is a toggle whose checked state mirrors the order: a checked
                // item becomes unchecked and DESC, an unchecked one becomes checked and ASC.
                if (item.isChecked()) {
                    item.setChecked(false);
                    PlayerSettings.sortOrderForAlbumList = "DESC";
                } else {
                    item.setChecked(true);
                    PlayerSettings.sortOrderForAlbumList = "ASC";
                }
                break;
            }
            default: {

            }
        }



        // Runs after every click, even for ids the switch does not match, so the store is cleared
        // and preferences are saved with whatever settings are current.
        PlayerListStore.getInstance().clearQueue();

        LogHelper.logInfo(SortMenuHelper.TAG, "registerListenerForAlbums: sortParamForAlbums : " + PlayerSettings.sortParamForAlbumList + ", sortOrderForAlbums : " + PlayerSettings.sortOrderForAlbumList);
        PreferenceStore2.getInstance().savePreference2();
        return true;
    }
}
