/*
 * Holds the shared ErrorTracker that ErrorTracker.getInstance returns.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playback;

class ErrorTrackerHolder {
    static ErrorTracker INSTANCE = new ErrorTracker();
}
