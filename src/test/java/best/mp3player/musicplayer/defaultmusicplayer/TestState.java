package best.mp3player.musicplayer.defaultmusicplayer;

import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.UserPlaylistDal;
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.selection.SelectionState;
import android.os.AsyncTask;
import android.os.Looper;
import java.util.Collections;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric resets Android between tests but not the app's own singletons, which live on in
 * the sandbox: tests that load the library start from an empty one with this.
 */
public final class TestState {
    private TestState() {
    }

    public static void reset() {
        PlayerListStore.getInstance().clearAll();
        SelectionState.INSTANCE.getSelectedMap().clear();
        SelectionState.INSTANCE.getSelectedList().clear();
        PlaybackQueue.getInstance().getSongs().clear();
        PlaybackQueue.getInstance().setPosition(0);
    }

    /** The app's start as a user with the storage permission granted: MyApplication.onCreate. */
    public static MyApplication startApp() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        app.onCreate();
        return app;
    }

    /** A delete stores the queue (saveSongInfoIfServiceUnavailable) in the preferences, which outlive a test: stores an empty one. */
    public static void resetSavedQueue() {
        reset();
        PlaybackQueue.getInstance().getRecentItems().clear();
        PreferenceStore2.getInstance().saveNowPlaying();
    }

    /** Runs the main looper until done holds (about 15 s at most): the app's tasks finish on other threads. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        for (int i = 0; i < 750 && !(ok = done.getAsBoolean()); i++) {
            TimeUnit.MILLISECONDS.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", ok);
    }

    /**
     * Waits until AsyncTask's pool and the app's executor (the start's preload, genre scan and
     * migrations) have stayed idle for 0.2 s: a task just handed to a new worker thread shows in
     * neither the queue nor the active count until that thread runs.
     */
    public static void awaitBackgroundWork() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        ThreadPoolExecutor appPool = (ThreadPoolExecutor) MyApplicationHelper.getInstance().getExecutorService();
        int[] idleChecks = {0};
        await(() -> {
            boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                    && appPool.getActiveCount() == 0 && appPool.getQueue().isEmpty();
            idleChecks[0] = idle ? idleChecks[0] + 1 : 0;
            return idleChecks[0] >= 10;
        });
    }

    /** The app database outlives a test: removes the playlists of these names that a test made. */
    public static void deletePlaylists(String... names) {
        UserPlaylistDal playlists = UserPlaylistDal.getInstance(RuntimeEnvironment.getApplication());
        for (String name : names) {
            long id = playlists.getPlaylistId(name);
            if (id != -1) playlists.deletePlaylistSongs(Collections.singletonList(String.valueOf(id)));
        }
    }
}
