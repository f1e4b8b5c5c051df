/*
 * Callback that asks whether an index is enabled and reports a selected index.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

public interface ItemIndexCallback {
    boolean isIndexEnabled(int i);

    void onIndexSelected(int i);
}
