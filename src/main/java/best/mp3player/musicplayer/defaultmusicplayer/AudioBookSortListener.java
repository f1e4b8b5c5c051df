/*
 * Handles choices from the audiobook sort popup. Each choice updates the shared static sort
 * settings in PlayerSettings, then the owning activity reloads its track list and the choice is
 * saved through PreferenceStore2. The sort field and the sort direction live in two separate
 * fields, sortParamForSearch and sortOrderForSearch, so changing one keeps the other as it was.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.view.MenuItem;
import android.widget.PopupMenu;

import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.AudioBookPodcastActivity;

class AudioBookSortListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * Source of the activity that showed the menu. It is read on every click, and a null result
     * only skips the refresh.
     */
    final SortMenuHelper sortMenuHelper;

   AudioBookSortListener(SortMenuHelper sortMenuHelper) {
        this.sortMenuHelper = sortMenuHelper;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.audiobook_tracks_sortby_albums:
                // Field choices act only when the item is not yet checked. Choosing the field that
                // is already checked changes nothing here, but the refresh and save below still
                // run.
                if (!menuItem.isChecked()) {
                    menuItem.setChecked(true);
                    PlayerSettings.sortParamForSearch = "Album";
                    break;
                }
                break;
            case R.id.audiobook_tracks_sortby_artists:
                if (!menuItem.isChecked()) {
                    menuItem.setChecked(true);
                    PlayerSettings.sortParamForSearch = "Artist";
                    break;
                }
                break;
            case R.id.audiobook_tracks_sortby_ascending:
                // The ascending item is a toggle. Unchecked to checked sets ASC, checked to
                // unchecked sets DESC; two taps in a row give ASC and then DESC.
                if (!menuItem.isChecked()) {
                    menuItem.setChecked(true);
                    PlayerSettings.sortOrderForSearch = "ASC";
                    break;
                } else {
                    menuItem.setChecked(false);
                    PlayerSettings.sortOrderForSearch = "DESC";
                    break;
                }
            case R.id.audiobook_tracks_sortby_duration:
                if (!menuItem.isChecked()) {
                    menuItem.setChecked(true);
                    PlayerSettings.sortParamForSearch = "Duration";
                    break;
                }
                break;
            case R.id.audiobook_tracks_sortby_title:
                if (!menuItem.isChecked()) {
                    menuItem.setChecked(true);
                    PlayerSettings.sortParamForSearch = "Title";
                    break;
                }
                break;
        }
        // Runs for every item id, including ids not matched above, so an unknown item still causes
        // a refresh, a log line and a save.
        AudioBookPodcastActivity audioBookOrPodcastActivity =(AudioBookPodcastActivity )this.sortMenuHelper.activity ;
        if (audioBookOrPodcastActivity != null) {
            audioBookOrPodcastActivity.refreshTracks();
        }
        LogHelper.logInfo(SortMenuHelper.TAG,  "registerListenerForAudioBook: sortParamForAudioBook : " + PlayerSettings.sortParamForSearch + ", sortOrderForAudioBook : " + PlayerSettings.sortOrderForSearch);
        PreferenceStore2.getInstance().saveAudioBookSort();
        // Returning true marks the click as handled.
        return true;
    }
}
