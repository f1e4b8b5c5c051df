/*
 * Empty class that declares no members and has no behaviour.
 */
package best.mp3player.musicplayer.defaultmusicplayer.analytics;

class EmptyHolder {
}
