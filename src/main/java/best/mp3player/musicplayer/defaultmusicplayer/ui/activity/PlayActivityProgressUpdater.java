/*
 * Runnable that applies a PageState payload to PlayActivity's seek bar. getCurrentPage becomes the
 * bar's maximum, with NowPlayingState's duration used when it is 100 or less. getPageCount becomes
 * the progress.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.playback.PageState;

class PlayActivityProgressUpdater implements Runnable {
    final PlayActivity activity;
    final Object payload;

    PlayActivityProgressUpdater(PlayActivity activity, Object payload) {
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public void run() {
        // The payload must be a PageState; anything else fails here with a ClassCastException.
        PageState pageState = (PageState) this.payload;
        int pageCount = pageState.getPageCount();
        int currentPage = pageState.getCurrentPage();

        // Values of 100 or less are not a usable maximum; fall back to the now-playing state
        if (currentPage <= 100) {
            // For example, 95 is replaced by NowPlayingState.getDuration().
            currentPage = NowPlayingState.getDuration();
        }

        // The maximum and the formatted total time are rewritten only when the value differs, so
        // repeated runs with the same duration only move the progress.
        if (currentPage != activity.seekBar.getMax()) {
            activity.seekBar.setMax(currentPage);
            activity.fullTimeView.setText(MediaUtils.formatDuration(currentPage));
        }
        activity.seekBar.setProgress(pageCount);
    }
}
