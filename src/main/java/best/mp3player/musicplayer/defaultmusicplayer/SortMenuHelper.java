/*
 * Builds a PopupMenu for sorting one list screen, chosen by the name passed to createSortMenu.
 * Each builder inflates that screen's menu and checks the item for the sort field saved in
 * PlayerSettings, falling back to the title or name item for unrecognized values. It then checks
 * the ascending item unless the saved order is DESC, and attaches a click listener built from this
 * helper. Every menu uses the activity and anchor view given to the constructor, and the caller
 * must show the returned menu.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

public class SortMenuHelper {
    /**
     * The log tag text differs from the class name.
     */
    final static String TAG = LogHelper.toLogTag("SortMainMenuHelper");
    /**
     * Context and anchor reused by every PopupMenu that this helper builds.
     */
    Activity activity;
    View anchorView;

    public SortMenuHelper(Activity act, View anchorView) {
        this.activity = act;
        this.anchorView = anchorView;

    }

    /**
     * Only "DESC" unchecks the item; "ASC" or any other value checks it, so an unknown order
     * displays as ascending. A null order throws NullPointerException in the string switch.
     */
    private void setOrderChecked(MenuItem item, String order) {
        switch (order) {
            case "DESC":
                item.setChecked(false);
                break;
            case "ASC":
                item.setChecked(true);
                break;
            default:
                item.setChecked(true);
                break;
        }
    }

    /**
     * Reads the song list's saved sort field and order; for example, "Artist" with "DESC" checks
     * the artist item and leaves ascending unchecked.
     */
    private PopupMenu createTracksSortMenu() {
        PopupMenu sortMenu = new PopupMenu(activity, anchorView);
        sortMenu.inflate(R.menu.main_sort_tracks);
        MenuItem sortByTitles = sortMenu.getMenu().findItem(R.id.main_tracks_sortby_title);
        MenuItem sortByAlbums = sortMenu.getMenu().findItem(R.id.main_tracks_sortby_albums);
        MenuItem sortByArtists = sortMenu.getMenu().findItem(R.id.main_tracks_sortby_artists);
        MenuItem sortByDuration = sortMenu.getMenu().findItem(R.id.main_tracks_sortby_duration);
        MenuItem ascending = sortMenu.getMenu().findItem(R.id.main_tracks_sortby_ascending);
        String paramName = PlayerSettings.sortParamForSongList;
        String order = PlayerSettings.sortOrderForSongList;
        // Switching on a null string throws NullPointerException, so a null sort field makes this
        // builder fail.
        switch (paramName) {
            case "Album":
                sortByAlbums.setChecked(true);
                break;

            case "Title":
                sortByTitles.setChecked(true);
                break;
            case "Artist":
                sortByArtists.setChecked(true);
                break;
            case "Duration":
                sortByDuration.setChecked(true);
                break;
            // Unrecognized fields show as sorted by title.
            default:
                sortByTitles.setChecked(true);
                break;
        }
        setOrderChecked(ascending, order);
        bindTracksSortListener(sortMenu);
        return sortMenu;

    }

    /**
     * The albums menu offers sorting by name or by track count, read from the album list settings.
     */
    private PopupMenu createAlbumsSortMenu() {
        PopupMenu sortMenu = new PopupMenu(activity, anchorView);
        sortMenu.inflate(R.menu.main_sort_albums);
        MenuItem sortByAlbums = sortMenu.getMenu().findItem(R.id.main_albums_sortby_albums);
        MenuItem sortByTracks = sortMenu.getMenu().findItem(R.id.main_albums_sortby_nooftracks);
        MenuItem ascending = sortMenu.getMenu().findItem(R.id.main_albums_sortby_ascending);
        String paramName = PlayerSettings.sortParamForAlbumList;
        String order = PlayerSettings.sortOrderForAlbumList;
        // "Name" and unknown values both check the album-name item.
        switch (paramName) {

            case "Name":
                sortByAlbums.setChecked(true);
                break;
            case "No_of_tracks":
                sortByTracks.setChecked(true);
                break;
            default:
                sortByAlbums.setChecked(true);
                break;
        }
        setOrderChecked(ascending, order);
        bindAlbumsSortListener(sortMenu);
        return sortMenu;

    }

    /**
     * The artists menu offers sorting by name, album count or track count, read from the artist
     * settings.
     */
    private PopupMenu createArtistsSortMenu() {
        PopupMenu sortMenu = new PopupMenu(activity, anchorView);
        sortMenu.inflate(R.menu.main_sort_artists);
        MenuItem sortByArtists = sortMenu.getMenu().findItem(R.id.main_artists_sortby_artists);
        MenuItem sortByAlbums = sortMenu.getMenu().findItem(R.id.main_artists_sortby_noofalbums);
        MenuItem sortByTracks = sortMenu.getMenu().findItem(R.id.main_artists_sortby_nooftracks);
        MenuItem ascending = sortMenu.getMenu().findItem(R.id.main_artists_sortby_ascending);
        String paramName = PlayerSettings.sortParamForArtists;
        String order = PlayerSettings.sortOrderForArtists;
        switch (paramName) {

            // The album-count key is "No_of_Albums", with a capital A, unlike "No_of_tracks".
            case "No_of_Albums":
                sortByAlbums.setChecked(true);
                break;
            case "No_of_tracks":
                sortByTracks.setChecked(true);
                break;
            case "Name":
                sortByArtists.setChecked(true);
                break;
            default:
                sortByArtists.setChecked(true);
                break;
        }
        setOrderChecked(ascending, order);
        bindArtistsSortListener(sortMenu);
        return sortMenu;

    }

    /**
     * The genres menu has one sort field, so the name item is checked whatever the saved field is,
     * null excepted.
     */
    private PopupMenu createGenresSortMenu() {
        PopupMenu sortMenu = new PopupMenu(activity, anchorView);
        sortMenu.inflate(R.menu.main_sort_genres);
        MenuItem sortByGenres = sortMenu.getMenu().findItem(R.id.main_genres_sortby_genres);
        MenuItem ascending = sortMenu.getMenu().findItem(R.id.main_genres_sortby_ascending);
        String paramName = PlayerSettings.sortParamForGenres;
        String order = PlayerSettings.sortOrderForGenres;
        switch (paramName) {

            case "Name":
                sortByGenres.setChecked(true);
                break;

            default:
                sortByGenres.setChecked(true);
                break;
        }
        setOrderChecked(ascending, order);
        bindGenresSortListener(sortMenu);
        return sortMenu;

    }

    /**
     * The playlists menu offers sorting by name, date added or date modified, read from the
     * playlist settings.
     */
    private PopupMenu createPlaylistsSortMenu() {
        PopupMenu sortMenu = new PopupMenu(activity, anchorView);
        sortMenu.inflate(R.menu.main_sort_playlists);
        MenuItem sortByPlaylists = sortMenu.getMenu().findItem(R.id.main_playlists_sortby_playlist_name);
        MenuItem sortByDateAdded = sortMenu.getMenu().findItem(R.id.main_playlists_sortby_date_added);
        MenuItem sortByDateModified = sortMenu.getMenu().findItem(R.id.main_playlists_sortby_date_modified);
        MenuItem ascending = sortMenu.getMenu().findItem(R.id.main_playlists_sortby_ascending);
        String paramName = PlayerSettings.sortParamForPlaylists;
        String order = PlayerSettings.sortOrderForPlaylists;
        switch (paramName) {

            case "Name":
                sortByPlaylists.setChecked(true);
                break;
            case "Date_Added":
                sortByDateAdded.setChecked(true);
                break;
            case "Date_Modified":
                sortByDateModified.setChecked(true);
                break;
            // Unknown values fall back to the playlist-name item.
            default:
                sortByPlaylists.setChecked(true);
                break;
        }
        setOrderChecked(ascending, order);
        bindPlaylistsSortListener(sortMenu);
        return sortMenu;

    }

    /**
     * The podcast menu uses the same field keys as the tracks menu but reads sortParamForQueue and
     * sortOrderForQueue.
     */
    private PopupMenu createPodcastsSortMenu() {
        PopupMenu sortMenu = new PopupMenu(activity, anchorView);
        sortMenu.inflate(R.menu.menu_sort_podcast);
        MenuItem sortByTitles = sortMenu.getMenu().findItem(R.id.podcast_tracks_sortby_title);
        MenuItem sortByAlbums = sortMenu.getMenu().findItem(R.id.podcast_tracks_sortby_albums);
        MenuItem sortByArtists = sortMenu.getMenu().findItem(R.id.podcast_tracks_sortby_artists);
        MenuItem sortByDuration = sortMenu.getMenu().findItem(R.id.podcast_tracks_sortby_duration);
        MenuItem ascending = sortMenu.getMenu().findItem(R.id.podcast_tracks_sortby_ascending);
        // These are the queue sort settings, so this menu shows whatever the queue sort currently
        // holds.
        String paramName = PlayerSettings.sortParamForQueue;
        String order = PlayerSettings.sortOrderForQueue;
        switch (paramName) {
            case "Album":
                sortByAlbums.setChecked(true);
                break;

            case "Title":
                sortByTitles.setChecked(true);
                break;
            case "Artist":
                sortByArtists.setChecked(true);
                break;
            case "Duration":
                sortByDuration.setChecked(true);
                break;
            default:
                sortByTitles.setChecked(true);
                break;
        }
        setOrderChecked(ascending, order);
        bindPodcastsSortListener(sortMenu);
        return sortMenu;

    }

    /**
     * The audiobook menu reads sortParamForSearch and sortOrderForSearch, so it reflects the
     * search list's sort state.
     */
    private PopupMenu createAudiobooksSortMenu() {
        PopupMenu sortMenu = new PopupMenu(activity, anchorView);
        sortMenu.inflate(R.menu.menu_sort_audiobook);
        MenuItem sortByTitles = sortMenu.getMenu().findItem(R.id.audiobook_tracks_sortby_title);
        MenuItem sortByAlbums = sortMenu.getMenu().findItem(R.id.audiobook_tracks_sortby_albums);
        MenuItem sortByArtists = sortMenu.getMenu().findItem(R.id.audiobook_tracks_sortby_artists);
        MenuItem sortByDuration = sortMenu.getMenu().findItem(R.id.audiobook_tracks_sortby_duration);
        MenuItem ascending = sortMenu.getMenu().findItem(R.id.audiobook_tracks_sortby_ascending);
        String paramName = PlayerSettings.sortParamForSearch;
        String order = PlayerSettings.sortOrderForSearch;
        switch (paramName) {
            case "Album":
                sortByAlbums.setChecked(true);
                break;

            case "Title":
                sortByTitles.setChecked(true);
                break;
            case "Artist":
                sortByArtists.setChecked(true);
                break;
            case "Duration":
                sortByDuration.setChecked(true);
                break;
            default:
                sortByTitles.setChecked(true);
                break;
        }
        setOrderChecked(ascending, order);
        bindAudiobooksSortListener(sortMenu);
        return sortMenu;

    }


    /**
     * Reuses the main tracks item ids but inflates its own menu, and reads the sortParamForTracks
     * settings instead of the song list ones.
     */
    private PopupMenu createTrackSelectionSortMenu() {
        PopupMenu sortMenu = new PopupMenu(activity, anchorView);
        sortMenu.inflate(R.menu.main_sort_track_selection);
        MenuItem sortByTitles = sortMenu.getMenu().findItem(R.id.main_tracks_sortby_title);
        MenuItem sortByAlbums = sortMenu.getMenu().findItem(R.id.main_tracks_sortby_albums);
        MenuItem sortByArtists = sortMenu.getMenu().findItem(R.id.main_tracks_sortby_artists);
        MenuItem sortByDuration = sortMenu.getMenu().findItem(R.id.main_tracks_sortby_duration);
        MenuItem ascending = sortMenu.getMenu().findItem(R.id.main_tracks_sortby_ascending);
        String paramName = PlayerSettings.sortParamForTracks;
        String order = PlayerSettings.sortOrderForTracks;
        switch (paramName) {
            case "Album":
                sortByAlbums.setChecked(true);
                break;

            case "Title":
                sortByTitles.setChecked(true);
                break;
            case "Artist":
                sortByArtists.setChecked(true);
                break;
            case "Duration":
                sortByDuration.setChecked(true);
                break;
            default:
                sortByTitles.setChecked(true);
                break;
        }
        setOrderChecked(ascending, order);
        bindTrackSelectionSortListener(sortMenu);
        return sortMenu;

    }

    /**
     * Each bind method attaches a listener class built with this helper, so a menu click is
     * handled outside this class.
     */
    private void bindTrackSelectionSortListener(final PopupMenu sortMenu) {
        sortMenu.setOnMenuItemClickListener(new TracksSortMenuListener(this));
    }

    private void bindAudiobooksSortListener(final PopupMenu sortMenu) {
        sortMenu.setOnMenuItemClickListener(new AudioBookSortListener(this));
    }

    private void bindPodcastsSortListener(final PopupMenu sortMenu) {
        sortMenu.setOnMenuItemClickListener(new PodcastSortListener(this));
    }

    private void bindTracksSortListener(final PopupMenu sortMenu) {
        sortMenu.setOnMenuItemClickListener(new TrackSortMenuListener(this));
    }

    private void bindAlbumsSortListener(final PopupMenu sortMenu) {
        sortMenu.setOnMenuItemClickListener(new AlbumSortMenuListener(this));
    }

    private void bindGenresSortListener(final PopupMenu sortMenu) {
        sortMenu.setOnMenuItemClickListener(new GenresSortMenuListener(this));
    }

    private void bindPlaylistsSortListener(final PopupMenu sortMenu) {
        sortMenu.setOnMenuItemClickListener(new PlaylistsSortMenuListener(this));
    }

    private void bindArtistsSortListener(final PopupMenu sortMenu) {
        sortMenu.setOnMenuItemClickListener(new ArtistsSortMenuListener(this));
    }

    /**
     * Names are matched case-sensitively: "audiobooks" and "podcasts" are lowercase, and the other
     * names are capitalized.
     */
    public PopupMenu createSortMenu(String fragmentName) {
        PopupMenu sortMenu = null;
        switch (fragmentName) {
            case "audiobooks":
                sortMenu = createAudiobooksSortMenu();
                break;
            case "podcasts":
                sortMenu = createPodcastsSortMenu();
                break;
            case "Tracks":
                sortMenu = createTracksSortMenu();
                break;
            case "Albums":
                sortMenu = createAlbumsSortMenu();
                break;
            case "Artists":
                sortMenu = createArtistsSortMenu();
                break;
            case "Genres":
                sortMenu = createGenresSortMenu();
                break;
            case "Playlists":
                sortMenu = createPlaylistsSortMenu();
                break;
            case "TrackSelection":
                sortMenu = createTrackSelectionSortMenu();
                break;
            // Any other name leaves sortMenu null, so callers must check for null before showing
            // the menu.
            default:
        }


        return sortMenu;
    }
}
