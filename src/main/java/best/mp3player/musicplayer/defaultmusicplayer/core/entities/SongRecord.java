/*
 * Extends Song with a playlist id and exposes Song data under other names: getPlaybackDuration
 * returns the duration, getArtistName the artist and getTitle the song title. For AdIdProvider,
 * getAdId returns the stored playlist id, which is null when the creating SongInfoFactory had none
 * set.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.entities;

import best.mp3player.musicplayer.defaultmusicplayer.ads.AdIdProvider;

public class SongRecord extends Song implements AdIdProvider {
    private String playlistId;

    public long getPlaybackDuration() {
        return getDuration();
    }

    public String getArtistName() {
        return getArtist();
    }

    @Override
    public String getAdId() {
        return playlistId;
    }

    @Override
    public String getTitle() {
        return getSongTitle();
    }

    SongRecord(int type, String identifier, String songTitle, String artist, String durationText,
               String path, String albumName, long duration, String albumId, String artistId,
               String playlistId, long fileSize) {

        super(type, identifier, songTitle, artist, durationText, path, albumName, duration, fileSize);
        // The super call takes no album id or artist id, so both are set afterwards.
        setAlbumId(albumId);
        setArtistId(artistId);
        this.playlistId = playlistId;
    }
}
