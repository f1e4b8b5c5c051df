/*
 * Deferred task for SongsUnderActivity that calls hideAdPlaceholder only when
 * PlayerSettings.activityVisible is true at the moment it runs.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;

class SongsUnderDeferredRunnable implements Runnable {
    final SongsUnderActivity activity;

    SongsUnderDeferredRunnable(SongsUnderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PlayerSettings.activityVisible) {
            activity.hideAdPlaceholder();
        }
    }
}
