/*
 * Button handler that cancels its dialog; the constructor argument is accepted but not stored.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

  DismissDialogListener(ShortClipsDialogListener cancelOptionListener) {}

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }


}
