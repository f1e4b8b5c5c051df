/*
 * Singleton that runs JSON cache reads, writes and clears on the application executor. fetch wraps
 * the read in a FetchStringTask, which posts a DeliverStringTask through postToMain so the
 * StringCallback runs on the main thread. writeCache wraps the write in a CacheWriteTask, and
 * clearCache runs clearAll directly on the executor. Every task uses the one cache instance held
 * here.
 */
package best.mp3player.musicplayer.defaultmusicplayer.discover;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.JsonResponseCacheDal;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;

import java.util.concurrent.ExecutorService;

/**
 * Runs JSON response cache reads and writes on a background executor
 */
public class DiscoverManager {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private volatile static DiscoverManager instance;
    JsonResponseCacheDal cache;
    private ExecutorService executor;

    private DiscoverManager(Context c) {
        cache = JsonResponseCacheDal.getInstance(c);
    }

    /**
     * Posts execution task to Executor engine
     * @param task Task to be executed asynchronously
     */
    private void execute(Runnable task){
        // The executor is looked up on the first task rather than in the constructor.
        if(executor == null) { executor = MyApplicationHelper.getInstance().getExecutor(); }
        executor.execute(task);
    }

    /**
     * Only the first caller's Context builds the cache. Contexts passed on later calls are
     * ignored.
     */
    public static DiscoverManager getInstance(Context c) {
        if (instance == null) {
            synchronized (DiscoverManager.class) {
                if (instance == null) {
                    instance = new DiscoverManager(c);
                }
            }
        }
        return instance;
    }

    final void postToMain(Runnable r) {
        mainHandler.post(r);
    }

    public void clearCache() {
        execute(() -> {
            cache.clearAll();
        });
    }

    public void fetch(String key, boolean forceRefresh, StringCallback callback) {
        execute(new FetchStringTask(this, key, forceRefresh, callback));
    }

    public void writeCache(String key, String data, long expiryTime) {
        execute(new CacheWriteTask(this, key, data, expiryTime));
    }
}
