/*
 * Keeps metadata items in memory, keyed by getVideoId, in a map shared across threads. Writes go
 * into the map at once and are persisted to the database on the app's executor through
 * MetadataSaveTask. Lookups check memory first, then fall back to a database read on the caller's
 * thread and cache any hit.
 */
package best.mp3player.musicplayer.defaultmusicplayer.data.podcast;

import android.text.TextUtils;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.youtube.metadata.YoutubeMetaData;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.YoutubeMetadataDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YoutubeDataCache {
    /**
     * Static and synchronized, so all callers share one map and single get/put calls from
     * different threads do not corrupt it.
     */
    private static Map cache = Collections.synchronizedMap(new HashMap<String, YoutubeMetaData>());

    /**
     * Wraps one item in a list so that single and bulk updates follow the same path.
     */
    public static void addOrUpdate(final YoutubeMetaData item) {
        LogHelper.logInfo("YTDataCache", "addOrUpdateToDataStore() :: invoked for id : [ " + item.getVideoId() + " ]");
        List<YoutubeMetaData> items = new ArrayList<>();
        items.add(item);
        addOrUpdateAll(items);
    }

    public static void addOrUpdateAll(List items) {
        // An empty list changes nothing and schedules no database write.
        if (items.isEmpty()) {
            return;
        }
        for (YoutubeMetaData item : (java.util.List<YoutubeMetaData>) items) {
            cache.put(item.getVideoId(), item);
        }
        // The database write happens after the map is updated, so a lookup right after this call
        // is served from memory even before the save finishes.
        persistAsync(items);
    }

    private static void persistAsync(List items) {
        MyApplicationHelper.getInstance().getExecutor().execute(new MetadataSaveTask(items));
    }

    public static YoutubeMetaData getMetadataFor(String id) {
        // Both null and "" return null without touching the map or the database.
        if (TextUtils.isEmpty(id)) {
            LogHelper.logInfo("YTDataCache", "getYoutubeMetadataFor() :: received empty or null youtube id. bailing out");
            return null;
        }
        YoutubeMetaData item = (YoutubeMetaData) cache.get(id);
        if (item == null) {
            LogHelper.logInfo("YTDataCache", "getYoutubeMetadataFor() :: youtube metadata for id : [ " + id + " ] is not available in memory cache." + "Reading from database...");
            // On a miss, the database is read on the calling thread.
            item = YoutubeMetadataDao.getInstance(MyApplicationHelper.getInstance().getContext()).getYoutubeMetadataFor(id);
            // Only hits are cached, so an id that is not in the database is looked up there again
            // on every call.
            if (item != null) {
                LogHelper.logInfo("YTDataCache", "getYoutubeMetadataFor() :: adding youtube metadata for id : [ " + id + " ] to in memory cache...");
                cache.put(id, item);
            }
        }
        return item;
    }
}
