/*
 * Deferred task for PlayActivity that calls hideAdPlaceholder only when PlayerSettings.isActive is
 * true at the moment it runs.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;

class PlayActivityResumeRunnable implements Runnable {
    final PlayActivity activity;

    PlayActivityResumeRunnable(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PlayerSettings.isActive) {
            activity.hideAdPlaceholder();
        }
    }
}
