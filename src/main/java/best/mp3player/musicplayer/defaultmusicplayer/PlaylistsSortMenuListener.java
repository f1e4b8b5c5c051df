/*
 * Popup menu listener for playlist sorting. The date-added, date-modified and name items set
 * sortParamForPlaylists when not already checked, and the ascending item toggles
 * sortOrderForPlaylists between ASC and DESC. Every click is then logged and saved through
 * PreferenceStore2, with no PlayerListStore call, unlike the artist and genre listeners.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.view.MenuItem;
import android.widget.PopupMenu;

import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;

class PlaylistsSortMenuListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * The SortMenuHelper argument is ignored; no state is kept.
     */
    PlaylistsSortMenuListener(SortMenuHelper sortMenuHelper) {
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        // A checked ascending item means ASC. Clicking it while checked unchecks it and stores
        // DESC, otherwise it checks it and stores ASC.
        if (id != R.id.main_playlists_sortby_ascending) {
            if (id != R.id.main_playlists_sortby_date_added) {
                if (id != R.id.main_playlists_sortby_date_modified) {
                    // Clicking an already checked key item leaves the field as is, but the log and
                    // save below still run.
                    if (id == R.id.main_playlists_sortby_playlist_name && !item.isChecked()) {
                        item.setChecked(true);
                        PlayerSettings.sortParamForPlaylists = "Name";
                    }
                } else if (!item.isChecked()) {
                    item.setChecked(true);
                    PlayerSettings.sortParamForPlaylists = "Date_Modified";
                }
            } else if (!item.isChecked()) {
                item.setChecked(true);
                PlayerSettings.sortParamForPlaylists = "Date_Added";
            }
        } else if (item.isChecked()) {
            item.setChecked(false);
            PlayerSettings.sortOrderForPlaylists = "DESC";
        } else {
            item.setChecked(true);
            PlayerSettings.sortOrderForPlaylists = "ASC";
        }
        LogHelper.logInfo(SortMenuHelper.TAG, "registerListenerForPlaylists: sortParamForPlaylists : " + PlayerSettings.sortParamForPlaylists + ", sortOrderForPlaylists : " + PlayerSettings.sortOrderForPlaylists);
        PreferenceStore2.getInstance().savePreference2();
        return true;
    }
}
