/*
 * Wraps the list of PlaylistSongOrderDAO entries under the JSON key playlistSongOrderList; the
 * list reference is stored and returned unchanged.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaylistSongOrderTable {

    @SerializedName("playlistSongOrderList")
    private List<PlaylistSongOrderDAO> playlistSongOrders;

    public List<PlaylistSongOrderDAO> getPlaylistSongOrders() {
        return playlistSongOrders;
    }

    public void setPlaylistSongOrders(List<PlaylistSongOrderDAO> playlistSongOrders) {
        this.playlistSongOrders = playlistSongOrders;
    }

    @Override
    public String toString() {
        // Logs show this label instead of the class name, so search for it when tracing output.
        return "PlaylistSongOrderTablePojo{" +
                "songOrderTupleList=" + playlistSongOrders +
                '}';
    }
}
