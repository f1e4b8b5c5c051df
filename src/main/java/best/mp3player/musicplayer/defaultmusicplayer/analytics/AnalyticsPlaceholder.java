/*
 * Empty package-private class with no fields, methods or behavior.
 */
package best.mp3player.musicplayer.defaultmusicplayer.analytics;

class AnalyticsPlaceholder {
}
