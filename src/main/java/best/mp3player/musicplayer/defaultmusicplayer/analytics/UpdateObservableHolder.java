package best.mp3player.musicplayer.defaultmusicplayer.analytics;

/**
 * Holder class for UpdateObservable singleton
 */
class UpdateObservableHolder {
    /**
     * Created on the first getInstance call; class initialisation makes this thread-safe.
     */
    static UpdateObservable instance = new UpdateObservable();
}
