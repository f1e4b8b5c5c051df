package best.mp3player.musicplayer.defaultmusicplayer.ads.billing;

import java.util.Observable;

/**
 * Shared Observable for purchase and ad-free state. BillingManager notifies it after every
 * purchase check; observers then refresh their ad slots and store views.
 */
public class DataObservable extends Observable {
    private static final DataObservable instance = new DataObservable();

    public static DataObservable getInstance() {
        return instance;
    }

    /**
     * Marks the shared instance as changed, so that the next notifyObservers reaches observers.
     */
    public void markChanged() {
        getInstance().setChanged();
    }
}
