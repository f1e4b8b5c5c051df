/*
 * Handles choices from the podcast sort popup. Each choice writes the static queue sort settings
 * in PlayerSettings, then the owning activity reloads its tracks and the choice is saved through
 * savePodcastSort. The field is kept in sortParamForQueue and the direction in sortOrderForQueue,
 * so changing one keeps the other.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.view.MenuItem;
import android.widget.PopupMenu;

import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.AudioBookPodcastActivity;

class PodcastSortListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * Source of the activity that showed the menu. It is read on each click, and a null result
     * only skips the refresh.
     */
    final SortMenuHelper sortMenuHelper;

     PodcastSortListener(SortMenuHelper sortMenuHelper) {
        this.sortMenuHelper = sortMenuHelper;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.podcast_tracks_sortby_albums:
                // A field choice acts only if the item is unchecked. Choosing the field that is
                // already checked leaves the settings alone, but the refresh and save below still
                // run.
                if (!menuItem.isChecked()) {
                    menuItem.setChecked(true);
                    PlayerSettings.sortParamForQueue = "Album";
                    break;
                }
                break;
            case R.id.podcast_tracks_sortby_artists:
                if (!menuItem.isChecked()) {
                    menuItem.setChecked(true);
                    PlayerSettings.sortParamForQueue = "Artist";
                    break;
                }
                break;
            case R.id.podcast_tracks_sortby_ascending:
                // The ascending item toggles. Unchecked to checked sets ASC, checked to unchecked
                // sets DESC, so two taps in a row give ASC and then DESC.
                if (!menuItem.isChecked()) {
                    menuItem.setChecked(true);
                    PlayerSettings.sortOrderForQueue = "ASC";
                    break;
                } else {
                    menuItem.setChecked(false);
                    PlayerSettings.sortOrderForQueue = "DESC";
                    break;
                }
            case R.id.podcast_tracks_sortby_duration:
                if (!menuItem.isChecked()) {
                    menuItem.setChecked(true);
                    PlayerSettings.sortParamForQueue = "Duration";
                    break;
                }
                break;
            case R.id.podcast_tracks_sortby_title:
                if (!menuItem.isChecked()) {
                    menuItem.setChecked(true);
                    PlayerSettings.sortParamForQueue = "Title";
                    break;
                }
                break;
        }
        // Reached for every item id, even one not matched above, so any click leads to a refresh,
        // a log line and a save.
        final AudioBookPodcastActivity audioBookOrPodcastActivity = (AudioBookPodcastActivity) this.sortMenuHelper.activity;
        if (audioBookOrPodcastActivity != null) {
            audioBookOrPodcastActivity.refreshTracks();
        }
        LogHelper.logInfo(SortMenuHelper.TAG,"registerListenerForPodcast: sortParamForPodcast : " + PlayerSettings.sortParamForQueue + ", sortOrderForPodcast : " + PlayerSettings.sortOrderForQueue);
        PreferenceStore2.getInstance().savePodcastSort();
        return true;
    }
}
