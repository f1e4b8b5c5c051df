/*
 * Holds the shared PlaylistObservable; the JVM creates it once, when this class is first used.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

class PlaylistObservableHolder {

    static final PlaylistObservable instance = new PlaylistObservable();

}
