/*
 * Confirm handler that asks the oEmbed activity to show its fetching dialog again.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

class RefreshOnConfirmListener implements SweetAlertDialog.OnSweetClickListener {

  final YoutubeOembedRequestActivity oembedActivity;

  RefreshOnConfirmListener(YoutubeOembedRequestActivity youtubeOembedRequestActivity) {
    this.oembedActivity = youtubeOembedRequestActivity;
  }

  @Override
  public void onClick(SweetAlertDialog sweetAlertDialog) {
    // The SweetAlertDialog passed in is not dismissed here.
    oembedActivity.showFetchingDialog();
  }
}
