/*
 * Collects song values through chained setters, each storing one value and returning this builder,
 * and build passes them to PiSongDAO's constructor. Unset longs stay 0 and unset strings null. The
 * rowId set here is passed along like the rest.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.dao;

public class PiSongDAOBuilder {
    private long rowId;
    private long playlistId;
    private long songId;
    private long songDuration;
    private long dateAdded;
    private String songName;
    private String albumName;
    private String source;
    private String youtubeId;
    private String channelName;
    private long fileSize;

    public PiSongDAO build() {
        // The eleven arguments follow the constructor's order, not this class's field order:
        // rowId, playlistId, songDuration, dateAdded, songId, songName, fileSize, then albumName,
        // source, youtubeId, channelName. Six are long, so a swapped pair still compiles and only
        // shows up as wrong values.
        return new PiSongDAO(rowId, playlistId, songDuration, dateAdded, songId, songName, fileSize, albumName, source, youtubeId, channelName);
    }

    public PiSongDAOBuilder setAlbumName(String albumName) {
        this.albumName = albumName;
        return this;
    }

    public PiSongDAOBuilder setChannelName(String channelName) {
        this.channelName = channelName;
        return this;
    }

    public PiSongDAOBuilder setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
        return this;
    }

    public PiSongDAOBuilder setFileSize(long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public PiSongDAOBuilder setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
        return this;
    }

    public PiSongDAOBuilder setRowId(long rowId) {
        this.rowId = rowId;
        return this;
    }

    public PiSongDAOBuilder setSongDuration(long songDuration) {
        this.songDuration = songDuration;
        return this;
    }

    public PiSongDAOBuilder setSongId(long songId) {
        this.songId = songId;
        return this;
    }

    public PiSongDAOBuilder setSongName(String songName) {
        this.songName = songName;
        return this;
    }

    public PiSongDAOBuilder setSource(String source) {
        this.source = source;
        return this;
    }

    public PiSongDAOBuilder setYoutubeId(String youtubeId) {
        this.youtubeId = youtubeId;
        return this;
    }
}
