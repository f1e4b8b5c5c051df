/*
 * Click handler on the player screen that asks the playback controller to seek forward by thirty
 * seconds.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController;

class PlayActivityClickListener implements View.OnClickListener {

  final PlayActivity playActivity;

  PlayActivityClickListener(PlayActivity playActivity) {
    this.playActivity = playActivity;
  }

  @Override
  public void onClick(View v) {
    // The clicked view is ignored, so any view this is set on triggers the same seek.
    MusicPlaybackController.forwardSongBy30Sec2(playActivity.getApplicationContext());
  }

}
