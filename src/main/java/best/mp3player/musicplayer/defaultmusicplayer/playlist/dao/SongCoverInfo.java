/*
 * Carries a song's name, album name, cover path, id, file size and duration, set once by the
 * package-private constructor that SongCoverInfoBuilder calls and then read through getters;
 * toString lists all six for logging.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.dao;

public class SongCoverInfo {
    private String songName;
    private String albumName;
    private String songCoverPath;
    private long songId;
    private long fileSize;
    private long durationMs;

    public String getAlbumName() {
        return albumName;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getSongCoverPath() {
        return songCoverPath;
    }

    public long getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }


    @Override
    public String toString() {
        return "SongCoverInfo{" +
                "songName='" + songName + '\'' +
                ", albumName='" + albumName + '\'' +
                ", songCoverPath='" + songCoverPath + '\'' +
                ", songId=" + songId +
                ", fileSize=" + fileSize +
                ", durationMs=" + durationMs +
                '}';
    }

    /**
     * Parameters run strings first, then the three longs songId, fileSize and durationMs; mixing
     * up those longs compiles without error.
     */
    SongCoverInfo(String songName, String albumName, String songCoverPath, long songId, long fileSize, long durationMs) {
        this.songName = songName;
        this.albumName = albumName;
        this.songCoverPath = songCoverPath;
        this.songId = songId;
        this.fileSize = fileSize;
        this.durationMs = durationMs;
    }
}
