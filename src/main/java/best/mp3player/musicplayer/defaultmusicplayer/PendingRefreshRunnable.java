/*
 * Hides the now-playing screen's ad placeholder, but only if the static PlayerSettings.isActive
 * flag is set when it runs.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

class PendingRefreshRunnable implements Runnable {

    final NowPlayingListTest activity;

    PendingRefreshRunnable(final NowPlayingListTest activity) {
        this.activity = activity;
    }

    public void run() {
        {
            if (PlayerSettings.isActive) {
                activity.hideAdPlaceholder();
            }
        }
    }
}
