package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

// Handles query text events for the search view
class SearchQueryListener2 implements androidx.appcompat.widget.SearchView.OnQueryTextListener {
    final SearchResultTestActivity activity;

    SearchQueryListener2(SearchResultTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String query) {

        // A non-empty query is stored; an empty one keeps the previous value.
        if (query != null && query.length() > 0) {
            activity.inputText = query;
        }
        // Searches only from two characters, e.g. "a" is stored but not searched. onQueryTextSubmit behaves the
        // same.
        if (query.length() > 1) {
            activity.runSearch(query);
        }

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        if (query != null && query.length() > 0) {
            activity.inputText = query;
        }
        if (query.length() > 1) {
            activity.runSearch(query);
        }

        return true;
    }
}
