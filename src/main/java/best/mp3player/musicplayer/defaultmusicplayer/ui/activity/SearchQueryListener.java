/*
 * Keeps the track selection screen's search text in step with the search view. It refreshes the
 * track list on every text change and on submit.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

class SearchQueryListener implements androidx.appcompat.widget.SearchView.OnQueryTextListener {
    final TrackSelectionActivity trackActivity;

    SearchQueryListener(TrackSelectionActivity trackSelectionActivity) {
        this.trackActivity = trackSelectionActivity;
    }

    @Override
    public boolean onQueryTextChange(String str) {
        // A null or empty query is stored as an empty string, so searchText is not set to null
        // here.
        if (str == null || str.length() <= 0) {
            this.trackActivity.searchText = "";
        } else {
            this.trackActivity.searchText = str;
        }
        this.trackActivity.refreshTrackList();
        // Returning true marks the event as handled by this listener.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String str) {
        if (str == null || str.length() <= 0) {
            this.trackActivity.searchText = "";
        } else {
            this.trackActivity.searchText = str;
        }
        this.trackActivity.refreshTrackList();
        return true;
    }
}
