/*
 * Handles the song list's sort popup. A click selects one of four sort columns or toggles
 * ascending order, and the choice goes into PlayerSettings.sortParamForSongList or
 * sortOrderForSongList. The listener then calls clearTracks on PlayerListStore, logs the new pair
 * and saves preferences. The stored strings are the ones SortOrderBuilder's "track" clause
 * matches.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.view.MenuItem;
import android.widget.PopupMenu;

import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;

class TrackSortMenuListener implements PopupMenu.OnMenuItemClickListener {
    TrackSortMenuListener(SortMenuHelper sortMenuHelper) {

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {


        switch (item.getItemId()) {
            case R.id.main_tracks_sortby_title: {
                // Re-selecting the column that is already checked leaves the setting as it is.
                if (!item.isChecked()) {
                    item.setChecked(true);
                    PlayerSettings.sortParamForSongList = "Title";
                }
                break;
            }
            case R.id.main_tracks_sortby_artists: {
                if (!item.isChecked()) {
                    item.setChecked(true);
                    PlayerSettings.sortParamForSongList = "Artist";
                }
                break;
            }
            case R.id.main_tracks_sortby_albums: {
                if (!item.isChecked()) {
                    item.setChecked(true);
                    PlayerSettings.sortParamForSongList = "Album";
                }
                break;
            }
            case R.id.main_tracks_sortby_duration: {
                if (!item.isChecked()) {
                    item.setChecked(true);
                    PlayerSettings.sortParamForSongList = "Duration";
                }
                break;
            }
            case R.id.main_tracks_sortby_ascending: {
                // The ascending item is a toggle whose checked state mirrors the order: a checked
                // item becomes unchecked and DESC, an unchecked one becomes checked and ASC.
                if (item.isChecked()) {
                    item.setChecked(false);
                    PlayerSettings.sortOrderForSongList = "DESC";
                } else {
                    item.setChecked(true);
                    PlayerSettings.sortOrderForSongList = "ASC";
                }
                break;
            }

        }


        // Runs after every click, even for ids the switch does not match, so the track store is
        // cleared and the current settings are saved each time.
        PlayerListStore.getInstance().clearTracks();
        LogHelper.logInfo(SortMenuHelper.TAG, "registerListenerForSongs: sortParamForSongs : " + PlayerSettings.sortParamForSongList + ", sortOrderForSongs : " + PlayerSettings.sortOrderForSongList);
        PreferenceStore2.getInstance().savePreference2();
        return true;
    }
}
