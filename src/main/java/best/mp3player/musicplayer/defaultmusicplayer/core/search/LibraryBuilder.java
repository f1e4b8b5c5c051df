/*
 * Collects up to fifteen library lists through chainable setters and hands them to LibraryData in
 * build. Ten lists go through the LibraryData constructor, and the other five are written straight
 * into its package-level fields, so build must stay in the same package. Any list never set is
 * passed on as null.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.search;

import java.util.ArrayList;
import java.util.List;

/**
 * Assembles {@link LibraryData}.
 */
public class LibraryBuilder {
    private ArrayList album;
    private List podcast;
    private ArrayList artists;
    private ArrayList audiobooks;
    private ArrayList albumIds;
    private ArrayList trackIds;
    private List tracks;
    private List audiobookKeys;
    private ArrayList artistIds;
    private ArrayList podcastKeys;
    private List playlists;
    private List genres;
    private List folders;
    private List smartPlaylists;
    private List youtubeVideos;

    /**
     * Only the ten constructor-bound lists are nulled here; the playlist, genre, folder, smart
     * playlist and video lists rely on Java's default null for fields.
     */
    public LibraryBuilder() {
        this.album = null;
        this.podcast = null;
        this.artists = null;
        this.audiobooks = null;
        this.albumIds = null;
        this.trackIds = null;
        this.tracks = null;
        this.audiobookKeys = null;
        this.artistIds = null;
        this.podcastKeys = null;
    }

    /**
     * Each call makes a new LibraryData that holds the builder's list references rather than
     * copies, so changing a list after build also changes what the built data returns.
     */
    public LibraryData build() {
        LibraryData data = new LibraryData(album, podcast, artists, audiobooks, albumIds, trackIds, tracks,
                audiobookKeys, artistIds, podcastKeys);
        data.playlists = playlists;
        data.genres = genres;
        data.folders = folders;
        data.smartPlaylists = smartPlaylists;
        data.youtubeVideos = youtubeVideos;
        return data;
    }

    /**
     * Each setter stores the given list reference as is, null included, and returns this so calls
     * can chain, for example new LibraryBuilder().setTracks(t).setAlbums(a).build().
     */
    public LibraryBuilder setAlbumIds(ArrayList albumIds) {
        this.albumIds = albumIds;
        return this;
    }

    public LibraryBuilder setAlbums(ArrayList album) {
        this.album = album;
        return this;
    }

    public LibraryBuilder setTrackIds(ArrayList trackIds) {
        this.trackIds = trackIds;
        return this;
    }

    public LibraryBuilder setArtists(ArrayList artists) {
        this.artists = artists;
        return this;
    }

    public LibraryBuilder setAudiobookKeys(List audiobookKeys) {
        this.audiobookKeys = audiobookKeys;
        return this;
    }

    public LibraryBuilder setAudiobooks(ArrayList audiobooks) {
        this.audiobooks = audiobooks;
        return this;
    }

    public LibraryBuilder setPodcastKeys(ArrayList podcastKeys) {
        this.podcastKeys = podcastKeys;
        return this;
    }

    public LibraryBuilder setTracks(List tracks) {
        this.tracks = tracks;
        return this;
    }

    public LibraryBuilder setArtistIds(ArrayList artistIds) {
        this.artistIds = artistIds;
        return this;
    }

    public LibraryBuilder setPodcasts(List podcast) {
        this.podcast = podcast;
        return this;
    }

    /**
     * The five setters from here on fill fields that build assigns onto LibraryData directly
     * instead of passing through its constructor.
     */
    public LibraryBuilder setPlaylists(List playlists) {
        this.playlists = playlists;
        return this;
    }

    public LibraryBuilder setGenres(List genres) {
        this.genres = genres;
        return this;
    }

    public LibraryBuilder setFolders(List folders) {
        this.folders = folders;
        return this;
    }

    public LibraryBuilder setSmartPlaylists(List smartPlaylists) {
        this.smartPlaylists = smartPlaylists;
        return this;
    }

    public LibraryBuilder setYoutubeVideos(List youtubeVideos) {
        this.youtubeVideos = youtubeVideos;
        return this;
    }
}
