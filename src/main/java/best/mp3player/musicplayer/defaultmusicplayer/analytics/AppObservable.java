/*
 * Shared Observable singleton; markChanged sets its changed flag so the next notifyObservers call
 * reaches registered observers.
 */
package best.mp3player.musicplayer.defaultmusicplayer.analytics;

import java.util.Observable;

public class AppObservable extends Observable {
    public static AppObservable getInstance() {
        return AppObservableHolder.instance;
    }

    /**
     * Marks the shared instance as changed.
     */
    public void markChanged() {
        getInstance().setChanged();
    }
}
