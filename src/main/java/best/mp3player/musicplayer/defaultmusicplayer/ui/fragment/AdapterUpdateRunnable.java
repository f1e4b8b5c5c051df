/*
 * Runnable that redraws every row of the fragment's list adapter when run, and does nothing while
 * that adapter is still null.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

class AdapterUpdateRunnable implements Runnable {
    final PodcastGenericFragment fragment;

    AdapterUpdateRunnable(PodcastGenericFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
