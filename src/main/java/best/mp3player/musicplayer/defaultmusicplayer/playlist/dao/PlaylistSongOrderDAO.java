/*
 * Records the position of one song in one playlist for Gson: playlist id, playlist-song row id,
 * song id as a string and its order value. Values are fixed by the public constructor and only
 * read through getters.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.dao;

import com.google.gson.annotations.SerializedName;

public class PlaylistSongOrderDAO {
    @SerializedName("playlistId")
    private long playlistId;

    /**
     * Boxed Integer, so it can be null, and toString then prints null for it.
     */
    @SerializedName("playlistSongId")
    private Integer playlistSongId;

    @SerializedName("songOrder")
    private long songOrder;

    @SerializedName("songId")
    private String songId;

    /**
     * Argument order is playlistId, playlistSongId, songId, songOrder, which differs from the
     * field declaration order.
     */
    public PlaylistSongOrderDAO(long playlistId, Integer playlistSongId, String songId, long songOrder) {
        this.playlistId = playlistId;
        this.playlistSongId = playlistSongId;
        this.songOrder = songOrder;
        this.songId = songId;
    }

    public long getPlaylistId() {
        return playlistId;
    }

    public Integer getPlaylistSongId() {
        return playlistSongId;
    }

    public String getSongId() {
        return songId;
    }

    public long getSongOrder() {
        return songOrder;
    }

    @Override
    public String toString() {
        return "PlaylistSongOrderDAO{" +
                "playlistId=" + playlistId +
                ", songOrder=" + songOrder +
                ", songId='" + songId + '\'' +
                ", playlistSongId=" + playlistSongId +
                '}';
    }
}
