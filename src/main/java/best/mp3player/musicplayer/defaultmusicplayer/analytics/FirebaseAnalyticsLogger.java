/*
 * Wraps a FirebaseAnalytics instance, set through setFirebaseAnalytics, behind a shared singleton
 * held in FirebaseAnalyticsHolder. Every event and user-property write first checks that the
 * instance is set and that PlayerSettings.isAnalyticsEnabled is true, so calls made before setup
 * or with analytics off are silently dropped. Counters such as played minutes and songs played are
 * read from PlayerSettings at call time and sent as string properties. The log* methods at the end
 * only forward to the setters and loggers above under other names.
 */
package best.mp3player.musicplayer.defaultmusicplayer.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.constants.AnalyticsKeys;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.mediadetection.UserInfo;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FirebaseAnalyticsLogger {
    /**
     * Null until setFirebaseAnalytics is called; while it is null, every log and property call
     * does nothing.
     */
    private FirebaseAnalytics firebaseAnalytics;

    private void setUserProperty(String str, String str2) {
        if (this.firebaseAnalytics != null && PlayerSettings.isAnalyticsEnabled) {
            this.firebaseAnalytics.setUserProperty(str, str2);
        }
    }

    public static FirebaseAnalyticsLogger getInstance() {
        return FirebaseAnalyticsHolder.firebaseLogger;
    }

    /**
     * Unlike the public logEvent overloads, this one does not reject an empty event name.
     */
    private void logEvent(String str, Bundle bundle) {
        if (this.firebaseAnalytics != null && PlayerSettings.isAnalyticsEnabled) {
            this.firebaseAnalytics.logEvent(str, bundle);
        }
    }

    /**
     * Integer minutes: 90 seconds gives 1, and zero or negative totals give 0. Only the
     * non-YouTube total is sent here, whereas the Facebook version also sends the YouTube minutes.
     */
    public void updatePlayedMinutes() {
        int i = 0;
        int i2 = PlayerSettings.totalPlayedSeconds;
        if (i2 > 0) {
            i = i2 / 60;
        }
        setUserProperty("total_played_minutes", String.valueOf(i));
    }

    public void updateSongsPlayed() {
        setUserProperty("total_songs_played", String.valueOf(PlayerSettings.totalSongsPlayed));
    }

    public void setTracksCount(int i) {
        setUserProperty("tracks_count", String.valueOf(i));
    }

    public void setUsageStatistics(String str) {
        setUserProperty("usage_statistics", str);
    }

    public void setUserPlaylistsCount(int i) {
        setUserProperty("user_playlists_count", String.valueOf(i));
    }

    public void setWidgetStatus(boolean z) {
        setUserProperty("widget_status", z ? "ON" : "OFF");
    }

    /**
     * Disabling only needs the instance to exist, while enabling also needs analytics on in
     * PlayerSettings, so collection can be switched off even after the setting has been cleared.
     */
    public void disableAnalyticsCollection() {
        if (this.firebaseAnalytics != null) {
            this.firebaseAnalytics.setAnalyticsCollectionEnabled(false);
        }
    }

    public void enableAnalyticsCollection() {
        if (this.firebaseAnalytics != null && PlayerSettings.isAnalyticsEnabled) {
            this.firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        }
    }

    /**
     * Writes the default value for each tracked property straight to FirebaseAnalytics, all behind
     * one null-and-enabled check.
     */
    public void initUserProperties(Context context) {
        if (this.firebaseAnalytics != null && PlayerSettings.isAnalyticsEnabled) {
            this.firebaseAnalytics.setUserProperty("day_", String.valueOf(0));
            this.firebaseAnalytics.setUserProperty("last_opened", String.valueOf(0));
            this.firebaseAnalytics.setUserProperty("total_played_minutes", String.valueOf(0));
            this.firebaseAnalytics.setUserProperty("total_songs_played", String.valueOf(0));
            this.firebaseAnalytics.setUserProperty("pi_favourites_count", String.valueOf(0));
            this.firebaseAnalytics.setUserProperty("user_playlists_count", String.valueOf(0));
            this.firebaseAnalytics.setUserProperty("Ad_Showing", "AD NOT SHOWING");
            this.firebaseAnalytics.setUserProperty("equalizer_status", "OFF");
            this.firebaseAnalytics.setUserProperty("widget_status", "ON");
            // The country code comes from the SIM and is written only when it is non-null and
            // non-empty.
            String simCountryCode = MediaUtils.getSimCountryCode(context);
            if (simCountryCode != null && !simCountryCode.isEmpty()) {
                this.firebaseAnalytics.setUserProperty("countryCode", simCountryCode);
            }
            this.firebaseAnalytics.setUserProperty("showingExitNativeAd", "False");
            this.firebaseAnalytics.setUserProperty("newMusicNotification", "True");
        }
    }

    public void logJoinGroup(String str) {
        Bundle bundle = new Bundle();
        bundle.putString("group_id", str);
        logEvent("join_group", bundle);
    }

    public void logCurrentDayPlayedTime() {
        Bundle bundle = new Bundle();
        // Sent as an int parameter inside a bundle, whereas the Facebook version passes the
        // seconds as the event's value.
        bundle.putInt("currentDayTotalPlayedTime", PlayerSettings.currentDayPlayedSeconds);
        logEvent("Current_day_total_played_time", bundle);
    }

    /**
     * Every value, numbers included, is turned into a string before going into the bundle.
     */
    public void logUserInfoEvent(String str, UserInfo userInfo) {
        Bundle bundle = new Bundle();
        bundle.putString(AnalyticsKeys.dayKey, String.valueOf(userInfo.getDaysSinceInstall()));
        bundle.putString(AnalyticsKeys.lastOpenedKey, String.valueOf(userInfo.getDaysSinceFirstOpen()));
        bundle.putString(AnalyticsKeys.manufacturerKey, userInfo.getManufacturer());
        bundle.putString(AnalyticsKeys.osVersionKey, String.valueOf(userInfo.getSdkVersion()));
        bundle.putString(AnalyticsKeys.appVersionKey, userInfo.getVersionName());
        bundle.putString(AnalyticsKeys.appVersionCodeKey, String.valueOf(userInfo.getVersionCode()));
        bundle.putString(AnalyticsKeys.userLocaleKey, userInfo.getLocale());
        bundle.putString(AnalyticsKeys.adStatusKey, userInfo.getAdState());
        logEvent(str, bundle);
    }

    public void logPlaylistPlaying(String str) {
        // Goes through the Map overload, which turns each entry into a string parameter.
        Map hashMap = new HashMap();
        hashMap.put("Playlist_Type", str);
        logEvent("Song_Playing_From_Playlist", hashMap);
    }

    public void logEvent(String str) {
        // Logs with an empty bundle rather than a null one.
        if (this.firebaseAnalytics != null && PlayerSettings.isAnalyticsEnabled && !TextUtils.isEmpty(str)) {
            this.firebaseAnalytics.logEvent(str, new Bundle());
        }
    }

    /**
     * Keys and values are cast to String, so a null value becomes the text null, and a non-String
     * entry throws ClassCastException, which the catch swallows, so the event is not sent.
     */
    public void logEvent(String str, Map map) {
        if (!(this.firebaseAnalytics == null || !PlayerSettings.isAnalyticsEnabled || TextUtils.isEmpty(str))) {
            try {
                Bundle bundle = new Bundle();
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    bundle.putString((String) entry.getKey(), String.valueOf((String) entry.getValue()));
                }
                this.firebaseAnalytics.logEvent(str, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void logSleepTimerUsed(long j) {
        Bundle bundle = new Bundle();
        // The duration is sent as text formatted by MediaUtils.formatDuration, not as a number.
        bundle.putString("timer_time", MediaUtils.formatDuration(j));
        logEvent("sleep_timer_used", bundle);
    }

    public void setAdShowing(String str) {
        setUserProperty("Ad_Showing", str);
    }

    public void setAdStartingDays(int i) {
        setUserProperty("Ad_Starting_Days", Integer.toString(i));
    }

    public void setAdsFree() {
        setUserProperty("Ad_Showing", "Ads Free");
    }

    public void setDay(long j) {
        setUserProperty("day_", String.valueOf(j));
    }

    public void setEqualizerStatus(boolean z) {
        setUserProperty("equalizer_status", z ? "ON" : "OFF");
    }

    /**
     * Fills exactly five properties, event_param_1 to event_param_5, with key : value text for the
     * first five keys in the map's key-set order, and a dash for each remaining slot. A map
     * {source=menu, type=song} fills slots 1 and 2 with those pairs and slots 3 to 5 with a dash.
     * Keys beyond the fifth are ignored, and a null map throws NullPointerException.
     */
    public void setEventParams(Map map) {
        String str;
        String str2;
        List arrayList = new ArrayList(map.keySet());
        for (int i = 0; i < 5; i++) {
            int i2 = i + 1;
            String str3 = "event_param_" + i2;
            if (i < arrayList.size()) {
                str2 = (String) arrayList.get(i);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(str2);
                stringBuilder.append(" : ");
                // Values must be Strings; any other type throws ClassCastException, which this
                // method does not catch, leaving the earlier slots already written.
                stringBuilder.append((String) map.get(str2));
                str = stringBuilder.toString();
            } else {
                str = "-";
            }
            setUserProperty(str3, str);
        }
    }

    /**
     * Stores the id both as the FB_ANALYTICS_ID property and as the Firebase user id, each behind
     * the same null-and-enabled check.
     */
    public void setFacebookAnalyticsId(String str) {
        setUserProperty("FB_ANALYTICS_ID", str);
        if (this.firebaseAnalytics != null && PlayerSettings.isAnalyticsEnabled) {
            this.firebaseAnalytics.setUserId(str);
        }
    }

    public void setFirebaseAnalytics(FirebaseAnalytics firebaseAnalytics) {
        this.firebaseAnalytics = firebaseAnalytics;
    }

    public void setLastOpened(long j) {
        setUserProperty("last_opened", String.valueOf(j));
    }

    public void setNewMusicNotification(boolean z) {
        setUserProperty("newMusicNotification", String.valueOf(z));
    }

    public void setFavouritesCount(int i) {
        setUserProperty("pi_favourites_count", String.valueOf(i));
    }

    public void setScreen(String str) {
        // Runs on the app's background executor, so the property is set after setScreen returns,
        // and a null or empty name writes nothing. It writes the same event_param_1 slot that
        // setEventParams fills, so whichever runs later wins.
        MyApplicationHelper.getInstance().getBackgroundExecutor().execute(() -> {
            if (!TextUtils.isEmpty(str)) {
                this.setUserProperty("event_param_1", "screen : " + str);
            }
        });
    }

    public void setTheme(String str) {
        setUserProperty("Theme", str);
    }

    // Other names callers use for the calls above
    public void logEventName(String str) {
        logEvent(str);
    }

    public void logEventWithParams(String str, Map map) {
        logEvent(str, map);
    }

    public void logEventParams(Map map) {
        setEventParams(map);
    }

    public void logScreenView(String str) {
        setScreen(str);
    }

    public void logScreen(String str) {
        setScreen(str);
    }

    public void logWidgetStatus(boolean z) {
        setWidgetStatus(z);
    }

    public void logUsageStatistics(String str) {
        setUsageStatistics(str);
    }

    public void logSongsPlayed() {
        updateSongsPlayed();
    }

    public void logPlayedMinutes() {
        updatePlayedMinutes();
    }

    public void logSongEvent(String str, UserInfo userInfo) {
        logUserInfoEvent(str, userInfo);
    }

    public void logDay(long j) {
        setDay(j);
    }

    public void logLastOpened(long j) {
        setLastOpened(j);
    }

    public void logAdShowing(String str) {
        setAdShowing(str);
    }

    public void logAdStartingDays(int i) {
        setAdStartingDays(i);
    }

    public void setUserId(String str) {
        setFacebookAnalyticsId(str);
    }

    public void logTracksCount(int i) {
        setTracksCount(i);
    }

    public void logTheme(String str) {
        setTheme(str);
    }

    public void logPushNotificationSetting(boolean z) {
        setNewMusicNotification(z);
    }

    public void logPlaylistsCount(int i) {
        setUserPlaylistsCount(i);
    }

    public void logFavouritesCount(int i) {
        setFavouritesCount(i);
    }

    public void logEqualizerStatus(boolean z) {
        setEqualizerStatus(z);
    }

    public void logInitialProperties(Context context) {
        initUserProperties(context);
    }

    public void enableAnalytics() {
        enableAnalyticsCollection();
    }

    public void disableAnalytics() {
        disableAnalyticsCollection();
    }

    /**
     * Package-private; the shared instance lives in FirebaseAnalyticsHolder.
     */
    FirebaseAnalyticsLogger() {
    }
}
