/*
 * Holds one FacebookAnalytics instance, created when this class first loads.
 */
package best.mp3player.musicplayer.defaultmusicplayer.analytics;

/**
 * Use singleton initialization
 */
class StoreHolder {
    final static FacebookAnalytics store = new FacebookAnalytics();
}
