/*
 * Confirm handler that closes the playlist songs activity; the dialog passed in is not dismissed
 * here.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

class FinishActivityOnConfirmListener implements SweetAlertDialog.OnSweetClickListener {

  final SongsUnderPlaylistActivity playlistActivity;

  FinishActivityOnConfirmListener(SongsUnderPlaylistActivity playlistActivity) {
    this.playlistActivity = playlistActivity;
  }

  @Override
  public void onClick(SweetAlertDialog sweetAlertDialog) {
    playlistActivity.finish();
  }
}
