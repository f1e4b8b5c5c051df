/*
 * Maps each of the seven playback speeds, 0.5 to 2.0 in steps of 0.25, to its index; it is the
 * inverse of SpeedByIndexMap.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import java.util.HashMap;

class IndexBySpeedMap extends HashMap<Float, Integer> {

    /**
     * Keys are exact float values, so get returns null for any speed outside the list, such as
     * 1.1.
     */
    IndexBySpeedMap(PlaybackSpeedDialog playbackSpeedDialog) {
        put(Float.valueOf(0.5f), 0);
        put(Float.valueOf(0.75f), 1);
        put(Float.valueOf(1.0f), 2);
        put(Float.valueOf(1.25f), 3);
        put(Float.valueOf(1.5f), 4);
        put(Float.valueOf(1.75f), 5);
        put(Float.valueOf(2.0f), 6);
    }
}
