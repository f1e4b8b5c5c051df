package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.DialogInterface;

/**
 * Dialog button handler that asks FloatingPlayDialogActivity to request storage permission again;
 * the button index is ignored and the activity stays open.
 */
class FloatingDialogRetryListener implements DialogInterface.OnClickListener {
    final FloatingPlayDialogActivity activity;

    FloatingDialogRetryListener(FloatingPlayDialogActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.requestStoragePermission();
    }
}
