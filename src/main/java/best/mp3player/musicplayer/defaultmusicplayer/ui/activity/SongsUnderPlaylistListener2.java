package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.SongsLoadedCallback;

import java.util.List;

/**
 * Forwards the list of songs fetched for a playlist straight to
 * SongsUnderPlaylistActivity.onTracksLoaded, unchanged and on whichever thread the loader calls
 * it.
 */
class SongsUnderPlaylistListener2 implements SongsLoadedCallback {
    final SongsUnderPlaylistActivity activity;

    SongsUnderPlaylistListener2(SongsUnderPlaylistActivity activity) {
        this.activity = activity;
    }

    public void onSongsFetched(List songs) {
        this.activity.onTracksLoaded(songs);
    }
}
