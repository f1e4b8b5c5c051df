/*
 * Wraps Firebase Remote Config behind typed getters for ad, logging, music-detection and other
 * settings. The constructor obtains the Firebase instance, initializing the Firebase app first if
 * needed, and registers RemoteConfigDefaults. Each getter then reads the active Firebase value, or
 * the local default when no Firebase instance is held. fetchValues pulls new values and
 * RemoteConfigFetchListener activates them, so getters return fetched values only after that
 * activation.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.app.Activity;
import android.content.Context;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo;

import java.util.HashMap;

public class RemoteConfigManager {
    static final String TAG = LogHelper.toLogTag( "RemoteConfigManager" );
    /**
     * Shared by all instances and by Firebase; its value types decide which getter may read each
     * key.
     */
    private static final HashMap defaults = new RemoteConfigDefaults();
    /**
     * Minimum age of cached values before fetch contacts the server again; fetchValues lowers it
     * to 0 in developer mode, and it stays 0 for this instance.
     */
    private long fetchIntervalSeconds = 43200; // 12 hours
    /**
     * Package-private so that RemoteConfigFetchListener can activate it after a fetch.
     */
    FirebaseRemoteConfig firebaseConfig = null;

    public RemoteConfigManager(Context context) {
        initConfig(context);
    }

    private boolean getBoolean(String key) {
        // The default is unboxed before Firebase is consulted, so a key absent from the defaults
        // throws NullPointerException even when a remote value exists.
        final boolean defaultValue = (boolean) defaults.get(key);
        return (firebaseConfig!=null)?firebaseConfig.getBoolean(key):defaultValue;
    }

    private int getInt(String key) {
        final int defaultValue = (int) defaults.get(key);
        // Firebase stores numbers as long, and the int cast keeps only the low 32 bits, so a
        // remote value above Integer.MAX_VALUE wraps.
        return (firebaseConfig!=null)?(int)firebaseConfig.getLong(key):defaultValue;
    }

    private String getString(String key) {
        final String defaultValue = (String) defaults.get(key);
        return (firebaseConfig!=null)?firebaseConfig.getString(key):defaultValue;
    }

    private String[] getStringArray(String key) {
        final String _defaultValue = (String) defaults.get(key);
        String defaultValue[] = _defaultValue.split(",");

        if(firebaseConfig!=null) {
            String remoteValue = firebaseConfig.getString(key);
            String remoteValueArray[];
            // A blank or whitespace-only remote string falls back to the default list. Otherwise
            // it is split on commas with no trimming; for example, a,b,,c gives four entries,
            // including an empty one.
            if(remoteValue.trim().length()>0) {
                remoteValueArray = remoteValue.split(",");
            } else {
                remoteValueArray = ((String)defaults.get(key)).split(",");
            }
                    return remoteValueArray;
        }
        return defaultValue;
    }

    private void initConfig(Context context) {
        LogHelper.logInfo(  TAG,  "init() :: RemoteConfig init started" );
        try {
            // getInstance throws IllegalStateException when the default Firebase app isn't
            // initialized yet. In that case the exception is reported, the app is initialized from
            // the given context, and the lookup is retried.
            this.firebaseConfig = FirebaseRemoteConfig.getInstance();
        } catch (IllegalStateException e) {
            CrashReporterHolder.reporter.logException( e );
            FirebaseApp.initializeApp(context);
            this.firebaseConfig = FirebaseRemoteConfig.getInstance();
        }

        // Registering the defaults makes Firebase return them for any key with no fetched value,
        // matching the local fallback.
        firebaseConfig.setDefaults( defaults );
        LogHelper.logInfo( TAG,  "init() :: RemoteConfig init ended" );
    }

    public String getBannerOrNative(){ return getString( "banner_or_native");}

    public boolean isFanNativeBannerCtaOnlyClickable() { return getBoolean("fan_native_banner_cta_only_clickable");}

    public boolean isFbInterstitialMediationEnabled(){ return getBoolean("fb_interstitial_mediation_enabled");}

    public boolean isGmsExceptionHandled(){
        return getBoolean("gms_exception_handled");
    }

    public boolean isNewMusicDetectionEnabled() {
        return getBoolean("is_new_music_detection_enabled");
    }

    public boolean isPlayActivityNativeBannerTransparent(){ return getBoolean("play_activity_native_banner_transparent");}

    public boolean isReadAndSaveLogsEnabled() {
        return getBoolean("is_read_and_save_logs_enabled");
    }

    public boolean isRingtoneInterstitialEnabled() {
        return getBoolean("ringtone_interstitial_enabled");
    }

    public boolean isShowAlbumArtInTracks() {
        return getBoolean("show_albumart_in_tracks");
    }

    public void fetchValues(Activity activity) {
        LogHelper.logInfo( TAG,  "fetchValuesAndStoreLocally() :: RemoteConfig fetch started" );
        final FirebaseRemoteConfigInfo settings = this.firebaseConfig.getInfo();
        final boolean isDebuggable = settings.getConfigSettings().isDeveloperModeEnabled();
        if (isDebuggable) {
            fetchIntervalSeconds = 0;
        }

        // Values newer than fetchIntervalSeconds come from Firebase's cache instead of the server;
        // the result becomes visible to getters only after the listener activates it.
        Task<Void> task = this.firebaseConfig.fetch( fetchIntervalSeconds );
        // The listener is tied to the activity, so Tasks drops it when that activity stops, and an
        // unfinished fetch then never reaches activation from this call.
        task.addOnCompleteListener( activity, new RemoteConfigFetchListener(this) );
    }

    public int getAdStartingDays() {
        return getInt("ad_starting_days");
    }

    public String getComboPlaceInStore() {
        return getString("combo_place_in_store");
    }

    public int getNativeBannerAdHeight(){ return getInt("native_banner_ad_height");}

    public int getNativeBannerRefreshTime(){ return getInt("native_banner_refresh_time");}

    public String[] getFloatingPlayDialogWaterfall() {
        return getStringArray("native_banner_waterfall_floating_play_dialog_activity");
    }

    public String[] getMainActivityWaterfall(){ return  getStringArray("native_banner_waterfall_main_activity"); }

    public String[] getMultiSourceSearchWaterfall(){ return  getStringArray("native_banner_waterfall_multi_source_search_activity"); }

    public String[] getNowPlayingWaterfall(){ return  getStringArray("native_banner_waterfall_nowplaying_activity"); }

    public String[] getPlayActivityWaterfall() { return  getStringArray("native_banner_waterfall_play_activity"); }

    public String[] getSearchResultTestWaterfall(){ return getStringArray("native_banner_waterfall_search_result_test_activity");}

    public String[] getSongsUnderWaterfall(){ return  getStringArray("native_banner_waterfall_songsunder_activity"); }

    public String[] getNewMusicDetectionBlackList() {
        return getStringArray( "new_music_detection_black_list_array" );
    }
    public int getPlayInterstitialWaitTime() {
        return getInt("play_interstitial_wait_time");
    }

    public int getPurgeLogFilesDays() { return getInt("purge_log_files_days"); }

    public int getRatingAskTimeInSeconds() { return getInt("rating_ask_time_in_seconds"); }

    public String getYtAlbumArtUrlFormat() { return getString("yt_album_art_url_format"); }

    public String getYtBaseUrl() { return getString("yt_base_url"); }

    public String getYtVideoIdRegex() { return getString("yt_video_id_regex"); }

    // Other names callers use for the getters above

    // App openings before ads start (also the length of the ad-free trial)
    public int getAdThreshold() { return getAdStartingDays(); }

    /**
     * Like getAdThreshold, this getter and the seven after it all return the ad_starting_days
     * value, default 5.
     */
    public int getAdsThreshold() { return getAdStartingDays(); }

    public int getThreshold() { return getAdStartingDays(); }

    public int getAdStartThreshold() { return getAdStartingDays(); }

    public int getStartDays() { return getAdStartingDays(); }

    public int getMinAdIndex() { return getAdStartingDays(); }

    public int getBannerAdsMinLaunches() { return getAdStartingDays(); }

    public int getBannerStartIndex() { return getAdStartingDays(); }

    public int getAdFreeTrialOpenings() { return getAdStartingDays(); }

    // Banner waterfalls, each named after the screen that reads it
    public String[] getBannerAdSettings() { return getSongsUnderWaterfall(); }

    /**
     * Both getBannerAdSettings and this getter return the songs-under screen's waterfall list.
     */
    public String[] getBannerAdPriorities() { return getSongsUnderWaterfall(); }

    /**
     * The following aliases each forward to one named getter: the search-result-test,
     * multi-source-search, floating-play-dialog and now-playing waterfalls, in turn.
     */
    public String[] getBannerAdConfig() { return getSearchResultTestWaterfall(); }

    public String[] getBannerOption() { return getMultiSourceSearchWaterfall(); }

    public String[] getNativeBannerAdConfig() { return getFloatingPlayDialogWaterfall(); }

    public String[] getRefreshInterval() { return getNowPlayingWaterfall(); }

    // Dark translucent banner style on the play screen
    public boolean getBannerAdOptions() { return isPlayActivityNativeBannerTransparent(); }

    /**
     * Returns play_interstitial_wait_time, default 5, with no unit conversion.
     */
    public int getInterstitialIntervalMinutes() { return getPlayInterstitialWaitTime(); }

    // Total played seconds before the rating prompt
    public int getChangeBgIntervalRows() { return getRatingAskTimeInSeconds(); }

    public String getStoreLayout() { return getComboPlaceInStore(); }

    /**
     * This getter and the next two forward to the base URL, album-art format and video-id regex
     * getters.
     */
    public String getDiscoverBaseUrl() { return getYtBaseUrl(); }

    public String getThumbnailFormat() { return getYtAlbumArtUrlFormat(); }

    public String getVideoIdRegex() { return getYtVideoIdRegex(); }

    /**
     * Each call starts another fetch via fetchValues; the interval, not this method, limits server
     * traffic.
     */
    public void attachActivity(Activity activity) { fetchValues(activity); }
}
