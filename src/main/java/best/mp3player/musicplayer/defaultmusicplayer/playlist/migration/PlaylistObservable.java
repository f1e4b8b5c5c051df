/*
 * Single shared Observable for playlist changes. markChanged only sets its changed flag, and
 * observers are told only when notifyObservers runs, which also clears the flag.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import java.util.Observable;

public class PlaylistObservable extends Observable {


    public static PlaylistObservable getInstance() {

        return PlaylistObservableHolder.instance;
    }

    public void markChanged() {

        getInstance().setChanged();
    }
}
