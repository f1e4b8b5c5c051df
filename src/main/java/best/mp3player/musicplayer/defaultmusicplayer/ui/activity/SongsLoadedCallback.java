package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import best.mp3player.musicplayer.defaultmusicplayer.core.callback.TrackListCallback;

import java.util.List;

class SongsLoadedCallback implements TrackListCallback {

  final SongsUnderPlaylistActivity playlistActivity;

  SongsLoadedCallback(SongsUnderPlaylistActivity playlistActivity) {
    this.playlistActivity = playlistActivity;
  }

  @Override
  public void onSongsFetched(List songs) {
    playlistActivity.onTracksLoaded(songs);
  }
}
