/*
 * Holds the single TrackIdStore, created when this class first loads.
 */
package best.mp3player.musicplayer.defaultmusicplayer.analytics;

/**
 * Uses singleton initialization
 */
class SetStoreHolder {
    static TrackIdStore store = new TrackIdStore();
}
