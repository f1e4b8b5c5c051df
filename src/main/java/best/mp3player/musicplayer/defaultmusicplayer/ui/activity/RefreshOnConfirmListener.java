package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import cn.pedant.SweetAlert.p;
import cn.pedant.SweetAlert.q;

class RefreshOnConfirmListener implements p {

  final YoutubeOembedRequestActivity oembedActivity;

  RefreshOnConfirmListener(YoutubeOembedRequestActivity youtubeOembedRequestActivity) {
    this.oembedActivity = youtubeOembedRequestActivity;
  }

  @Override
  public void a(q sweetAlertDialog) {
    oembedActivity.showFetchingDialog();
  }
}
