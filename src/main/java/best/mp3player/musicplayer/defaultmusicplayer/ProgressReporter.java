/*
 * Reports loader progress to the editor activity's progress dialog, throttled through the
 * activity's lastProgressUpdateTime, and returns the activity's keepLoading flag, which
 * EditCancelListener clears.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import best.mp3player.musicplayer.defaultmusicplayer.core.audio.ProgressListener;

class ProgressReporter implements ProgressListener {

    final RingdroidEditActivity activity;

    ProgressReporter(RingdroidEditActivity activity1) {
        activity = activity1;

    }

    // Updates the progress dialog at most every 100 ms; returns whether loading should go on.
    public boolean onProgress(double fractionComplete) {
        long now = System.currentTimeMillis();
        if (now - activity.lastProgressUpdateTime > 100) {
            activity.progressDialog.setProgress(
                (int)(activity.progressDialog.getMax() * fractionComplete));
            activity.lastProgressUpdateTime = now;
        }
        return activity.keepLoading;
    }

}
