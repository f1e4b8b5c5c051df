/*
 * Task that hides the search screen's ad placeholder, but only while PlayerSettings.isActive is
 * true; otherwise it does nothing.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;

class SearchRefreshRunnable implements Runnable {

    final SearchResultTestActivity activity;

    SearchRefreshRunnable(SearchResultTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PlayerSettings.isActive) {
            activity.hideAdPlaceholder();
        }
    }
}
