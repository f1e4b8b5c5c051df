/*
 * Tells the now-playing list's adapter to redraw its rows, doing nothing if the adapter has not
 * been created yet.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

class NowPlayingRefreshRunnable implements Runnable {

    final NowPlayingListTest activity;

    NowPlayingRefreshRunnable(final NowPlayingListTest activity) {
        this.activity = activity;
    }

    public void run() {
        {
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
