/*
 * Shared Observable singleton; markChanged sets the changed flag on that instance, which
 * notifyObservers requires before it will notify any registered observer.
 */
package best.mp3player.musicplayer.defaultmusicplayer.analytics;

import java.util.Observable;

public class UpdateObservable extends Observable {
    public static UpdateObservable getInstance() {
        return UpdateObservableHolder.instance;
    }

    /**
     * Marks the shared instance as changed.
     */
    public void markChanged() {
        getInstance().setChanged();
    }
}
