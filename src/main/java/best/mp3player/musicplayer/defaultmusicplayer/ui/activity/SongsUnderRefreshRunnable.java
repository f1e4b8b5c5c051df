/*
 * Runnable that, when run, makes SongsUnderActivity reload its song list through reloadSongs.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

class SongsUnderRefreshRunnable implements Runnable {
    final SongsUnderActivity activity;

    SongsUnderRefreshRunnable(SongsUnderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reloadSongs();
    }
}
