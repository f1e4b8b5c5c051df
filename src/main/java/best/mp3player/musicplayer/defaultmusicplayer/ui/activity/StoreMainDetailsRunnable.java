/*
 * Runnable that redraws the store with the product list the activity already holds, and does
 * nothing while pendingPurchases is still null.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

class StoreMainDetailsRunnable implements Runnable {
    final StoreMainActivity activity;

    StoreMainDetailsRunnable(StoreMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.pendingPurchases != null) {
            activity.displayPurchases(activity.pendingPurchases);
        }
    }
}
