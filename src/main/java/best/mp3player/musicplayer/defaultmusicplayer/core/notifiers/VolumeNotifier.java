/*
 * Shared Observable for volume changes. notifyChanged always sets the changed flag before
 * notifying, since an unflagged notifyObservers call reaches no observer, and it passes a null
 * argument.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.notifiers;

import java.util.Observable;

public class VolumeNotifier extends Observable {

    public static VolumeNotifier getInstance() {
        return VolumeNotifierHolder.instance;
    }

    public void notifyChanged() {
        getInstance().setChanged(); // This is mandatory
        getInstance().notifyObservers();
    }
}
