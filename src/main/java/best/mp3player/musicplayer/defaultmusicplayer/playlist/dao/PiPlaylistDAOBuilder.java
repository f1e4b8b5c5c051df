/*
 * Gathers the five PiPlaylistDAO values through chained setters and hands them to the constructor
 * in build. Fields never set stay at Java defaults, 0 for the ids and dates and null for the name,
 * and build passes them on unchanged.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.dao;

public class PiPlaylistDAOBuilder {

    private long androidPlaylistId;
    private long playlistId;
    private long createdDate;
    private long modifiedDate;
    private String playlistName;

    public PiPlaylistDAO build() {
        // Argument order matches the constructor's parameter order; four of the five are long, so
        // a swapped pair still compiles.
        return new PiPlaylistDAO(androidPlaylistId, playlistId, createdDate, modifiedDate,
                playlistName);
    }

    public PiPlaylistDAOBuilder setAndroidPlaylistId(long androidPlaylistId) {
        this.androidPlaylistId = androidPlaylistId;
        return this;
    }

    public PiPlaylistDAOBuilder setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
        return this;
    }

    public PiPlaylistDAOBuilder setModifiedDate(long modifiedDate) {
        this.modifiedDate = modifiedDate;
        return this;
    }

    public PiPlaylistDAOBuilder setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
        return this;
    }

    public PiPlaylistDAOBuilder setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
        return this;
    }


}
