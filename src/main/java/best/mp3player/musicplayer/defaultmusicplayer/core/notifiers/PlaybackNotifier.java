/*
 * Shared Observable for playback changes. notifyChanged sets the changed flag first, because
 * notifyObservers does nothing without it, and observers receive a null argument.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.notifiers;

import java.util.Observable;

public class PlaybackNotifier extends Observable {

	public static PlaybackNotifier getInstance() {
		return PlaybackNotifierHolder.instance;
	}

	public void notifyChanged() {
		getInstance().setChanged(); // This is mandatory
		getInstance().notifyObservers();
	}
}
