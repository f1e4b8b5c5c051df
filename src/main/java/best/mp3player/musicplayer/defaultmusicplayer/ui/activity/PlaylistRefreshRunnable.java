/*
 * Task that hides the playlist screen's ad placeholder, but only while PlayerSettings.isActive is
 * true; otherwise it does nothing.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;

class PlaylistRefreshRunnable implements Runnable {
    final SongsUnderPlaylistActivity activity;

    PlaylistRefreshRunnable(SongsUnderPlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PlayerSettings.isActive)
        activity.hideAdPlaceholder();
    }
}
