/*
 * Wraps the PiPlaylistDAO list under the JSON key playlistList; the setter and getter pass the
 * same list reference, and the list is null until set or deserialized.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PiPlaylistTable {

    @SerializedName("playlistList")
    private List<PiPlaylistDAO> playlists;

    public List<PiPlaylistDAO> getPlaylists() {
        return playlists;
    }

    public void setPlaylists(List<PiPlaylistDAO> playlists) {
        this.playlists = playlists;
    }

    @Override
    public String toString() {
        return "PiPlaylistTablePojo{" +
                "piPlaylistDAOList=" + playlists +
                '}';
    }
}
