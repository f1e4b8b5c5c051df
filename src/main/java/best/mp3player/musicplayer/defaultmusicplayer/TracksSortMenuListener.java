/*
 * Sort popup listener for the tracks screen. The album, artist, duration and title items set
 * PlayerSettings.sortParamForTracks when not already checked, and the ascending item toggles
 * sortOrderForTracks between ASC and DESC. The helper's activity then reloads its tracks. Unlike
 * the other sort listeners, it neither logs nor saves through PreferenceStore2.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.view.MenuItem;
import android.widget.PopupMenu;

import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.TrackSelectionActivity;

class TracksSortMenuListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Kept so that after each click the listener can reach the helper's activity.
     */
    final SortMenuHelper sortMenuHelper;

    TracksSortMenuListener(SortMenuHelper sortMenuHelper) {
        this.sortMenuHelper = sortMenuHelper;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.main_tracks_sortby_albums:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    PlayerSettings.sortParamForTracks = "Album";
                    break;
                }
                break;
            case R.id.main_tracks_sortby_artists:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    PlayerSettings.sortParamForTracks = "Artist";
                    break;
                }
                break;
            // Checked means ascending: clicking a checked item unchecks it and stores DESC,
            // otherwise it checks it and stores ASC.
            case R.id.main_tracks_sortby_ascending:
                if (item.isChecked()) {
                    item.setChecked(false);
                    PlayerSettings.sortOrderForTracks = "DESC";
                    break;
                }
                item.setChecked(true);
                PlayerSettings.sortOrderForTracks = "ASC";
                break;
            case R.id.main_tracks_sortby_duration:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    PlayerSettings.sortParamForTracks = "Duration";
                    break;
                }
                break;
            case R.id.main_tracks_sortby_title:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    PlayerSettings.sortParamForTracks = "Title";
                    break;
                }
                break;
        }
        // A null activity skips the reload, and an activity of any other type throws
        // ClassCastException at this cast.
        TrackSelectionActivity activity = (TrackSelectionActivity) this.sortMenuHelper.activity;
        if (activity != null) {
            // Runs after every click, even when no field changed.
            activity.reloadTracks();
        }
        return true;
    }
}
