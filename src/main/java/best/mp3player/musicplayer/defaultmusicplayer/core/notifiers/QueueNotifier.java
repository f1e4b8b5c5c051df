/*
 * Shared Observable for queue changes. markChanged only sets the changed flag, so observers hear
 * nothing until a notifyObservers call follows.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.notifiers;

import java.util.Observable;

public class QueueNotifier extends Observable {

    public static QueueNotifier getInstance() {
        return QueueNotifierHolder.instance;
    }

    public void markChanged() {
        getInstance().setChanged(); // This is mandatory
    }
}
