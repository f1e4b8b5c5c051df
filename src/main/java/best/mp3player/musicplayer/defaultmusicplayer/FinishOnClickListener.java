/*
 * Dialog click listener that finishes the edit activity whichever button was pressed, because the
 * which argument is ignored.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final RingdroidEditActivity activity;

    FinishOnClickListener(RingdroidEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
