/*
 * Turns the sort choices held in static PlayerSettings strings into SQL ORDER BY fragments of the
 * form column, then COLLATE NOCASE, then ASC or DESC. buildSongOrderClause serves song lists
 * inside an album, artist, genre or playlist, and buildOrderClause serves the top-level lists.
 * Each section reads its own pair of settings fields. Each column helper maps known parameter
 * strings to a column and falls back to a default on anything else, and the direction falls back
 * to ASC, so unrecognized values still produce a complete clause.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

public class SortOrderBuilder {
    /**
     * Unknown section names return an empty string. Example: with sortParamForAlbums "Duration"
     * and sortOrderForAlbums "DESC", "album" yields "duration COLLATE NOCASE DESC".
     */
    public static String buildSongOrderClause(String sectionName) {
        switch (sectionName) {
            case "album":
                return getAlbumSortClause();
            case "artist":
                return getArtistSortClause();
            case "genre":
                return getGenreSortClause();

            case "playlist":
                return getPlaylistSortClause();
        }
        return "";
    }

    private static String getAlbumSortClause() {
        // Songs in the album section use the sortOrderForAlbums and sortParamForAlbums pair.
        String sortOrder = PlayerSettings.sortOrderForAlbums;
        String sortParam = getTrackSortColumn();
        return sortParam + getDirectionSql(sortOrder);
    }

    private static String getArtistSortClause() {
        // The artist section reads the sortOrderForSongs and sortParamForSongs pair.
        String sortOrder = PlayerSettings.sortOrderForSongs;
        String sortParam = getAlbumTrackSortColumn();
        return sortParam + getDirectionSql(sortOrder);
    }

    private static String getGenreSortClause() {
        // The genre section reads the sortOrderForFolders and sortParamForFolders pair.
        String sortOrder = PlayerSettings.sortOrderForFolders;
        String sortParam = getSongSortColumn();
        return sortParam + getDirectionSql(sortOrder);
    }

    private static String getPlaylistSortClause() {
        // The playlist section reads the sortOrderForDefault and sortParamForDefault pair.
        String sortOrder = PlayerSettings.sortOrderForDefault;
        String sortParam = getPlaylistSortColumn();
        return sortParam + getDirectionSql(sortOrder);
    }

    /**
     * Unknown section names fall back to "title_key" with no collation or direction.
     * "trackSelection" uses the sortOrderForTracks and sortParamForTracks pair.
     */
    public static String buildOrderClause(String sectionName) {
        switch (sectionName) {
            case "trackSelection":
                return getGenreTracksSortClause();
            case "track":
                return getTracksSortClause();
            case "album":
                return getAlbumsSortClause();
            case "artist":
                return getArtistsSortClause();
            case "genre":
                return getNameSortClause();
            case "playlist":
                return getPlaylistsSortClause();
        }
        return "title_key";
    }

    private static String getAlbumsSortClause() {
        String sortOrder = PlayerSettings.sortOrderForAlbumList;
        String column = getAlbumsSortColumn();
        return column + getDirectionSql(sortOrder);
    }

    private static String getArtistsSortClause() {
        String sortOrder = PlayerSettings.sortOrderForArtists;
        String column = getArtistsSortColumn();
        return column + getDirectionSql(sortOrder);
    }

    /**
     * Genre lists have no column choice; only sortOrderForGenres varies.
     */
    private static String getNameSortClause() {
        String sortOrder = PlayerSettings.sortOrderForGenres;
        String column = getNameColumn();
        return column + getDirectionSql(sortOrder);
    }

    private static String getPlaylistsSortClause() {
        String sortOrder = PlayerSettings.sortOrderForPlaylists;
        String column = getPlaylistNameColumn();
        return column + getDirectionSql(sortOrder);
    }

    private static String getTracksSortClause() {
        String sortOrder = PlayerSettings.sortOrderForSongList;
        String column = getSongSortField();
        return column + getDirectionSql(sortOrder);
    }

    private static String getGenreTracksSortClause() {
        String sortOrder = PlayerSettings.sortOrderForTracks;
        String column = getGenreSortField();
        return column + getDirectionSql(sortOrder);
    }

    /**
     * Only the exact strings ASC and DESC are recognized, and anything else becomes ASC. A null
     * setting throws NullPointerException because a Java String switch dereferences its value, and
     * the same holds for every column helper below.
     */
    private static String getDirectionSql(String sortOrder) {
        switch (sortOrder) {
            case "ASC":
                return "ASC";
            case "DESC":
                return "DESC";
        }
        return "ASC";
    }

    private static String getAlbumsSortColumn() {
        String sortParam = PlayerSettings.sortParamForAlbumList;
        String result;
        switch (sortParam) {
            case "Name":
                result = "album";
                break;
            case "No_of_tracks":
                result = "numsongs";
                break;
            default:
                result = "album";
        }
        // The spaces around COLLATE NOCASE let the direction be appended directly. Example:
        // "No_of_tracks" with "ASC" gives "numsongs COLLATE NOCASE ASC".
        result = result + " COLLATE NOCASE ";
        return result;
    }

    private static String getTrackSortColumn() {
        String sortParam = PlayerSettings.sortParamForAlbums;
        String result;
        switch (sortParam) {
            case "Duration":
                result = "duration";
                break;
            case "Name":
                result = "title";
                break;
            // "Default" and any unrecognized value both select "track".
            case "Default":
            default:
                result = "track";

        }
        result = result + " COLLATE NOCASE ";
        return result;
    }

    private static String getArtistsSortColumn() {
        String sortParam = PlayerSettings.sortParamForArtists;
        String result;
        switch (sortParam) {
            case "Name":
                result = "artist";
                break;
            // Matching is exact and case-sensitive: "No_of_Albums" has a capital A while
            // "No_of_tracks" does not, so stored values must use exactly these spellings.
            case "No_of_Albums":
                result = "number_of_albums";
                break;
            case "No_of_tracks":
                result = "number_of_tracks";
                break;
            default:
                result = "artist";
        }
        result = result + " COLLATE NOCASE ";
        return result;
    }

    private static String getAlbumTrackSortColumn() {
        String sortParam = PlayerSettings.sortParamForSongs;
        String result;
        switch (sortParam) {
            case "Duration":
                result = "duration";
                break;
            case "Name":
                result = "title";
                break;
            case "Default":
            default:
                result = "track";
        }
        result = result + " COLLATE NOCASE ";
        return result;
    }

    private static String getNameColumn() {
        String column = "name";
        column = column + " COLLATE NOCASE ";
        return column;
    }

    private static String getSongSortColumn() {
        String sortParam = PlayerSettings.sortParamForFolders;
        String result;
        switch (sortParam) {
            case "Duration":
                result = "duration";
                break;
            case "Name":
                result = "title";
                break;
            case "Default":
            default:
                result = "track";
        }
        result = result + " COLLATE NOCASE ";
        return result;
    }

    private static String getPlaylistSortColumn() {
        String sortParam = PlayerSettings.sortParamForDefault;
        String result;
        switch (sortParam) {
            case "Duration":
                result = "song_duration";
                break;
            case "Name":
                result = "song_name";
                break;
            case "Default":
                result = "date_added";
                break;
            // "Custom" selects song_order; "Default" and unrecognized values select date_added.
            case "Custom":
                result = "song_order";
                break;
            default:
                result = "date_added";
        }
        result = result + " COLLATE NOCASE ";
        return result;
    }

    private static String getPlaylistNameColumn() {
        String sortParam = PlayerSettings.sortParamForPlaylists;
        String result;
        switch (sortParam) {
            case "Name":
                result = "playlist_name";
                break;
            // "Date_Added" and "Date_Modified" select the creation and modification date columns;
            // anything else sorts by playlist_name.
            case "Date_Added":
                result = "created_date";
                break;
            case "Date_Modified":
                result = "modified_date";
                break;

            default:
                result = "playlist_name";
        }
        result = result + " COLLATE NOCASE ";
        return result;
    }

    private static String getSongSortField() {
        String sortParam = PlayerSettings.sortParamForSongList;
        String result;
        // These cases match exactly the strings TrackSortMenuListener stores: Title, Artist, Album
        // and Duration.
        switch (sortParam) {
            case "Album":
                result = "album";
                break;
            case "Artist":
                result = "artist";
                break;
            case "Duration":
                result = "duration";
                break;
            case "Title":
            default:
                result = "title";
        }
        result = result + " COLLATE NOCASE ";
        return result;
    }

    private static String getGenreSortField() {
        // Same mapping as getSongSortField, but it reads sortParamForTracks.
        String sortParam = PlayerSettings.sortParamForTracks;
        String result;
        switch (sortParam) {
            case "Album":
                result = "album";
                break;
            case "Artist":
                result = "artist";
                break;
            case "Duration":
                result = "duration";
                break;
            case "Title":
            default:
                result = "title";
        }
        result = result + " COLLATE NOCASE ";
        return result;
    }
}
