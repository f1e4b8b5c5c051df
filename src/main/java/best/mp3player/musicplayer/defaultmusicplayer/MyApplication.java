/*
 * Sets up shared singletons, background work and handlers when the process starts. onCreate
 * initializes theme, typeface, preference, billing and helper state, loads preferences and
 * registers a library change observer. Only with storage permission does it start preload, genre,
 * cover caching and playlist or song-id migration work. It then starts a startup thread if the
 * helper has none, installs a crash handler controlled by a preference, updates the security
 * provider on old API levels and initializes the ad SDK. isGmsException recognizes one Play
 * services failure off the main thread, and the memory callbacks clear caches or only log.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.ads.billing.BillingManager;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SdkUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.SongCoverLoader;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistMigrationTask2;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistMigrator;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.SongIdMigrator;
import best.mp3player.musicplayer.defaultmusicplayer.core.notifiers.LibraryChangeObserver;
import best.mp3player.musicplayer.defaultmusicplayer.data.podcast.PreLoadAllDataTask;
import best.mp3player.musicplayer.defaultmusicplayer.ui.theme.prefs.ThemePreferences;

import com.bumptech.glide.Glide;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.stetho.Stetho;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class MyApplication extends android.app.Application {
    private static String logTag = LogHelper.toLogTag("MyApplication");
    /**
     * Set only when setupCrashHandler installs its handler; isGmsException compares thread ids
     * against it, and it stays 0 otherwise.
     */
    private long mainThreadId;

    /**
     * Installs a crash handler that handles a known GMS exception, if enabled in the preferences.
     */
    private void setupCrashHandler() {
        // Needs PreferenceStore2 initialized and loaded, which onCreate does before calling this.
        if (PreferenceStore2.getInstance().getGmsExceptionHandled()) {
            mainThreadId = Thread.currentThread().getId();
            Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler =
                    Thread.getDefaultUncaughtExceptionHandler();
            // The previous default handler is handed to CrashHandler rather than dropped.
            Thread.UncaughtExceptionHandler newHandler =
                    new CrashHandler(this, defaultUncaughtExceptionHandler);
            Thread.setDefaultUncaughtExceptionHandler(newHandler);
        }
    }

    private void initStorage() {
        // Runs the SDK setup through SdkUtil's asynchronous entry point with the application
        // context.
        SdkUtil.initSdksAsync(getApplicationContext());
    }

    final boolean isGmsException(Thread t, Throwable e) {
        // True only when every condition holds: a throwable is given, it came from a thread other
        // than the one recorded at setup, its top stack frame names a com.google.android.gms
        // class, and its message contains the quoted phrase. A null message or empty trace gives
        // false.
        if (e != null
                && t.getId() != mainThreadId
                && e.getStackTrace() != null
                && e.getStackTrace().length > 0
                && e.getStackTrace()[0].toString().contains("com.google.android.gms")
                && e.getMessage() != null
                && e.getMessage().contains("Results have already been set")) {
            LogHelper.logWarn(logTag, e, "isGMSException() :: got GMSException - Results have already been set");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Registers an observer for changes to the audio library on external storage
     */
    private void registerMediaObserver() {
        // The Handler is created on the thread running onCreate, which is the main thread, so
        // observer callbacks are posted there.
        LibraryChangeObserver libraryChangeObserver = new LibraryChangeObserver(new Handler());   //instance of the mediaobserver
        // Passing true also reports changes to URIs below the collection URI, such as a single
        // track's row.
        getContentResolver().registerContentObserver(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, libraryChangeObserver
        );
    }

    /**
     * This methods solves the security provider issues that arises on devices running on the
     * android API level 20 and below
     */
    private void updateSecurityProvider() {
        // KITKAT_WATCH is API 20, so only devices at or below it run this block.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT_WATCH) {
            try {
                ProviderInstaller.installIfNeeded(this.getApplicationContext());
                SSLContext sslContext;
                sslContext = SSLContext.getInstance("TLSv1.2");
                // Null arguments select the default key managers, trust managers and random
                // source; creating an engine exercises the new context. Any listed failure is only
                // logged and startup continues.
                sslContext.init(null, null, null);
                sslContext.createSSLEngine();
            } catch (GooglePlayServicesRepairableException
                    | GooglePlayServicesNotAvailableException
                    | NoSuchAlgorithmException
                    | KeyManagementException e) {
                Log.i(logTag, "Error when trying to update Android Security Provider");
            }
        }
    }


    @Override
    public void onCreate() {
        Log.i(logTag, "onCreate() :: starting onCreate");
        // Runs before super.onCreate so it is in place for everything after it.
        Stetho.initializeWithDefaults(this);

        super.onCreate();
        ThemePreferences.initialize(this);
        PlayerSettings.initLastPath();
        Context applicationContext = getApplicationContext(); //global reference to the application context
        MyApplicationHelper.getInstance().initialize(getApplicationContext());  //passing the application context to the myApplicationHelper

        TypefaceHelper.init(applicationContext);  //pass context to the TypeHelper helper method
        PreferenceStore2.init(applicationContext);  //pass context to the PreferenceStore2 helper method
        BillingManager.init(applicationContext);    //pass context to the BillingManager helper method
        initStorage();
        // Runs only after PreferenceStore2.init above; setupCrashHandler later reads a value
        // loaded here.
        PreferenceStore2.getInstance().loadPreferences();    //load the stored preferences
        registerMediaObserver();

        // Get folder manager from MyApplicationHelper
        FolderExclusionManager folderManager = MyApplicationHelper.getInstance().getFolderManager();
        // A folder manager is created, stored and loaded only once; one the helper already holds
        // is reused without reloading.
        if (folderManager == null) {
            folderManager = new FolderExclusionManager();
            MyApplicationHelper.getInstance().setFolderManager(folderManager);
            folderManager.loadExcludedFolders(getApplicationContext());
        }

        // Without storage permission all of the preloading and migration below is skipped.
        if (MediaUtils.hasStoragePermissions(getApplicationContext())) {
            PreLoadAllDataTask preloadDataAsyncTask = new PreLoadAllDataTask(getApplicationContext());
            // THREAD_POOL_EXECUTOR lets these tasks run in parallel instead of queuing on
            // AsyncTask's default serial executor.
            preloadDataAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            PreComputeEmptyGenresTask genresTask = new PreComputeEmptyGenresTask(getApplicationContext());
            genresTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            SongCoverLoader.SongCoverCache.cacheAllSongCoverPath(getApplicationContext());

            PlaylistMigrator playlistMigrator = PlaylistMigrator.getInstance(getApplicationContext());

            // Without the marker the full playlist migration runs; once the marker exists, only
            // the song-id migration runs.
            if (!playlistMigrator.hasMigrationMarker()) {
                LogHelper.logInfo(logTag, "onCreate :: StoragePermissionGiven Calling PlaylistMigratorAsyncTask ");
                PlaylistMigrationTask2 playlistMigrationTask2 = new PlaylistMigrationTask2(getApplicationContext());
                playlistMigrationTask2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                SongIdMigrator.getInstance(getApplicationContext()).migrateAsync(getApplicationContext());
            }
        }

        // Start startupThread
        if (MyApplicationHelper.getInstance().getStartupThread() == null) {
            Thread startupThread = new Thread(new StartupRunnable(this));
            startupThread.start();
        }

        //attaching the crash handler methods
        setupCrashHandler();

        // Comes after the crash handler setup, so it is already installed while this runs.
        updateSecurityProvider();

        // Constructed only for whatever its constructor sets up; the instance itself is discarded.
        new ThemeColors();

        AudienceNetworkAds.initialize(this);
        LogHelper.logInfo(logTag, "onCreate() :: ending onCreate");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogHelper.logInfo(logTag, "onLowMemory() :: clearing Glide Memory");
        // Frees Glide's in-memory cache and the helper's caches when the system reports low
        // memory.
        Glide.get(this).clearMemory();
        MyApplicationHelper.getInstance().clearCaches();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        String trimLevel = "";
        // Maps the level to its constant name only for the log line; levels not listed log an
        // empty name, and nothing is freed here.
        switch (level) {
            case TRIM_MEMORY_BACKGROUND:
                trimLevel = "TRIM_MEMORY_BACKGROUND";
                break;

            case TRIM_MEMORY_COMPLETE:
                trimLevel = "TRIM_MEMORY_COMPLETE";
                break;

            case TRIM_MEMORY_MODERATE:
                trimLevel = "TRIM_MEMORY_MODERATE";
                break;

            case TRIM_MEMORY_RUNNING_CRITICAL:
                trimLevel = "TRIM_MEMORY_RUNNING_CRITICAL";
                break;

            case TRIM_MEMORY_RUNNING_LOW:
                trimLevel = "TRIM_MEMORY_RUNNING_LOW";
                break;

            case TRIM_MEMORY_RUNNING_MODERATE:
                trimLevel = "TRIM_MEMORY_RUNNING_MODERATE";
                break;

            case TRIM_MEMORY_UI_HIDDEN:
                trimLevel = "TRIM_MEMORY_UI_HIDDEN";
                break;
        }
        LogHelper.logInfo(logTag, "onTrimMemory() :: Level : " + trimLevel);
    }
}
