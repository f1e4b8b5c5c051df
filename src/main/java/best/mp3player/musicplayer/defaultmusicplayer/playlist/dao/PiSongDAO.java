/*
 * Represents one song entry of a playlist for Gson, covering ids, duration, date added, name, file
 * size, album, source, YouTube id and channel name. PiSongDAOBuilder calls the package-private
 * constructor, and afterwards the fields can only be read through getters. Each field's JSON key
 * comes from its SerializedName annotation.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.dao;

import com.google.gson.annotations.SerializedName;

public class PiSongDAO {

    @SerializedName("playlistId")
    private long playlistId;

    /**
     * Duration, date added, song id and file size are all plain long values, so the code itself
     * does nothing to stop one being passed in another's place.
     */
    @SerializedName("songDuration")
    private long songDuration;
    @SerializedName("dateAdded")
    private long dateAdded;
    @SerializedName("songId")
    private long songId;


    @SerializedName("songName")
    private String songName;

    @SerializedName("fileSize")
    private long fileSize;

    @SerializedName("albumName")
    private String albumName;

    @SerializedName("source")
    private String source;

    @SerializedName("youtubeId")
    private String youtubeId;

    @SerializedName("channelName")
    private String channelName;

    public String getAlbumName() {
        return albumName;
    }
    public String getChannelName() {
        return channelName;
    }
    public long getDateAdded() {
        return dateAdded;
    }
    public long getFileSize() {
        return fileSize;
    }

    public long getPlaylistId() {
        return playlistId;
    }
    public long getSongDuration() {
        return songDuration;
    }
    public long getSongId() {
        return songId;
    }
    public String getSongName() {
        return songName;
    }
    public String getSource() {
        return source;
    }
    public String getYoutubeId() {
        return youtubeId;
    }

    // rowId is accepted but not stored
    PiSongDAO(long rowId, long playlistId, long songDuration, long dateAdded, long songId,
              String songName,long fileSize, String albumName, String source,
              String youtubeId, String channelName) {
        // The parameter order puts songDuration and dateAdded before songId, unlike the field
        // order; PiSongDAOBuilder follows this order, so change both together.
        this.playlistId = playlistId;
        this.songDuration = songDuration;
        this.dateAdded = dateAdded;
        this.songId = songId;
        this.songName = songName;
        this.fileSize = fileSize;
        this.albumName = albumName;
        this.source = source;
        this.youtubeId = youtubeId;
        this.channelName = channelName;
    }


}
