/*
 * Declares an empty package-private class with no fields or methods.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.entities;

class PlaylistSongPairPlaceholder {
}
