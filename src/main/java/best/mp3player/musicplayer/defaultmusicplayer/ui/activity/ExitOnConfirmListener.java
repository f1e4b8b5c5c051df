/*
 * Confirm handler that marks the oEmbed activity as aborted and closes it.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

class ExitOnConfirmListener implements SweetAlertDialog.OnSweetClickListener {

  final YoutubeOembedRequestActivity oembedActivity;

  ExitOnConfirmListener(YoutubeOembedRequestActivity youtubeOembedRequestActivity) {
    this.oembedActivity = youtubeOembedRequestActivity;
  }

  @Override
  public void onClick(SweetAlertDialog sweetAlertDialog) {
    // Once aborted is true, a later back press through BackKeyListener dismisses the dialog
    // instead of prompting again.
    oembedActivity.aborted = true;
    oembedActivity.finish();
  }
}
