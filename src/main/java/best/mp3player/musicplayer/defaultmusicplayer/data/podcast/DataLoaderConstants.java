/*
 * Package-private class that declares no members.
 */
package best.mp3player.musicplayer.defaultmusicplayer.data.podcast;

class DataLoaderConstants {
}
