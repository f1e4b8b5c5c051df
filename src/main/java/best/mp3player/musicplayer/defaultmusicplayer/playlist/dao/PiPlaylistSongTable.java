/*
 * Wraps the list of PiSongDAO rows for one Gson document under the key playlistSongList. The list
 * is stored and returned as the same reference, and it stays null until set or deserialized.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PiPlaylistSongTable {

    @SerializedName("playlistSongList")
    private List<PiSongDAO> playlistSongs;

    public List<PiSongDAO> getPlaylistSongs() {
        return playlistSongs;
    }

    public void setPlaylistSongs(List<PiSongDAO> playlistSongs) {
        this.playlistSongs = playlistSongs;
    }

    @Override
    public String toString() {
        return "PiPlaylistSongTablePojo{" +
                "playlistSongDAOList=" + playlistSongs +
                '}';
    }
}
