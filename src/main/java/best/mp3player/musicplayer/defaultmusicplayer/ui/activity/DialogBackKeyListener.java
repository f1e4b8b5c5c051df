package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Returns true for key code 4, the value of KeyEvent.KEYCODE_BACK, so the dialog consumes back and
 * stays open; other keys pass through.
 */
class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    final DialogActivity activity;

    DialogBackKeyListener(DialogActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == 4;
    }
}
