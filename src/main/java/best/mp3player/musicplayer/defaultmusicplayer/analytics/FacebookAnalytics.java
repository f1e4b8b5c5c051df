/*
 * Sends app events and user properties to Facebook's AppEventsLogger through a shared singleton
 * taken from StoreHolder. Events go through the logger given to setLogger and are dropped while
 * that logger is null or analytics are off in PlayerSettings. User properties go through the
 * static AppEventsLogger.updateUserProperties instead. Play counters are read from PlayerSettings
 * at call time, and the methods after the alias marker only forward to the ones above.
 */
package best.mp3player.musicplayer.defaultmusicplayer.analytics;

import android.os.Bundle;
import android.text.TextUtils;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.constants.AnalyticsKeys;
import best.mp3player.musicplayer.defaultmusicplayer.core.state.SizeCategory;
import best.mp3player.musicplayer.defaultmusicplayer.mediadetection.UserInfo;

import com.facebook.appevents.AppEventsLogger;

import java.util.Map;
import java.util.Set;

public class FacebookAnalytics {
    /**
     * Null until setLogger is called; every event method checks it, but the user-property methods
     * use static AppEventsLogger calls and never touch it.
     */
    private AppEventsLogger logger = null;

    public static FacebookAnalytics getInstance() {
        return StoreHolder.store;
    }

