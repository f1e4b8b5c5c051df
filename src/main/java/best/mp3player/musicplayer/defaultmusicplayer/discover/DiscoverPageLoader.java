/*
 * Gets the Discover tab page from the JSON cache, or else by a Volley request to the Discover URL.
 * load reads the cache through DiscoverManager. On a miss while online, load parks the caller in
 * pendingRequest and calls startLoading. The response listener caches the page and hands it to
 * that caller on the main thread. On error, the error listener calls onAdClosed instead. Both
 * listeners then clear pendingRequest.
 */
package best.mp3player.musicplayer.defaultmusicplayer.discover;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.ads.AdCallback;
import best.mp3player.musicplayer.defaultmusicplayer.core.network.VolleyManager;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.JsonUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.YoutubeUtil;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Shared singleton that preloads the Discover page JSON and writes it to the cache
 */
public class DiscoverPageLoader {
    static final String TAG = LogHelper.toLogTag("DiscoverFragmentDataLoader");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DiscoverPageLoader getInstance(){
        return DiscoverLoaderHolder.loader;
    }

    final void postToMain(Runnable r) { mainHandler.post(r); }

    /**
     * Serves as both the request URL and the cache key, so the listener's write and load's read
     * meet at the same entry.
     */
    String url = YoutubeUtil.getDiscoverUrl();
    volatile boolean loading;

    /**
     * Holds one caller at a time. A second cache miss before a response arrives overwrites it, and
     * only the latest caller is answered.
     */
    volatile AdCallback pendingRequest;
    final void clearPending() {
        this.pendingRequest = null;
    }

    public void startLoading(Context context) {
        // check network connection
        long startTime = System.nanoTime();
        // When offline, no request is sent, so nothing calls pendingRequest back from here.
        if (MediaUtils.isNetworkAvailable(context)) {

            LogHelper.logInfo(TAG, "startPreLoadingDiscoverPageJson() :: Discover Page url is : ["+url+"]");

            Response.Listener l = new DiscoverResponseListener(this, startTime, context);
            Response.ErrorListener e = new DiscoverErrorListener(this);

            Request jsonObjectRequest = new JsonObjectRequest(url, null, l, e);
            jsonObjectRequest.setTag("DISCOVER_PAGE_REQUEST");

            // Access the RequestQueue through your singleton class.
            VolleyManager.getInstance(context).addToRequestQueue(jsonObjectRequest);
        }
    }

    /**
     * The page for the Discover tab: the cache first (an expired one only while offline), else the
     * server. The page reaches onAdReady; with neither, onAdClosed runs.
     */
    public void load(Context context, AdCallback callback) {
        boolean online = MediaUtils.isNetworkAvailable(context);
        // online is passed as readFromCache's forceRefresh flag. The lambda runs on the main
        // thread because DeliverStringTask is posted through DiscoverManager's main Handler.
        DiscoverManager.getInstance(context).fetch(url, online, json -> {
            if (!TextUtils.isEmpty(json)) {
                callback.onAdReady(JsonUtil.parseYoutubeDiscoverInfo(json));
            } else if (online) {
                // Set before startLoading so that the listeners find the caller when the response
                // or error arrives.
                pendingRequest = callback;
                startLoading(context);
            } else {
                // Offline with no usable cache, the caller is told at once that there is no page.
                callback.onAdClosed();
            }
        });
    }

    DiscoverPageLoader() {
        new ArrayList<>();
        pendingRequest = null;
        new ReentrantLock();
    }
}
