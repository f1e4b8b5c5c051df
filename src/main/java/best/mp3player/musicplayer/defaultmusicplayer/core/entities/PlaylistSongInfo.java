package best.mp3player.musicplayer.defaultmusicplayer.core.entities;

/**
 * Read-only holder with no setters. Because the constructor is package-private, code outside this
 * package creates it through PlaylistSongInfoBuilder.
 */
public class PlaylistSongInfo {

    private String songId;
    private String songName;
    private String albumName;
    private String coverPath;

    public String getAlbumName() {
        return albumName;
    }

    public String getSongId()  {
        return  songId;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getSongName() {
        return songName;
    }

    PlaylistSongInfo(String songId, String songName, String albumName, String coverPath) {
        this.songId = songId;
        this.songName = songName;
        this.albumName = albumName;
        this.coverPath = coverPath;
    }
}
