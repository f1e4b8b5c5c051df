/*
 * Callback interface with one no-argument, no-result execute method.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

public interface ActionCallback {
    void execute();
}
