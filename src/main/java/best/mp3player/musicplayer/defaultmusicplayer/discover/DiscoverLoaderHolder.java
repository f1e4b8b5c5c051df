/*
 * Holds the single DiscoverPageLoader, which is built the first time this class is used.
 */
package best.mp3player.musicplayer.defaultmusicplayer.discover;

class DiscoverLoaderHolder {
    static final DiscoverPageLoader loader = new DiscoverPageLoader();
}
