/*
 * Turns Song objects into SongRecord instances that also carry a playlist id. Set the id first
 * with setPlaylistId, which returns the factory for chaining; records made before that carry a
 * null playlist id, and album id and artist id are copied over as well.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.entities;

import best.mp3player.musicplayer.defaultmusicplayer.feature.common.selection.SelectionState;

/**
 * Used for converting song to song_info
 */
public class SongInfoFactory {
    private String playlistId;

    public SongRecord findSongInfo(String songIdentifier) {
        // Looks the identifier up in the shared songs-by-id map and casts the entry to Song; a
        // missing key gives null, which the method passes back as null instead of building a
        // record.
        Song song = (Song) SelectionState.FeatureFlags.getSongsById().get(songIdentifier);
        if (song == null) {
            return null;
        }

        return new SongRecord(song.getType(), song.getIdentifier(), song.getSongTitle(),
                song.getArtist(), song.getDurationText(), song.getPath(),
                song.getAlbumName(), song.getDuration(), song.getAlbumId(),
                song.getArtistId(), playlistId, song.getFileSize());
    }

    public SongRecord toSongInfo(Song song) {
        return new SongRecord(song.getType(), song.getIdentifier(), song.getSongTitle(),
                song.getArtist(), song.getDurationText(), song.getPath(),
                song.getAlbumName(), song.getDuration(), song.getAlbumId(),
                song.getArtistId(), playlistId, song.getFileSize());
    }

    public SongInfoFactory setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
        return this;
    }
}
