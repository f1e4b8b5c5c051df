/*
 * Button handler that cancels the dialog it is attached to, whichever button was pressed.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

  final EqualizerActivity equalizerActivity;

  DialogCancelListener(EqualizerActivity equalizerActivity) {
    this.equalizerActivity = equalizerActivity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // cancel() also fires any cancel listener set on the dialog.
    dialog.cancel();
  }

}
