/*
 * Packs a path, a Context and the static PlayHelperFunctions playing and service-running flags
 * into a new raw-typed HashMap under fixed string keys, reading both flags at call time.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playback;

import android.content.Context;

import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsParamsBuilder {

    public static Map buildParams(Context context, String path) {
        Map<String, Object> map = new HashMap<>();
        map.put("path", path);
        map.put("is_song_playing", PlayHelperFunctions.playing);
        map.put("context", context);
        map.put("is_service_created", PlayHelperFunctions.serviceRunning);
        return map;
    }
}
