package best.mp3player.musicplayer.defaultmusicplayer.analytics;

/**
 * Holder class for AppObservable singleton
 */
class AppObservableHolder {
    /**
     * Created on the first getInstance call; class initialisation makes this thread-safe.
     */
    static AppObservable instance = new AppObservable();
}
