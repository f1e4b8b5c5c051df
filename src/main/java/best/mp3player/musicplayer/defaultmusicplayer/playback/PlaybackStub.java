/*
 * Declares an empty package-private class with no members.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playback;

class PlaybackStub {
}
