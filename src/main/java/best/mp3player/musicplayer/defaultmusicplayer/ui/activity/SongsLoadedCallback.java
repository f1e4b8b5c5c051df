/*
 * Forwards a fetched song list to the playlist songs activity's onTracksLoaded. It implements an
 * interface with the same simple name, hence the fully qualified name.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import java.util.List;

class SongsLoadedCallback implements best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.SongsLoadedCallback {

  final SongsUnderPlaylistActivity playlistActivity;

  SongsLoadedCallback(SongsUnderPlaylistActivity playlistActivity) {
    this.playlistActivity = playlistActivity;
  }

  @Override
  public void onSongsFetched(List songs) {
    playlistActivity.onTracksLoaded(songs);
  }
}
