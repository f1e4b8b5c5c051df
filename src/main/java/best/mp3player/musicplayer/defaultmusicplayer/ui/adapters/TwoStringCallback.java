/*
 * Single-method callback that delivers two strings at once through onResult.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

public interface TwoStringCallback {
    void onResult(String first, String second);
}
