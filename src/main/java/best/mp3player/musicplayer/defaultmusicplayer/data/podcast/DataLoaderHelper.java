/*
 * Reports whether each cached PlayerListStore slot already holds data; DataLoaderFactory uses
 * these checks to skip reloading.
 */
package best.mp3player.musicplayer.defaultmusicplayer.data.podcast;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerListStore;

import java.util.List;

public class DataLoaderHelper {

    static {
        LogHelper.toLogTag("DataLoaderHelper");
    }

    /**
     * A slot counts as loaded only when it is non-null and has at least one entry. Albums are read
     * from the queue slot.
     */
    public static boolean hasAlbums() {
        List albums = PlayerListStore.getInstance().getQueue();
        return albums != null && albums.size() > 0;
    }

    public static boolean hasArtists(){
        List artists = PlayerListStore.getInstance().getRecentList();
        return artists!=null && artists.size()>0;
    }

    /**
     * Genres are read from the favorites slot.
     */
    public static boolean hasGenres(){
        List genres = PlayerListStore.getInstance().getFavorites();
        return genres!=null && genres.size()>0;
    }

    public static boolean hasTracks(){
        List tracks = PlayerListStore.getInstance().getTracks();
        return tracks!=null && tracks.size()>0;
    }

}
