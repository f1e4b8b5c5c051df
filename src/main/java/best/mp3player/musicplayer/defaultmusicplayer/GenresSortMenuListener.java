/*
 * Popup menu listener for genre sorting. The genres item sets sortParamForGenres to Name when not
 * yet checked, and the ascending item flips sortOrderForGenres between ASC and DESC. Every click
 * then calls PlayerListStore.clearFavorites, logs both fields and saves through PreferenceStore2.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.view.MenuItem;
import android.widget.PopupMenu;

import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;

class GenresSortMenuListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * The argument is unused; nothing is kept.
     */
    GenresSortMenuListener(SortMenuHelper sortMenuHelper) {
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id != R.id.main_genres_sortby_ascending) {
            if (id == R.id.main_genres_sortby_genres && !item.isChecked()) {
                item.setChecked(true);
                PlayerSettings.sortParamForGenres = "Name";
            }
        } else if (item.isChecked()) {
            item.setChecked(false);
            PlayerSettings.sortOrderForGenres = "DESC";
        } else {
            item.setChecked(true);
            PlayerSettings.sortOrderForGenres = "ASC";
        }
        // Runs for every click, even on an already checked item or an unmatched id.
        PlayerListStore.getInstance().clearFavorites();
        LogHelper.logInfo(SortMenuHelper.TAG, "registerListenerForGenres: sortParamForGenres : " + PlayerSettings.sortParamForGenres + ", sortOrderForGenres : " + PlayerSettings.sortOrderForGenres);
        PreferenceStore2.getInstance().savePreference2();
        return true;
    }
}
