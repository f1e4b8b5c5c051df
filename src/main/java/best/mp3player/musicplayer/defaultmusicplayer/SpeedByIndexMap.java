/*
 * Maps indexes 0 to 6 to playback speeds 0.5 to 2.0 in 0.25 steps, the reverse of IndexBySpeedMap.
 * For example, index 3 gives 1.25.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import java.util.HashMap;

class SpeedByIndexMap extends HashMap<Integer, Float> {

    /**
     * The dialog argument is unused.
     */
    SpeedByIndexMap(PlaybackSpeedDialog playbackSpeedDialog) {
        put(Integer.valueOf(0), Float.valueOf(0.5f));
        put(Integer.valueOf(1), Float.valueOf(0.75f));
        put(Integer.valueOf(2), Float.valueOf(1.0f));
        put(Integer.valueOf(3), Float.valueOf(1.25f));
        put(Integer.valueOf(4), Float.valueOf(1.5f));
        put(Integer.valueOf(5), Float.valueOf(1.75f));
        put(Integer.valueOf(6), Float.valueOf(2.0f));
    }
}