    /**
     * Any exception from the SDK is caught and printed, so a logging failure never reaches the
     * caller; a null bundle logs the bare event name.
     */
    private void logEvent(String eventName, Bundle bundle) {
        if (this.logger != null && PlayerSettings.isAnalyticsEnabled && !TextUtils.isEmpty(eventName)) {
            try {
                if (bundle != null) {
                    this.logger.logEvent(eventName, bundle);
                } else {
                    this.logger.logEvent(eventName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getAnonymousDeviceId() {
        // Reads the SDK's anonymous device id using the application context from
        // MyApplicationHelper.
        return AppEventsLogger.getAnonymousAppDeviceGUID(MyApplicationHelper.getInstance().getAppContext());
    }

    /**
     * Seeds every tracked user property with a zero, false or NA default, plus the current window
     * size name and theme name, in a single update call; it checks only the analytics setting, not
     * whether the SDK is initialized.
     */
    public void initUserProperties() {
        if (PlayerSettings.isAnalyticsEnabled) {
            Bundle bundle = new Bundle();
            bundle.putInt("day_", 0);
            bundle.putInt("last_opened", 0);
            bundle.putInt("Total Played Minutes", 0);
            bundle.putInt("Total Songs Played", 0);
            bundle.putString("Tracks Count", String.valueOf(0));
            bundle.putString("total_yt_songs_played", String.valueOf(0));
            bundle.putString("total_yt_played_minutes", String.valueOf(0));
            bundle.putString("is_equalizer_on", String.valueOf(false));
            bundle.putString("bass_level", String.valueOf(0));
            bundle.putString("virtualizer_level", String.valueOf(0));
            bundle.putString("preset_reverb", "NA");
            bundle.putString("equalizer_preset_reverb", "NA");
            bundle.putString("is_system_equalizer", String.valueOf(false));
            bundle.putString("preset_type", "NA");
            bundle.putString("yt_window_size", SizeCategory.getSizeName());
            bundle.putString("pi_fav_count", String.valueOf(0));
            bundle.putString("user_playlist_count", String.valueOf(0));
            bundle.putString("theme", ThemeColors.getThemeName());
            AppEventsLogger.updateUserProperties(bundle, null);
        }
    }

    public void logAdsStarted() {
        // Goes through the public logEvent(String), which applies the logger, enabled and
        // empty-name checks.
        logEvent("Ads Started");
    }

    /**
     * The int currentDayPlayedSeconds widens to double and goes as the event's value to sum, not as a named
     * parameter.
     */
    public void logCurrentDayPlayedTime() {
        AppEventsLogger eventsLogger = this.logger;
        if (eventsLogger != null && PlayerSettings.isAnalyticsEnabled) {
            eventsLogger.logEvent("Current_day_total_played_time", PlayerSettings.currentDayPlayedSeconds);
        }
    }

    public void logUserInfoEvent(String eventName, UserInfo userInfo) {
        Bundle bundle = new Bundle();
        // Day counts and version code go in as ints here, whereas the Firebase counterpart sends
        // them as strings.
        bundle.putInt(AnalyticsKeys.dayKey, userInfo.getDaysSinceInstall());
        bundle.putInt(AnalyticsKeys.lastOpenedKey, userInfo.getDaysSinceFirstOpen());
        bundle.putInt(AnalyticsKeys.appVersionCodeKey, userInfo.getVersionCode());
        bundle.putString(AnalyticsKeys.adStatusKey, userInfo.getAdState());
        logEvent(eventName, bundle);
    }

    public void logEvent(String eventName) {
        if (this.logger != null && PlayerSettings.isAnalyticsEnabled && !TextUtils.isEmpty(eventName)) {
            try {
                this.logger.logEvent(eventName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each key and value is cast to String before String.valueOf, so a null value becomes the text
     * null. A non-String key or value throws ClassCastException, which the catch swallows, and the
     * event is not sent.
     */
    public void logEvent(String eventName, Map map) {
        if (this.logger != null && PlayerSettings.isAnalyticsEnabled && !TextUtils.isEmpty(eventName)) {
            try {
                Bundle bundle = new Bundle();
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    bundle.putString((String) entry.getKey(), String.valueOf((String) entry.getValue()));
                }
                this.logger.logEvent(eventName, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void logUserFeedback(String str) {
        Bundle bundle = new Bundle();
        bundle.putString("Feedback Type", str);
        logEvent("User Feedback", bundle);
    }

    public void setLogger(AppEventsLogger appEventsLogger) {
        this.logger = appEventsLogger;
    }

    public void setDay(int i) {
        setUserProperty("day_", String.valueOf(i));
    }

    public void setLastOpened(int i) {
        setUserProperty("last_opened", String.valueOf(i));
    }

    /**
     * Needs both the analytics setting and an initialized Facebook SDK, and writes one property
     * per call.
     */
    public void setUserProperty(String str, String str2) {
        if (PlayerSettings.isAnalyticsEnabled && com.facebook.FacebookSdk.isInitialized()) {
            Bundle bundle = new Bundle();
            bundle.putString(str, str2);
            AppEventsLogger.updateUserProperties(bundle, null);
        }
    }

    /**
     * Whole minutes by integer division, with zero or negative totals reported as 0: 125 seconds
     * gives 2 and 59 gives 0. The local i2 is reused for the YouTube counter.
     */
    public void updatePlayedMinutes() {
        int i = 0;
        int i2 = PlayerSettings.totalPlayedSeconds;
        if (i2 > 0) {
            i = i2 / 60;
        }
        i2 = 0;
        if (PlayerSettings.totalYtPlayedSeconds > 0) {
            i2 = PlayerSettings.totalYtPlayedSeconds / 60;
        }
        setUserProperty("Total Played Minutes", String.valueOf(i));
        setUserProperty("total_yt_played_minutes", String.valueOf(i2));
    }

    public void updateSongsPlayed() {
        setUserProperty("Total Songs Played", String.valueOf(PlayerSettings.totalSongsPlayed));
        setUserProperty("total_yt_songs_played", String.valueOf(PlayerSettings.totalYtSongsPlayed));
    }

    public void setTracksCount(int i) {
        setUserProperty("Tracks Count", String.valueOf(i));
    }

    // Other names callers use for the calls above
    public void logEventWithParams(String eventName, Map map) {
        logEvent(eventName, map);
    }

    public void logStringParam(String str, String str2) {
        setUserProperty(str, str2);
    }

    public void logSongsPlayed() {
        updateSongsPlayed();
    }

    public void logPlayedMinutes() {
        updatePlayedMinutes();
    }

    public void logDailySummary() {
        logCurrentDayPlayedTime();
    }

    public String getAnonymousId() {
        return getAnonymousDeviceId();
    }

    public void logDayNumber(int i) {
        setDay(i);
    }

    public void logLastOpened(int i) {
        setLastOpened(i);
    }

    public void logSongEvent(String eventName, UserInfo userInfo) {
        logUserInfoEvent(eventName, userInfo);
    }

    public void logFeedback(String str) {
        logUserFeedback(str);
    }

    public void logTracksCount(int i) {
        setTracksCount(i);
    }

    /**
     * Package-private; getInstance returns the shared StoreHolder instance.
     */
    FacebookAnalytics() {
    }
}
