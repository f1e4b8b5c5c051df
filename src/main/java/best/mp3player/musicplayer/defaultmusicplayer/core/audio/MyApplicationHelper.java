package best.mp3player.musicplayer.defaultmusicplayer.core.audio;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.content.ContextCompat;

import best.mp3player.musicplayer.defaultmusicplayer.FolderExclusionManager;
import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.PlaybackOptions;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.RemoteConfigManager;
import best.mp3player.musicplayer.defaultmusicplayer.ValueHolder;
import best.mp3player.musicplayer.defaultmusicplayer.ads.NotificationCallback;
import best.mp3player.musicplayer.defaultmusicplayer.ads.effects.AudioEffectsImpl;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide holder of the application context and of the objects shared between the app,
 * the playback service and the screens: executors, remote config, folder exclusions, the media
 * session token and audio session id, the running service and its audio effects.
 * initialize(Context) is called once from MyApplication.onCreate.
 */
public class MyApplicationHelper {

    private static final MyApplicationHelper instance = new MyApplicationHelper();

    private Context context;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final ExecutorService lowPriorityExecutor = Executors.newSingleThreadExecutor();
    private RemoteConfigManager remoteConfigManager;
    private FolderExclusionManager folderManager;
    private MediaSessionCompat.Token sessionToken;
    private int audioSessionId;
    private PlayHelperFunctions service;
    private NotificationCallback serviceCallback;
    private AudioEffectsImpl audioEffects;
    private PlaybackOptions playbackOptions;
    private ValueHolder valueHolder;
    private Thread startupThread;
    private Bitmap defaultCover;
    private final AppSettings appSettings = new AppSettings();

    private MyApplicationHelper() {
    }

    public static MyApplicationHelper getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public Context getAppContext() {
        return context;
    }

    public boolean isDebugMode() {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    // ---- executors ----

    public ExecutorService getExecutor() {
        return executor;
    }

    public ExecutorService getExecutorService() {
        return executor;
    }

    public ExecutorService getBackgroundExecutor() {
        return executor;
    }

    public ExecutorService getMediaScanExecutor() {
        return executor;
    }

    public ExecutorService getLowPriorityExecutor() {
        return lowPriorityExecutor;
    }

    public Thread getStartupThread() {
        return startupThread;
    }

    // ---- remote config (one manager serves every config view) ----

    public synchronized RemoteConfigManager getRemoteConfigManager() {
        if (remoteConfigManager == null && context != null) {
            remoteConfigManager = new RemoteConfigManager(context);
        }
        return remoteConfigManager;
    }

    public RemoteConfigManager getRemoteConfig() {
        return getRemoteConfigManager();
    }

    public RemoteConfigManager getConfig() {
        return getRemoteConfigManager();
    }

    public RemoteConfigManager getAdConfig() {
        return getRemoteConfigManager();
    }

    public RemoteConfigManager getAdsConfig() {
        return getRemoteConfigManager();
    }

    public RemoteConfigManager getAppConfig() {
        return getRemoteConfigManager();
    }

    public RemoteConfigManager getYoutubeConfig() {
        return getRemoteConfigManager();
    }

    public synchronized void setRemoteConfig(RemoteConfigManager remoteConfigManager) {
        this.remoteConfigManager = remoteConfigManager;
    }

    // ---- settings ----

    public PreferenceStore2 getPreferenceStore() {
        return PreferenceStore2.getInstance();
    }

    public AppSettings getAppSettings() {
        return appSettings;
    }

    public AppSettings getSettings() {
        return appSettings;
    }

    /**
     * Read-only view of the purchase state kept in PlayerSettings.isActive.
     */
    public static class AppSettings {
        public boolean isAdFree() {
            return PlayerSettings.isActive;
        }

        public boolean isAdsRemoved() {
            return PlayerSettings.isActive;
        }
    }

    // ---- folder exclusions (one manager serves every exclusion view) ----

    public FolderExclusionManager getFolderManager() {
        return folderManager;
    }

    public void setFolderManager(FolderExclusionManager folderManager) {
        this.folderManager = folderManager;
    }

    public FolderExclusionManager getExclusions() {
        return folderManager;
    }

    public FolderExclusionManager getBlockedSongs() {
        return folderManager;
    }

    public FolderExclusionManager getSongExclusions() {
        return folderManager;
    }

    public FolderExclusionManager getSongExclusionFilter() {
        return folderManager;
    }

    public FolderExclusionManager getExcludedMedia() {
        return folderManager;
    }

    public FolderExclusionManager getIdFilter() {
        return folderManager;
    }

    public FolderExclusionManager getExclusionList() {
        return folderManager;
    }

    public FolderExclusionManager getBlacklistSettings() {
        return folderManager;
    }

    public FolderExclusionManager getBlacklistHelper() {
        return folderManager;
    }

    // ---- playback service and session ----

    public MediaSessionCompat.Token getSessionToken() {
        return sessionToken;
    }

    public void setMediaSessionToken(MediaSessionCompat.Token sessionToken) {
        this.sessionToken = sessionToken;
    }

    public int getAudioSessionId() {
        return audioSessionId;
    }

    public void setAudioSessionId(int audioSessionId) {
        this.audioSessionId = audioSessionId;
    }

    public PlayHelperFunctions getService() {
        return service;
    }

    public PlayHelperFunctions getPlayerService() {
        return service;
    }

    public PlayHelperFunctions getPlayService() {
        return service;
    }

    public PlayHelperFunctions getPlayHelperFunctions() {
        return service;
    }

    public PlayHelperFunctions getPlayHelper() {
        return service;
    }

    public void setService(PlayHelperFunctions service) {
        this.service = service;
    }

    public void setServiceCallback(NotificationCallback serviceCallback) {
        this.serviceCallback = serviceCallback;
    }

    public void setPlaybackOptions(PlaybackOptions playbackOptions) {
        this.playbackOptions = playbackOptions;
    }

    public AudioEffectsImpl getAudioEffects() {
        return audioEffects;
    }

    public AudioEffectsImpl getPlayer() {
        return audioEffects;
    }

    public void setAudioEffects(AudioEffectsImpl audioEffects) {
        this.audioEffects = audioEffects;
    }

    /**
     * Total listening time in seconds, seeded from the stored total (PlayerSettings.totalPlayedSeconds).
     */
    public synchronized ValueHolder getValueHolder() {
        if (valueHolder == null) {
            valueHolder = new ValueHolder(PlayerSettings.totalPlayedSeconds);
        }
        return valueHolder;
    }

    // ---- default album art ----

    public Bitmap createDefaultCover(Context context, int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.music_default);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        if (drawable != null) {
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * The default cover, built once and kept until clearCaches.
     */
    public synchronized Bitmap loadAlbumArt(Context context, int width, int height) {
        if (defaultCover == null || defaultCover.getWidth() != width || defaultCover.getHeight() != height) {
            defaultCover = createDefaultCover(context, width, height);
        }
        return defaultCover;
    }

    public synchronized void clearCaches() {
        defaultCover = null;
    }
}
