/*
 * Pairs a playlist-song row id with a concat key; both are fixed at construction, only the key has
 * a getter, and toString prints both quoted, showing a null field as 'null'.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.entities;

public class PlaylistSongPair {

    private String playlistSongId;
    private String concatKey;

    public PlaylistSongPair(String playlistSongId, String concatKey) {
        this.playlistSongId = playlistSongId;
        this.concatKey = concatKey;
    }

    public String getConcatKey() {
        return concatKey;
    }


    @Override
    public String toString() {
        return "PlaylistSongPair{" +
                "playlistSongId='" + playlistSongId + '\'' +
                ", concatKey='" + concatKey + '\'' +
                '}';
    }
}
