/*
 * Shared Observable for song changes. notifyChanged sets the changed flag before notifying,
 * because notifyObservers skips everyone otherwise, and observers get a null argument.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.notifiers;

import java.util.Observable;

public class SongChangeNotifier extends Observable {

	public static SongChangeNotifier getInstance() {
		return SongChangeNotifierHolder.instance;
	}

	public void notifyChanged() {
		getInstance().setChanged(); // This is mandatory
		getInstance().notifyObservers();
	}
}
