/*
 * Holds the app's shared lists of tracks, queue, recent items, genres, favorites and playlists,
 * all reached through getInstance.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.data.cache.store.CachedItemsStore;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException;

import java.util.ArrayList;
import java.util.List;

public class PlayerListStore {

    private List tracks = new ArrayList();
    private List queue = new ArrayList();
    private List recentList = new ArrayList();
    private List genres;
    /**
     * Setters accept null, so this and the other lists can become null later; each clear method
     * checks for null before clearing.
     */
    private List favorites = new ArrayList();
    private List playlists;

    /**
     * Returns the instance kept by PlayerListStoreHolder.
     */
    public static PlayerListStore getInstance() {
        return PlayerListStoreHolder.instance;
    }

    public void clearQueue() {
        if (queue != null) {
            queue.clear();
        }
    }

    /**
     * Clears the list contents in place. Genres, playlists and cached items are left as they are;
     * each has its own clear method.
     */
    public void clearAll() {
        clearTracks();
        clearQueue();
        clearRecentList();
        clearFavorites();
    }

    public void clearRecentList() {
        if (recentList != null) {
            recentList.clear();
        }
    }

    public void clearGenres() {
        if (genres != null) {
            genres.clear();
        }
    }

    public void clearFavorites() {
        if (favorites != null) {
            favorites.clear();
        }
    }

    /**
     * Clears the item list held by CachedItemsStore, not a list owned by this store.
     */
    public void clearCachedItems() {
        if (CachedItemsStore.instance.getItems() != null) {
            CachedItemsStore.instance.getItems().clear();
        }
    }

    public void clearPlaylists() {
        if (playlists != null) {
            playlists.clear();
        }
    }

    public void clearTracks() {
        if (tracks != null) {
            tracks.clear();
        }
    }

    public List getQueue() {
        return queue;
    }

    public List getRecentList() {
        return recentList;
    }

    public List getGenres() {
        return genres;
    }

    public List getFavorites() {
        return favorites;
    }

    public List getPlaylists() {
        return playlists;
    }

    public List getTracks() {
        return tracks;
    }

    public void setQueue(List queue) {
        this.queue = queue;
    }

    public void setRecentList(List recentList) {
        this.recentList = recentList;
    }

    public void setGenres(List genres) {
        this.genres = genres;
    }

    public void setFavorites(List favorites) {
        this.favorites = favorites;
    }

    public void setPlaylists(List playlists) {
        this.playlists = playlists;
    }

    /**
     * A null list is reported to the crash reporter as a PiException but is still stored.
     */
    public void setTracks(List tracks) {

        if (tracks == null) {
            PiException ex = new PiException("Received tracks list as null");
            CrashReporterHolder.crashReporter.logException(ex);
        }

        this.tracks = tracks;
    }

    PlayerListStore() {
        new ArrayList();
        genres = new ArrayList();
        playlists = new ArrayList();
    }
}
