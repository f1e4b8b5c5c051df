/*
 * Runnable that, when run, has PlayActivity rebuild its now-playing layout through
 * updateNowPlayingLayout.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

class PlayActivityRefreshTask implements Runnable {
    final PlayActivity activity;

    PlayActivityRefreshTask(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateNowPlayingLayout();
    }
}
