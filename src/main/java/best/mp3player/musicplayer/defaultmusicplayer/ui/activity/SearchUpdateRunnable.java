package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;

/**
 * Runnable for MultiSourceSearchActivity that hides the ad placeholder only while the static
 * PlayerSettings.isActive flag is set; otherwise it does nothing.
 */
class SearchUpdateRunnable implements Runnable {
    final MultiSourceSearchActivity activity;

    SearchUpdateRunnable(MultiSourceSearchActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (PlayerSettings.isActive) {
            this.activity.hideAdPlaceholder();
        }
    }
}
