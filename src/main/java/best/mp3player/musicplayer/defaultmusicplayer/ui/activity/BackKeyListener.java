/*
 * Handles key presses on the oEmbed request activity's dialog. A back press before any action or
 * abort opens the abort prompt when the progress dialog's alert type is 5. Otherwise a back press
 * dismisses the dialog.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

  final YoutubeOembedRequestActivity oembedActivity;

  BackKeyListener(YoutubeOembedRequestActivity oembedActivity) {
    this.oembedActivity = oembedActivity;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (!oembedActivity.actionTriggered && !oembedActivity.aborted) {
        // Back presses while any other alert type is showing are swallowed with no effect.
        if (oembedActivity.progressDialog.getAlertType() == 5) {
          oembedActivity.showAbortDialog();
        }
      } else {
        oembedActivity.dismissDialog();
      }
    }
    // Every key, back or not, is reported as consumed.
    return true;
  }
}
