package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.DialogInterface;

/**
 * Dialog button handler that finishes FloatingPlayDialogActivity, whichever button index it
 * receives.
 */
class FloatingDialogCloseListener implements DialogInterface.OnClickListener {
    final FloatingPlayDialogActivity activity;

    FloatingDialogCloseListener(FloatingPlayDialogActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
