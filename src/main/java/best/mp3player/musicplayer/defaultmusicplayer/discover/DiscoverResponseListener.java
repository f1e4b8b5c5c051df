/*
 * Handles a successful Discover page response. Off the Volley callback thread, it logs the
 * latency, parses the JSON and writes the raw text to the cache under the loader's URL, using the
 * page's own expiry time. It then passes the parsed page to the loader's waiting caller on the
 * main thread and clears the loading state.
 */
package best.mp3player.musicplayer.defaultmusicplayer.discover;

import android.content.Context;

import com.android.volley.Response;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.YoutubeDiscoverInfo;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.JsonResponseCacheDal;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.JsonUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

class DiscoverResponseListener implements Response.Listener {
    final DiscoverPageLoader loader;
    final long startTime;
    final Context context;

    DiscoverResponseListener(DiscoverPageLoader loader, long startTime, Context context) {
        this.loader = loader;
        this.startTime = startTime;
        this.context = context;
    }

    @Override
    public void onResponse(Object o) {
        // The raw listener type delivers an Object. The cast holds because this listener is only
        // attached to the JsonObjectRequest built in startLoading.
        this.handleResponse((JSONObject) o);

    }
    public void handleResponse(JSONObject response) {
        // Parse JSON and push it into the DB cache

        ExecutorService service = MyApplicationHelper.getInstance().getExecutor();
        long startTime = this.startTime;
        Context context = this.context;
        service.execute(() -> {
            long endTime = System.nanoTime();
            // Converts nanoseconds to milliseconds by dividing by 1000*1000. For example,
            // 250,000,000 ns logs as 250.
            LogHelper.logInfo(DiscoverPageLoader.TAG, "startPreLoadingDiscoverPageJson() :: Network Latency + response time from server :: [" + (endTime - startTime)/(1000*1000) + "]");

            LogHelper.logInfo(DiscoverPageLoader.TAG, "startPreLoadingDiscoverPageJson() :: Response() :: [" + response + "]");
            String json = String.valueOf(response);
            YoutubeDiscoverInfo discoverInfo = JsonUtil.parseYoutubeDiscoverInfo(json); // parse json
            // write json to cache using JsonResponseCacheDal
            JsonResponseCacheDal.getInstance(context).writeToCache(loader.url, json, discoverInfo.getCacheExpiryTime());
            LogHelper.logInfo(DiscoverPageLoader.TAG, "startPreLoadingDiscoverPageJson() :: Data pushed into DB Cache ");

            // deliver result on main thread
            loader.postToMain(() -> {
                if (loader.pendingRequest != null) {
                    loader.pendingRequest.onAdReady(discoverInfo);
                    loader.clearPending();
                }
                loader.loading = false;
            });
        });

    }
}
