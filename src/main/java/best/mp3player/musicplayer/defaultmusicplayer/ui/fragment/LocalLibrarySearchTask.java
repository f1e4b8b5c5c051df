/*
 * Runs a library search for one query off the main thread and fills the owning fragment's results
 * list with what it finds. onPreExecute lets the fragment show its searching state. doInBackground
 * empties the result lists, strips quotes from the query and refills the lists from a
 * LibraryLoader. onPostExecute, unless the task was cancelled, turns the lists into LibraryData
 * plus section headings for a CompositeAdapter. The lists are shared between the background fill
 * and the main-thread display, which AsyncTask runs one after the other.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

import android.os.AsyncTask;
import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.QuoteUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.search.LibraryBuilder;
import best.mp3player.musicplayer.defaultmusicplayer.core.search.LibraryData;
import best.mp3player.musicplayer.defaultmusicplayer.core.search.LibraryLoader;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.MultiSourceSearchActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.adapters.CompositeAdapter;
import best.mp3player.musicplayer.defaultmusicplayer.ui.adapters.MenuEntry;

import java.util.ArrayList;
import java.util.List;

class LocalLibrarySearchTask extends AsyncTask<Void, Void, Void> {

    /**
     * Query text from the constructor; doInBackground replaces it with its quote-stripped form
     * before searching.
     */
    private String query;

    /**
     * Result lists, each filled by one of the add methods and emptied at the start of a run. The
     * sizes of tracks, albums, artists, audiobooks and podcasts also decide which section headings
     * appear.
     */
    private List tracks = new ArrayList<>();

    private List audiobooks = new ArrayList<>();

    private List podcasts = new ArrayList<>();

    private ArrayList videos = new ArrayList<>();

    private ArrayList playlists = new ArrayList<>();

    private ArrayList genres = new ArrayList<>();

    private ArrayList albums = new ArrayList<>();

    private ArrayList artists = new ArrayList<>();

    private ArrayList compilations = new ArrayList<>();

    private ArrayList radioStations = new ArrayList<>();

    /**
     * Passed to the adapter as its last two arguments; kept apart from fragment, whose views this
     * task updates.
     */
    private LocalLibrarySearchFragment parentFragment;

    /**
     * Empties all ten result lists, so a run starts from no results.
     */
    private void clearResults() {
        LogHelper.logInfo("LocalLibSearchAsyncTask", "clearPreviousResults() :: invoked");
        videos.clear();
        genres.clear();
        playlists.clear();
        tracks.clear();
        albums.clear();
        artists.clear();
        compilations.clear();
        radioStations.clear();
        audiobooks.clear();
        podcasts.clear();
    }

    private void showResults() {
        // Hands each result list to the builder setter named on its line; the built LibraryData
        // goes to the adapter together with the headings.
        LibraryBuilder libraryBuilder = new LibraryBuilder();
        libraryBuilder.setPodcasts(tracks);
        libraryBuilder.setAlbums(albums);
        libraryBuilder.setArtists(artists);
        libraryBuilder.setAudiobooks(videos);
        libraryBuilder.setAlbumIds(playlists);
        libraryBuilder.setTrackIds(genres);
        libraryBuilder.setAudiobookKeys(audiobooks);
        libraryBuilder.setTracks(podcasts);
        libraryBuilder.setPodcastKeys(compilations);
        libraryBuilder.setArtistIds(radioStations);

        LibraryData libraryData = libraryBuilder.build();

        List menuEntries = buildResultCategories();

        // With no headings at all, the sorry text is shown instead of the list. The search
        // activity is told about the update only when its library tab is the one selected.
        if (menuEntries.isEmpty()) {
            fragment.sorryMessageTextView.setVisibility(View.VISIBLE);

            if (fragment.getActivity() != null && ((MultiSourceSearchActivity)fragment.getActivity()).isLibraryTabSelected()) {
                LogHelper.logInfo("LocalLibSearchFrag", "createSectionsFromResults() :: sending message to auto complete text event handler. Currently showing library fragment");
                ((MultiSourceSearchActivity) fragment.getActivity()).onSearchUpdated();
            }

        }
        else {
            // The headings are copied into an array of matching size, because the adapter takes
            // its fixed rows as MenuEntry[].
            MenuEntry[] fixedRows = new MenuEntry[menuEntries.size()];
            fixedRows = (MenuEntry[]) menuEntries.toArray(fixedRows);
            CompositeAdapter compositeAdapter = new CompositeAdapter(
                    fragment.getContext(), R.layout.search_result_heading_inner, R.id.search_heading,
                    "general", libraryData, fragment.getActivity(), parentFragment, parentFragment);
            compositeAdapter.setFixedRows(fixedRows);

            fragment.searchResultsRecyclerView.setVisibility(View.VISIBLE);
            fragment.searchResultsRecyclerView.setAdapter(compositeAdapter);
        }

    }

    // Section headings, each with the position of its first row
    private List buildResultCategories() {
        // Sections follow the order albums, artists, tracks, audiobooks, podcasts, and each start
        // is the sum of the sizes before it, so an empty group gets no heading and takes no rows.
        // For 2 albums, 0 artists, 4 tracks and 1 podcast the headings are ALBUMS at 0, TRACKS at
        // 2 and PODCASTS at 6.
        int albumCount = albums.size();
        int artistCount = artists.size();
        int trackCount = tracks.size();

        // A null list counts as zero here.
        int audiobookCount = (audiobooks == null) ? 0 :  audiobooks.size();
        int podcastCount = (podcasts == null) ? 0 : podcasts.size();

        List<MenuEntry> list = new ArrayList<>();
        if (albumCount > 0) {
            list.add(new MenuEntry(0, "ALBUMS"));
        }
        if (artistCount > 0) {
            list.add(new MenuEntry(albumCount, "ARTISTS"));
        }

        if (trackCount > 0) {
            list.add(new MenuEntry(albumCount + artistCount, "TRACKS"));
        }

        if (audiobookCount > 0) {
            list.add(new MenuEntry(albumCount + artistCount + trackCount, "AUDIOBOOKS"));
        }

        if (podcastCount > 0) {
            list.add(new MenuEntry(albumCount + artistCount + trackCount + audiobookCount, "PODCASTS"));
        }

        return list;

    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // A cancelled task leaves the screen as it is.
        if (!isCancelled()) {
            updateUiOnCompletion();
        }
    }

    private void updateUiOnCompletion() {
        // The fragment may have been detached while the search ran; in that case its views are
        // left untouched, including the loading clock.
        if (fragment.isAdded()) {
            LogHelper.logInfo("LocalLibSearchAsyncTask", "updateUIonSearchCompletion() :: invoked");

            showResults();
            fragment.loadingClockImage.setVisibility(View.INVISIBLE);
        }
    }

    private void searchAndLoadResults(String query) {

        LogHelper.logInfo("LocalLibSearchAsyncTask", "searchAndLoadResults() :: invoked with query text : [ " + query + " ]");

        // The loader gets the quote-stripped query, the same "general" source string that is
        // passed to the adapter, and the fragment's activity. Its results are read right after
        // load() returns.
        LibraryLoader libraryLoader = new LibraryLoader(query, "general", fragment.getActivity());
        libraryLoader.load();
        addAllResults(libraryLoader);
    }

    /**
     * Copies each non-null loader list into its field; a null getter result leaves that list
     * empty. The three calls touch different lists, so their order does not change the result.
     */
    private void addAllResults(LibraryLoader libraryLoader) {
        addPrimaryResults(libraryLoader);
        addAlbumsAndArtists(libraryLoader);
        addSecondaryResults(libraryLoader);
    }

    private void addPrimaryResults(LibraryLoader libraryLoader) {
        if (libraryLoader.getTrackIds() != null) {
            videos.addAll(libraryLoader.getTrackIds());
        }

        if (libraryLoader.getAlbumIds() != null) {
            playlists.addAll(libraryLoader.getAlbumIds());
        }

        if (libraryLoader.getArtistIds() != null) {
            genres.addAll(libraryLoader.getArtistIds());
        }

        if (libraryLoader.getTracks() != null) {
            tracks.addAll(libraryLoader.getTracks());
        }

    }

    private void addAlbumsAndArtists(LibraryLoader libraryLoader) {
        if (libraryLoader.getAlbums() != null) {
            albums.addAll(libraryLoader.getAlbums());
        }

        if (libraryLoader.getArtists() != null) {
            artists.addAll(libraryLoader.getArtists());
        }

    }

    private void addSecondaryResults(LibraryLoader libraryLoader) {
        if (libraryLoader.getAudiobooks() != null) {
            audiobooks.addAll(libraryLoader.getAudiobooks());
        }

        if (libraryLoader.getPodcasts() != null) {
            podcasts.addAll(libraryLoader.getPodcasts());
        }

        if (libraryLoader.getAudiobookKeys() != null) {
            compilations.addAll(libraryLoader.getAudiobookKeys());
        }

        if (libraryLoader.getPodcastKeys() != null) {
            radioStations.addAll(libraryLoader.getPodcastKeys());
        }

    }

    @Override
    protected Void doInBackground(Void... params) {
        LogHelper.logInfo("LocalLibSearchAsyncTask", "doInBackground() :: invoked");
        // Clearing first means the lists hold only this run's results.
        clearResults();

        query = QuoteUtil.removeQuotes(query);

        // The search is skipped when the task was cancelled before starting or the fragment is no
        // longer attached.
        if (!isCancelled() && fragment.isAdded()) {
            searchAndLoadResults(query);
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        LogHelper.logInfo("LocalLibSearchAsyncTask", "onPreExecute() :: invoked");
        // Runs on the main thread before doInBackground, so the fragment switches to its searching
        // state first.
        fragment.updateUiOnSearchStart();

    }

    LocalLibrarySearchTask(LocalLibrarySearchFragment fragment , String query,
                           LocalLibrarySearchFragment parentFragment) {
        super();
        this.fragment = fragment;
        LogHelper.logInfo("LocalLibSearchAsyncTask", "SearchAsyncTask() :: constructor invoked");
        this.query = query;
        this.parentFragment = parentFragment;
    }

    /**
     * Fragment whose views and activity the task reads and updates; it is checked with isAdded
     * before the search and again before its views are touched.
     */
    final LocalLibrarySearchFragment fragment;
}
