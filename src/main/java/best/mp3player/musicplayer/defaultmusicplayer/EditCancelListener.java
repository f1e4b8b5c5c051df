/*
 * When the load dialog is cancelled, clears the editor activity's keepLoading flag and sets
 * loadingCanceled.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.DialogInterface;

class EditCancelListener implements DialogInterface.OnCancelListener {

    final RingdroidEditActivity activity;

    EditCancelListener(RingdroidEditActivity activity1) {
        activity = activity1;

    }

    public void onCancel(DialogInterface dialog) {
        activity.keepLoading = false;
        activity.loadingCanceled = true;
    }
}
