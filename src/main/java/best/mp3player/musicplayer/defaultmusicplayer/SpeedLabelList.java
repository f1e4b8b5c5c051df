/*
 * Display labels for the seven speeds, in SpeedByIndexMap's index order, so position 4 reads 1.5x.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import java.util.ArrayList;

class SpeedLabelList extends ArrayList<String> {

    SpeedLabelList(PlaybackSpeedDialog playbackSpeedDialog) {
        add("0.5x");
        add("0.75x");
        add("1.0x");
        add("1.25x");
        add("1.5x");
        add("1.75x");
        add("2.0x");
    }
}
