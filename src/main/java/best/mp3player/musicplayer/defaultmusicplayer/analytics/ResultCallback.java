/*
 * Callback that receives a list of ids as an untyped ArrayList.
 */
package best.mp3player.musicplayer.defaultmusicplayer.analytics;

import java.util.ArrayList;

public interface ResultCallback {
    void onResult(ArrayList ids);
}
