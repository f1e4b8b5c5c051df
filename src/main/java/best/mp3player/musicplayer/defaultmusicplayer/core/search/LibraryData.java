/*
 * Holds the lists of one library snapshot for search and returns each through a getter unchanged,
 * with no copying or null checks. Its constructor is package-private, so code outside this package
 * gets instances from LibraryBuilder.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.search;

import java.util.ArrayList;
import java.util.List;

/**
 * Loaded library state containing albums, tracks, podcasts, and audiobooks.
 */
public class LibraryData {
    private ArrayList album;
    private List podcast;
    private ArrayList artists;
    private ArrayList audiobooks;
    private List tracks;
    private List audiobookKeys;
    private ArrayList artistIds;
    private ArrayList podcastKeys;
    // Set by LibraryBuilder.build(); null when the matching setter was not called.
    List playlists;
    List genres;
    List folders;
    List smartPlaylists;
    List youtubeVideos;

    /**
     * Getters return the stored reference, so a caller that edits the returned list edits the same
     * list object that was passed in when this data was built.
     */
    public ArrayList getAlbums() {
        return album;
    }

    public ArrayList getArtists() {
        return artists;
    }

    public ArrayList getPodcastKeys() {
        return podcastKeys;
    }

    public List getAudiobookKeys() {
        return audiobookKeys;
    }

    public ArrayList getArtistIds() {
        return artistIds;
    }

    public List getTracks() {
        return tracks;
    }

    public ArrayList getAudiobooks() {
        return audiobooks;
    }

    public List getPodcasts() {
        return podcast;
    }

    /**
     * The null assignments are overwritten right away, so each field ends up holding exactly the
     * argument reference, and a null argument makes the matching getter return null.
     */
    LibraryData(ArrayList album, List podcast, ArrayList artists,
                ArrayList audiobooks, ArrayList albumIds, ArrayList trackIds, List tracks,
                List audiobookKeys, ArrayList artistIds, ArrayList podcastKeys) {
        this.album = null;
        this.podcast = null;
        this.artists = null;
        this.audiobooks = null;
        this.tracks = null;
        this.audiobookKeys = null;
        this.artistIds = null;
        this.podcastKeys = null;
        this.album = album;
        this.podcast = podcast;
        this.artists = artists;
        this.audiobooks = audiobooks;
        this.tracks = tracks;
        this.audiobookKeys = audiobookKeys;
        this.artistIds = artistIds;
        this.podcastKeys = podcastKeys;
    }

    public List getPlaylists() {
        return playlists;
    }

    public List getGenres() {
        return genres;
    }

    public List getFolders() {
        return folders;
    }

    public List getSmartPlaylists() {
        return smartPlaylists;
    }

    public List getYoutubeVideos() {
        return youtubeVideos;
    }
}
