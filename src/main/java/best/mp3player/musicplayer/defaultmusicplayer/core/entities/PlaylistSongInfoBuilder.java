package best.mp3player.musicplayer.defaultmusicplayer.core.entities;

/**
 * Builder for PlaylistSongInfo, whose constructor is package-private. Every setter returns this so
 * calls can chain.
 */
public class PlaylistSongInfoBuilder {
    private String songId;
    private String songName;
    private String albumName;
    private String coverPath;

    /**
     * Fields never set are passed as null. Each call returns a new instance with the current
     * values.
     */
    public PlaylistSongInfo build(){
       return new PlaylistSongInfo(songId,songName,albumName,coverPath);
    }

    public PlaylistSongInfoBuilder setAlbumName(String albumName) {
        this.albumName = albumName;
        return this;
    }

    public PlaylistSongInfoBuilder setSongId(String songId) {
        this.songId = songId;
        return this;
    }

    public PlaylistSongInfoBuilder setCoverPath(String coverPath) {
        this.coverPath = coverPath;
        return this;
    }

    public PlaylistSongInfoBuilder setSongName(String songName) {
        this.songName = songName;
        return  this;
    }
}
