/*
 * Initialization-on-demand holder: the JVM creates the instance once, thread-safely, on the first
 * getInstance call.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.notifiers;

class SongChangeNotifierHolder {
	static final SongChangeNotifier instance = new SongChangeNotifier();
}
