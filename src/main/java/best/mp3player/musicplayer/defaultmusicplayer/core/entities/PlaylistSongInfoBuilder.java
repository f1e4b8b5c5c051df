/*
 * Collects the eight PlaylistSongInfo fields through chained setters, each of which stores its
 * value and returns the same builder, and build then creates the entity. Any field never set
 * reaches the entity as null, and setting a field twice keeps the last value.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.entities;

public class PlaylistSongInfoBuilder {
    private String songId;
    private String songName;
    private String albumName;
    private String coverPath;
    private String playlistSongId;
    private String source;
    private String concatKey;
    private String youtubeId;

    /**
     * Always uses the eight-argument constructor, so unset playlist fields are passed explicitly
     * as null; the builder keeps its values, and each call returns a new instance built from the
     * current ones.
     */
    public PlaylistSongInfo build(){
       return new PlaylistSongInfo(songId,songName,albumName,coverPath,playlistSongId,source,concatKey,youtubeId);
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

    public PlaylistSongInfoBuilder setPlaylistSongId(String playlistSongId) {
        this.playlistSongId = playlistSongId;
        return this;
    }

    public PlaylistSongInfoBuilder setSource(String source) {
        this.source = source;
        return this;
    }

    public PlaylistSongInfoBuilder setConcatKey(String concatKey) {
        this.concatKey = concatKey;
        return this;
    }

    public PlaylistSongInfoBuilder setYoutubeId(String youtubeId) {
        this.youtubeId = youtubeId;
        return this;
    }
}
