/*
 * Shared Observable. markChanged only sets the changed flag, so observers hear nothing until
 * notifyObservers runs.
 */
package best.mp3player.musicplayer.defaultmusicplayer.analytics;

import java.util.Observable;

public class LibraryChangeNotifier extends Observable {

    public static LibraryChangeNotifier getInstance() {
        return ObservableHolder.store;
    }

    public void markChanged() {
        LibraryChangeNotifier.getInstance().setChanged();
    }

}
