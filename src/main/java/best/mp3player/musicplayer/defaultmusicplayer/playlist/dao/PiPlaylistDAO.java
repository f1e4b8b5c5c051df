/*
 * Represents one playlist row for JSON, with Gson mapping each field to the key in its
 * SerializedName. The package-private constructor is called by PiPlaylistDAOBuilder; after that
 * the object exposes only getters, and toString lists every field for logging.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.dao;

import com.google.gson.annotations.SerializedName;

public class PiPlaylistDAO {

    /**
     * The JSON key ends in upper-case ID while the field ends in Id; the annotation, not the field
     * name, decides the key, so keep it unchanged when renaming the field.
     */
    @SerializedName("androidPlaylistID")
    private long androidPlaylistId;

    @SerializedName("playlistId")
    private long playlistId;

    @SerializedName("createdDate")
    private long createdDate;

    @SerializedName("modifiedDate")
    private long modifiedDate;

    @SerializedName("playlistName")
    private String playlistName;

    public long getAndroidPlaylistId() {
        return androidPlaylistId;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public long getModifiedDate(){
        return modifiedDate;
    }

    public long getPlaylistId() {
        return playlistId;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    @Override
    public String toString() {
        return "PiPlaylistDAO{" +
                "androidPlaylistID=" + androidPlaylistId +
                ", playlistId=" + playlistId +
                ", createdDate=" + createdDate +
                ", modifiedDate=" + modifiedDate +
                ", playlistName='" + playlistName + '\'' +
                '}';
    }

    /**
     * Gson deserialization fills these fields without running this constructor, so nothing placed
     * here would apply to parsed objects.
     */
    PiPlaylistDAO(long androidPlaylistId, long playlistId, long createdDate, long modifiedDate,
                  String playlistName) {
        this.androidPlaylistId = androidPlaylistId;
        this.playlistId = playlistId;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.playlistName = playlistName;
    }

}
