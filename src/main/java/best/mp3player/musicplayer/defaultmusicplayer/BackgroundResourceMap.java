/*
 * Maps background name strings to drawable resource ids: one bg_default entry plus keys bg_G_N for
 * groups G and positions N from 1 to 5, 26 entries in all. PlayerSettings.styleMap holds one
 * instance, built when that class initializes.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import java.util.HashMap;

final class BackgroundResourceMap extends HashMap<String, Integer> {
    BackgroundResourceMap() {
        // This key matches PlayerSettings.defaultBackgroundName, and its value matches
        // defaultBackgroundId.
        put("bg_default", Integer.valueOf(R.drawable.bg_default));
        // Keys bg_G_1 to bg_G_5 hold the same ids, in the same order, as
        // PlayerSettings.backgroundGroupG, so editing one place without the other makes them
        // disagree.
        put("bg_1_1", Integer.valueOf(R.drawable.bg_1_1));
        put("bg_1_2", Integer.valueOf(R.drawable.bg_1_2));
        put("bg_1_3", Integer.valueOf(R.drawable.bg_1_3));
        put("bg_1_4", Integer.valueOf(R.drawable.bg_1_4));
        put("bg_1_5", Integer.valueOf(R.drawable.bg_1_5));
        put("bg_2_1", Integer.valueOf(R.drawable.bg_2_1));
        put("bg_2_2", Integer.valueOf(R.drawable.bg_2_2));
        put("bg_2_3", Integer.valueOf(R.drawable.bg_2_3));
        put("bg_2_4", Integer.valueOf(R.drawable.bg_2_4));
        put("bg_2_5", Integer.valueOf(R.drawable.bg_2_5));
        put("bg_3_1", Integer.valueOf(R.drawable.bg_3_1));
        put("bg_3_2", Integer.valueOf(R.drawable.bg_3_2));
        put("bg_3_3", Integer.valueOf(R.drawable.bg_3_3));
        put("bg_3_4", Integer.valueOf(R.drawable.bg_3_4));
        put("bg_3_5", Integer.valueOf(R.drawable.bg_3_5));
        put("bg_4_1", Integer.valueOf(R.drawable.bg_4_1));
        put("bg_4_2", Integer.valueOf(R.drawable.bg_4_2));
        put("bg_4_3", Integer.valueOf(R.drawable.bg_4_3));
        put("bg_4_4", Integer.valueOf(R.drawable.bg_4_4));
        put("bg_4_5", Integer.valueOf(R.drawable.bg_4_5));
        put("bg_5_1", Integer.valueOf(R.drawable.bg_5_1));
        put("bg_5_2", Integer.valueOf(R.drawable.bg_5_2));
        put("bg_5_3", Integer.valueOf(R.drawable.bg_5_3));
        put("bg_5_4", Integer.valueOf(R.drawable.bg_5_4));
        put("bg_5_5", Integer.valueOf(R.drawable.bg_5_5));
    }
}
