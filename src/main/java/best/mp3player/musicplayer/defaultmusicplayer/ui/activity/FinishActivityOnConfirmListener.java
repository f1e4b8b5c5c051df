package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import cn.pedant.SweetAlert.p;
import cn.pedant.SweetAlert.q;

class FinishActivityOnConfirmListener implements p {

  final SongsUnderPlaylistActivity playlistActivity;

  FinishActivityOnConfirmListener(SongsUnderPlaylistActivity playlistActivity) {
    this.playlistActivity = playlistActivity;
  }

  /**
   * Finishes the playlist activity when the dialog calls back; the dialog argument is not read.
   */
  @Override
  public void a(q sweetAlertDialog) {
    playlistActivity.finish();
  }
}
