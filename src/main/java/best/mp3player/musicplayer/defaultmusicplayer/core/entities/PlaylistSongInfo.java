/*
 * Holds one song's display data together with its entry in a playlist: id, name, album and cover
 * path, plus the playlist-song row id, source, concat key and YouTube id. Instances come from the
 * package-private constructors, which PlaylistSongInfoBuilder in the same package calls. No
 * setters exist, so the fields are fixed once construction ends.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.entities;

public class PlaylistSongInfo {

    private String songId;
    private String songName;
    private String albumName;
    private String coverPath;
    private String playlistSongId;
    private String source;
    private String concatKey;
    private String youtubeId;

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

    /**
     * Row id in the playlist-song table.
     */
    public String getPlaylistSongId() {
        return playlistSongId;
    }

    /**
     * "local" or "youtube".
     */
    public String getSource() {
        return source;
    }

    public String getConcatKey() {
        return concatKey;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    /**
     * The four-argument form leaves playlistSongId, source, concatKey and youtubeId null, so
     * readers of those getters must allow for null.
     */
    PlaylistSongInfo(String songId, String songName, String albumName, String coverPath) {
        this.songId = songId;
        this.songName = songName;
        this.albumName = albumName;
        this.coverPath = coverPath;
    }

    PlaylistSongInfo(String songId, String songName, String albumName, String coverPath,
                     String playlistSongId, String source, String concatKey, String youtubeId) {
        // Delegates the shared fields to the shorter constructor first, then fills the four
        // playlist-specific ones.
        this(songId, songName, albumName, coverPath);
        this.playlistSongId = playlistSongId;
        this.source = source;
        this.concatKey = concatKey;
        this.youtubeId = youtubeId;
    }
}
