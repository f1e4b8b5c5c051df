/*
 * Finishes the pause-message activity when its dialog is dismissed, skipping the call if the
 * activity is already finishing.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.DialogInterface;

class YoutubePauseDismissListener implements DialogInterface.OnDismissListener {
    final YoutubePauseMessageActivity activity;

    YoutubePauseDismissListener(YoutubePauseMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!activity.isFinishing())
            activity.finish();
    }
}
