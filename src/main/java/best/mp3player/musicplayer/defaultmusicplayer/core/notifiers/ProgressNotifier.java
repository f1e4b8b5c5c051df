/*
 * Shared Observable for progress events. markChanged only sets the flag, so callers must follow it
 * with notifyObservers(event).
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.notifiers;

import java.util.Observable;

public class ProgressNotifier extends Observable {

	public static ProgressNotifier getInstance() {
		return ProgressNotifierHolder.instance;
	}

	public void markChanged() {
		getInstance().setChanged(); // This is mandatory
	}
}
