package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

/**
 * Makes PlayActivity rebuild its options menu, wrapped as a Runnable so the call can be posted and
 * run later.
 */
class InvalidateMenuRunnable implements Runnable {
    final PlayActivity activity;

    InvalidateMenuRunnable(PlayActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.invalidateOptionsMenu();
    }
}
