/*
 * Holds the single LibraryChangeNotifier, created when this class first loads.
 */
package best.mp3player.musicplayer.defaultmusicplayer.analytics;

/**
 * Uses singleton initialization
 */
class ObservableHolder {
    static LibraryChangeNotifier store = new LibraryChangeNotifier();
}
