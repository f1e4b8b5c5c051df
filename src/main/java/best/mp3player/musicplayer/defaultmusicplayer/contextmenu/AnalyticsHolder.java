/*
 * Holds the single shared AnalyticsTracker instance that getInstance returns.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

class AnalyticsHolder {
    final static AnalyticsTracker tracker = new AnalyticsTracker();
}
