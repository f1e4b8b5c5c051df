package best.mp3player.musicplayer.defaultmusicplayer.analytics;

/**
 * Holder class for Firebase analytics singleton
 */
class FirebaseAnalyticsHolder {
    /**
     * Created on the first getInstance call; JVM class initialisation makes this thread-safe.
     */
    static final FirebaseAnalyticsLogger firebaseLogger = new FirebaseAnalyticsLogger();
}
