/*
 * Carries a playlist's id and name, and exposes the id as a string so that ItemIds can compare
 * entries.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import best.mp3player.musicplayer.defaultmusicplayer.datasource.ItemIds;
import best.mp3player.musicplayer.defaultmusicplayer.datasource.Identifiable;

public class PlaylistInfo implements Identifiable {
    private Long playlistId;
    private String playlistName;


    /**
     * Only playlistId and playlistName are stored; the int id argument is not kept.
     */
    public PlaylistInfo(int id, Long playlistId, String playlistName) {
        this.playlistId = playlistId;
        this.playlistName = playlistName;
    }

    public Long getPlaylistId() {
        return playlistId;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    @Override
    public String getId() {
        // Throws NullPointerException when playlistId is null.
        return playlistId.toString();
    }

    @Override
    public String toString() {
        return "PlaylistInfo{" +
                "playlistName='" + playlistName + '\'' +
                ", playlistId=" + playlistId +
                '}';
    }

    @Override
    public boolean isSameAs(Identifiable other) {
        // Sameness is decided by ItemIds.sameId, not by equals.
        return ItemIds.sameId(this,other);
    }
}
