package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import cn.pedant.SweetAlert.p;
import cn.pedant.SweetAlert.q;

class ExitOnConfirmListener implements p {

  final YoutubeOembedRequestActivity oembedActivity;

  ExitOnConfirmListener(YoutubeOembedRequestActivity youtubeOembedRequestActivity) {
    this.oembedActivity = youtubeOembedRequestActivity;
  }

  @Override
  public void a(q sweetAlertDialog) {
    // Set before finish, so BackKeyListener takes its dismiss path rather than acting while the
    // activity closes.
    oembedActivity.exitConfirmed = true;
    oembedActivity.finish();
  }
}
