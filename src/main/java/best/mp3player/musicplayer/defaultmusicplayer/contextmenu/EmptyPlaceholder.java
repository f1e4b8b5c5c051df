/*
 * Declares a package-private class with no fields or methods.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

class EmptyPlaceholder {
}
