/*
 * Gathers the six SongCoverInfo values through chained setters that each return this builder, and
 * build then creates the entity. Unset strings arrive as null and unset longs as 0; the builder
 * can be reused, each build taking the values current at that moment.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.dao;

public class SongCoverInfoBuilder {

    private String songName;
    private String albumName;
    private String songCoverPath;
    private long songId;
    private long fileSize;
    private long durationMs;

    public SongCoverInfo build() {
        // Passes the three longs in the constructor's order songId, fileSize, durationMs.
        return new SongCoverInfo(songName, albumName, songCoverPath,
                songId, fileSize, durationMs);
    }

    public SongCoverInfoBuilder setAlbumName(String albumName) {
        this.albumName = albumName;
        return this;
    }

    public SongCoverInfoBuilder setDurationMs(long durationMs) {
        this.durationMs = durationMs;
        return this;
    }

    public SongCoverInfoBuilder setFileSize(long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public SongCoverInfoBuilder setSongCoverPath(String songCoverPath) {
        this.songCoverPath = songCoverPath;
        return this;
    }

    public SongCoverInfoBuilder setSongId(long songId) {
        this.songId = songId;
        return this;
    }

    public SongCoverInfoBuilder setSongName(String songName) {
        this.songName = songName;
        return this;
    }
}
