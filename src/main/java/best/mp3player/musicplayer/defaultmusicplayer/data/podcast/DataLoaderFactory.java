/*
 * Returns a media list for a type name by running the matching loader and then reading the
 * PlayerListStore slot that loader fills. Tracks, albums, artists and genres are loaded only when
 * their slot is empty, so a filled slot is returned as is. Audiobooks and podcasts clear their
 * slot and reload on every call. The slots do not follow the type names: albums live in the queue,
 * artists in the recent list, genres in favorites, audiobooks in genres and podcasts in playlists.
 * preLoadAll fills several slots at once, limited by which main tabs are visible.
 */
package best.mp3player.musicplayer.defaultmusicplayer.data.podcast;

import android.content.Context;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.MainTabsOrderHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerListStore;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;

import java.util.List;

public class DataLoaderFactory {
    private static String logTag;
    private Context context;

    static {
        DataLoaderFactory.logTag = LogHelper.toLogTag("DataLoaderFactory");
    }

    public DataLoaderFactory(Context context) {
        super();
        this.context = context;
    }

    /**
     * Runs AlbumDataLoader only when hasAlbums finds the queue slot empty.
     */
    private List loadAlbums() {
        if(!(DataLoaderHelper.hasAlbums())) {
            new AlbumDataLoader(this.context).load();
        }

        return PlayerListStore.getInstance().getQueue();
    }

    private List loadArtists() {
        if(!(DataLoaderHelper.hasArtists())) {
            new ArtistDataLoader(this.context).load();
        }

        return PlayerListStore.getInstance().getRecentList();
    }

    /**
     * Clearing first means the returned list reflects only this scan, even when the scan finds
     * nothing.
     */
    private List loadAudiobooks() {
        PlayerListStore.getInstance().clearGenres();
        new AudiobookDataLoader(this.context).load();
        return PlayerListStore.getInstance().getGenres();
    }

    private List loadGenres() {
        if(!(DataLoaderHelper.hasGenres())) {
            new GenreDataLoader(this.context).load();
        }

        // GenreDataLoader stores genres in the favorites slot.
        return PlayerListStore.getInstance().getFavorites();
    }

    private List loadPodcasts() {
        PlayerListStore.getInstance().clearPlaylists();
        new PodcastDataLoader(this.context).load();
        return PlayerListStore.getInstance().getPlaylists();
    }

    private List loadTracks() {
        int trackCount;
        LogHelper.logInfo(DataLoaderFactory.logTag, "getDataForTracks() :: getting data for tracks");
        if(!(DataLoaderHelper.hasTracks())) {
            LogHelper.logInfo(DataLoaderFactory.logTag, "getDataForTracks() ::  not having the data for tracks in cache");
            new TracksDataLoader(this.context).load();
        }

        List tracks = PlayerListStore.getInstance().getTracks();
        // A null slot is logged as -1 tracks and returned as null.
        if(tracks == null) {
            trackCount = -1;
        }
        else {
            trackCount = tracks.size();
        }

        LogHelper.logInfo(DataLoaderFactory.logTag, "getDataForTracks() :: Total tracks loaded :[ " + trackCount + " ] ");
        return tracks;
    }

    /**
     * Maps the type to an index and the index to a loader; for example, "genre" becomes 3 and runs
     * loadGenres. An unknown type keeps index -1 and returns null. Any exception, including the
     * one a string switch throws on a null type, goes to the crash reporter and also yields null.
     */
    public List getData(String type) {
        List data = null;
        try {
            int index = -1;
            switch(type) {
                case "artist": {
                    index = 2;
                    break;
                }
                case "album": {
                    index = 1;
                    break;
                }
                case "genre": {
                    index = 3;
                    break;
                }
                case "track": {
                    index = 0;
                    break;
                }
                case "podcasts": {
                    index = 5;
                    break;
                }
                case "audiobooks": {
                    index = 4;
                    break;
                }
            }

            switch(index) {
                case 0: {
                    data = this.loadTracks();
                    break;
                }
                case 1: {
                    data = this.loadAlbums();
                    break;
                }
                case 2: {
                    data = this.loadArtists();
                    break;
                }
                case 3: {
                    data = this.loadGenres();
                    break;
                }
                case 4: {
                    data = this.loadAudiobooks();
                    break;
                }
                case 5: {
                    data = this.loadPodcasts();
                    break;
                }

            }
        }catch (Exception e){
            CrashReporterHolder.instance.report(e);
        }

        return data;
    }
    /**
     * Audiobooks, podcasts and tracks always load, in that order. Albums, artists and genres load
     * only when their tab name is in the visible-tab list, and a null or empty list skips all
     * three.
     */
    public void preLoadAll() {
        this.loadAudiobooks();
        this.loadPodcasts();
        this.loadTracks();
        List visibleTabs = MainTabsOrderHelper.getInstance().getVisibleTabs();
        if(visibleTabs != null) {
            if(!visibleTabs.isEmpty()) {
                if(visibleTabs.contains("Albums")) {
                    this.loadAlbums();
                }
            }
        }

        if(visibleTabs != null) {
            if(!visibleTabs.isEmpty()) {
                if(visibleTabs.contains("Artists")) {
                    this.loadArtists();
                }
            }
        }

        if(visibleTabs != null) {
            if(!visibleTabs.isEmpty()) {
                if(visibleTabs.contains("Genres")) {
                    this.loadGenres();
                }
            }
        }
    }
}
