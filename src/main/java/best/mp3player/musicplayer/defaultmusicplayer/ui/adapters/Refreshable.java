/*
 * Single-method callback interface whose onRefresh takes no arguments and returns nothing.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

public interface Refreshable {
    void onRefresh();
}
