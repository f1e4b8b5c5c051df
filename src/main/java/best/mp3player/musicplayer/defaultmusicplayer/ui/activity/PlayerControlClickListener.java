/*
 * Click handler on the player screen that asks the playback controller to rewind by thirty
 * seconds.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController;

class PlayerControlClickListener implements View.OnClickListener {

  final PlayActivity playActivity;

  PlayerControlClickListener(PlayActivity playActivity) {
    this.playActivity = playActivity;
  }

  @Override
  public void onClick(View v) {
    // The clicked view is ignored, so any view this is set on triggers the same rewind.
    MusicPlaybackController.rewindSongBy30Sec2(playActivity.getApplicationContext());
  }

}
