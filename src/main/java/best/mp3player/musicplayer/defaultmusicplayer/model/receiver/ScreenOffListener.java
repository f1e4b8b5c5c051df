/*
 * Callback interface that ScreenStateReceiver invokes when the screen turns off.
 */
package best.mp3player.musicplayer.defaultmusicplayer.model.receiver;

public interface ScreenOffListener {

    void onScreenOff();
}
