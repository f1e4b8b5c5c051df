/*
 * Handles clicks in the artists sort popup by writing the chosen key or order into PlayerSettings'
 * static artist fields. The name, album-count and track-count items act only when not already
 * checked, while the ascending item flips between ASC and DESC on each click. After any click it
 * calls PlayerListStore.clearRecentList, logs both fields and saves through PreferenceStore2.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.view.MenuItem;
import android.widget.PopupMenu;

import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;

class ArtistsSortMenuListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * The SortMenuHelper argument is not stored; the listener keeps no state of its own.
     */
    ArtistsSortMenuListener(SortMenuHelper sortMenuHelper) {
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id != R.id.main_artists_sortby_artists) {
            // The ascending item is a toggle: a checked click unchecks it and stores DESC, an
            // unchecked click checks it and stores ASC.
            if (id != R.id.main_artists_sortby_ascending) {
                if (id != R.id.main_artists_sortby_noofalbums) {
                    // Clicking an already checked key item, or an id matched by no branch, changes
                    // no field, yet the clear, log and save below still run.
                    if (id == R.id.main_artists_sortby_nooftracks && !item.isChecked()) {
                        item.setChecked(true);
                        PlayerSettings.sortParamForArtists = "No_of_tracks";
                    }
                } else if (!item.isChecked()) {
                    item.setChecked(true);
                    PlayerSettings.sortParamForArtists = "No_of_Albums";
                }
            } else if (item.isChecked()) {
                item.setChecked(false);
                PlayerSettings.sortOrderForArtists = "DESC";
            } else {
                item.setChecked(true);
                PlayerSettings.sortOrderForArtists = "ASC";
            }
        } else if (!item.isChecked()) {
            item.setChecked(true);
            PlayerSettings.sortParamForArtists = "Name";
        }
        // Runs after every click, whichever branch was taken.
        PlayerListStore.getInstance().clearRecentList();
        LogHelper.logInfo(SortMenuHelper.TAG, "registerListenerForArtists: sortParamForArtists : " + PlayerSettings.sortParamForArtists + ", sortOrderForArtists : " + PlayerSettings.sortOrderForArtists);
        PreferenceStore2.getInstance().savePreference2();
        // Returning true marks the click as consumed.
        return true;
    }
}
