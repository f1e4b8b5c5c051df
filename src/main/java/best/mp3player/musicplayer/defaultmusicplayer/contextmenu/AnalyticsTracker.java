/*
 * Turns app events into analytics calls for Facebook and Firebase loggers. Each public track or
 * set method takes caller values, often drops the call early when a key argument is empty, and
 * posts a lambda through runAsync. That lambda builds a HashMap of string parameters and hands it
 * to one or both loggers. The helpers sanitize, songCountBucket, getTrackType and the two build
 * methods shape these values, reading shared playback state from NowPlayingState and PlayerState
 * and preferences from PreferenceStore2. A single instance is shared through getInstance, and the
 * last three methods are aliases that forward to other track methods.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.text.TextUtils;

import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.UserPlaylistDal;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.TrackIdStore;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FacebookAnalytics;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.discover.SmartPlaylistManager;
import best.mp3player.musicplayer.defaultmusicplayer.core.state.PlayerState;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Holds no instance fields; every value it logs comes from arguments or is read from other classes
 * when a method or its posted task runs.
 */
public class AnalyticsTracker {

    /**
     * Package-private, so code outside this package has to go through getInstance instead of
     * creating its own tracker.
     */
    AnalyticsTracker() {}

    // analytics work runs on the app's background executor
    private void runAsync(Runnable runnable){
        // Values read inside a posted lambda, such as NowPlayingState fields or preferences, are
        // read when the executor runs it, not when the track method was called, so they can differ
        // from the state at call time.
        MyApplicationHelper.getInstance().getExecutor().execute(runnable);
    }


    /**
     * The instance is created when AnalyticsHolder is first loaded, and the JVM runs that class
     * initialisation once, so every caller gets the same object.
     */
    public static AnalyticsTracker getInstance() {
        return AnalyticsHolder.tracker;
    }


    private String sanitize(String value) {
        // Null and empty both become "NA"; anything else is lowercased with the default locale, so
        // "Top Hits" becomes "top hits" and a locale such as "en_US" becomes "en_us".
        return TextUtils.isEmpty(value) ? "NA" : value.toLowerCase();
    }


    /**
     * Builds the parameter map for the new-music notification event, mixing the caller's values
     * with first-use day data from PiUtil and the last downloaded song path from preferences.
     */
    private Map buildNotificationParams(String event, int songCount) {
        String songCountRange = songCountBucket(songCount);
        int lastOpenedDays = PiUtil.getDaysSinceFirstUse();
        boolean isAppAlreadyOpenedToday = PiUtil.isFirstUseWithinDay();
        String lastDownloadedSongPath = PreferenceStore2.getInstance().getLastDownloadedSongPath();
        Map params = new HashMap();

        // Action holds the first argument as given; trackNotificationShown passes its fullPath
        // here, and no sanitizing is applied, so a null stays null.
        params.put("Action", event);
        params.put("Song_Count", songCountRange);
        params.put("Path", lastDownloadedSongPath);
        params.put("Manufacturer", Build.MANUFACTURER);
        params.put("lastOpened", String.valueOf(lastOpenedDays));
        params.put("isAppAlreadyOpenedToday", String.valueOf(isAppAlreadyOpenedToday));

        return params;
    }


    /**
     * Builds the Song Playing parameters for the given id, reading repeat, shuffle and title from
     * NowPlayingState at the time the executor runs it.
     */
    private Map buildSongParams(String songId) {

        String trackType = getTrackType(songId);
        // trackType is never null here, because getTrackType returns "NA" for an empty id.
        String songName = !trackType.equals("youtube") ? "NA" : NowPlayingState.getTrackTitle();
        String youtubeId = !trackType.equals("youtube") ? "NA" : songId;
        // The Equalizer key is filled from PlayerState.loaded, giving "ON" when it is true and
        // "OFF" otherwise.
        String playbackStatus = PlayerState.loaded ? "ON" : "OFF";

        int repeatMode = NowPlayingState.getRepeatMode();
        String repeatStatus;

        // Repeat mode 1 maps to "on" and 2 to "single"; 0 and any other value fall to "off".
        switch (repeatMode) {
            case 1: repeatStatus = "on"; break;
            case 2: repeatStatus = "single"; break;
            default: repeatStatus = "off"; break;
        }

        String shuffleStatus = NowPlayingState.isShuffled() ? "ON" : "OFF";
        Calendar cal = java.util.Calendar.getInstance();
        // The hour comes from a Calendar in the default time zone, so it is a 0 to 23 value in
        // device local time, e.g. 21 for 9 pm.
        int hourOfDay = cal.get(java.util.Calendar.HOUR_OF_DAY);
        String time = String.valueOf(hourOfDay);

        Map params = new HashMap();
        params.put("Equalizer", playbackStatus);
        params.put("Shuffle", shuffleStatus);
        params.put("Repeat", repeatStatus);
        params.put("track_type", trackType);
        params.put("Hour", time);
        params.put("song_name", songName);
        params.put("song_id", youtubeId);

        return params;
    }


    /**
     * Counts up to 10 are sent exactly and larger ones grouped in tens: 7 gives "7", 15 gives
     * "11-20", 50 gives "41-50" and 51 gives " > 50" with its leading space. Zero and negative
     * counts pass the first test and are sent as is, e.g. "-1".
     */
    private String songCountBucket(int songCount)
    {
        if (songCount <= 10) return String.valueOf(songCount);
        if (songCount <= 20) return "11-20";
        if (songCount <= 30) return "21-30";
        if (songCount <= 40) return "31-40";
        if (songCount <= 50) return "41-50";
        return " > 50";
    }


    private String getTrackType(String songId) {

        // local tracks have numeric ids, anything else is treated as a YouTube id

        if (TextUtils.isEmpty(songId)) {
            return "NA";
        }

        // The store lookup comes before the numeric test, so an id found in TrackIdStore is
        // reported as audiobook_podcast even when it is all digits.
        if(TrackIdStore.getInstance().containsId(songId)){
            return "audiobook_podcast";
        }

        // isNotNumeric relies on Integer.parseInt, so "12345" gives local, while "dQ-x" or a digit
        // string beyond the int range gives youtube.
        return YoutubeUtil.isNotNumeric(songId) ? "youtube" : "local";
    }


    /**
     * Ad events pass the caller's strings without sanitize, so null or mixed-case values reach
     * both loggers unchanged.
     */
    public void trackAdClick(String eventTrigger, String networkName, String activityName) {
        runAsync(
                () -> {

                    Map params = new HashMap();
                    params.put("ad_type", eventTrigger);
                    params.put("Network Name", networkName);
                    params.put("Activity", activityName);
                    FacebookAnalytics.getInstance().logEventWithParams("AdClick", params);
                    // Firebase receives the click under a different event name than Facebook, so
                    // reports from the two services are matched by these literal names.
                    FirebaseAnalyticsLogger.getInstance().logEventWithParams("Ad_Clicked", params);
                }
        );
    }


    public void trackAdImpression(String eventTrigger, String networkName, String activityName) {
        runAsync(
                () -> {

                    Map params = new HashMap();
                    params.put("ad_type", eventTrigger);
                    params.put("Network Name", networkName);
                    params.put("Activity", activityName);
                    FacebookAnalytics.getInstance().logEventWithParams("AdImpression", params);
                    FirebaseAnalyticsLogger.getInstance().logEventWithParams("Ad_Impresion", params);
                }
        );
    }


    public void trackPresetCreated(String presetName) {
        // An empty preset name is dropped on the calling thread, so nothing is posted to the
        // executor.
        if (!TextUtils.isEmpty(presetName)) {
            runAsync(
                    () -> {
                        Map params = new HashMap();
                        params.put("preset_name", presetName);
                        FacebookAnalytics.getInstance().logEventWithParams("create_new_preset", params);
                        // Firebase gets the same map twice, once through logEventParams and once
                        // under the event name; most track methods below repeat this pair after
                        // the Facebook call.
                        FirebaseAnalyticsLogger.getInstance().logEventParams(params);
                        FirebaseAnalyticsLogger.getInstance().logEventWithParams("create_new_preset", params);
                    }
            );
        }
    }


    public void trackDiscoverPageClick(String sectionName, String clickedItem){
        runAsync(
                () -> {
                    // Country code and locale are read on the executor thread; an unset country
                    // code is sent as "NA" by sanitize.
                    String countryCode = PreferenceStore2.getInstance().getSelectedCountryCode();
                    String locale = Locale.getDefault().toString();

                    Map params = new HashMap();
                    params.put("country_code", sanitize(countryCode));
                    params.put("locale", sanitize(locale));
                    params.put("section_name", sanitize(sectionName));
                    params.put("clicked_item", sanitize(clickedItem));

                    FacebookAnalytics.getInstance().logEventWithParams("discover_page_click", params);
                    FirebaseAnalyticsLogger.getInstance().logEventParams(params);
                    FirebaseAnalyticsLogger.getInstance().logEventWithParams("discover_page_click", params);
                }
        );
    }


    /**
     * Each flag is sent as the string "true" or "false", so all five keys are present on every
     * call.
     */
    public void trackEqualizerViewed(final boolean isEqualizerOn,
                                     final boolean isBassBoostChanged,
                                     final boolean isVirtualizerChanged,
                                     final boolean isPresetReverbChanged,
                                     final boolean isEqualizerPresetChanged) {

        runAsync(
                () -> {


                    Map params = new HashMap();

                    params.put("is_equalizer_on",String.valueOf(isEqualizerOn));
                    params.put("is_bassboost_changed",String.valueOf(isBassBoostChanged));
                    params.put("is_virtualizer_changed",String.valueOf(isVirtualizerChanged));
                    params.put("is_preset_reverb_changed",String.valueOf(isPresetReverbChanged));
                    params.put("is_equalizer_Preset_changed",String.valueOf(isEqualizerPresetChanged));

                    FacebookAnalytics.getInstance().logEventWithParams("equalizer_activity_viewed",params);
                    FirebaseAnalyticsLogger.getInstance().logEventParams(params);
                    FirebaseAnalyticsLogger.getInstance().logEventWithParams("equalizer_activity_viewed",params);
                }
        );
    }


    public void trackItemsEvent(final String eventName, String source, int count)
    {
        // eventName is chosen by the caller and an empty one drops the call; the count is sent as
        // its decimal string with no bucketing.
        if(!TextUtils.isEmpty(eventName)){
            runAsync(
                    () -> {
                        Map  params = new HashMap();
                        params.put("origin", sanitize(source));
                        params.put("item_count", String.valueOf(count));

                        FacebookAnalytics.getInstance().logEventWithParams(eventName,params);
                        FirebaseAnalyticsLogger.getInstance().logEventParams(params);
                        FirebaseAnalyticsLogger.getInstance().logEventWithParams(eventName,params);

                    }
            );
        }
    }


    /**
     * The time value is sent as given; no unit conversion happens here.
     */
    public void trackFullScreenViewed(long timeSpentSec)
    {
        runAsync(
                () -> {

                    Map params = new HashMap();
                    params.put("time_spent_sec",String.valueOf(timeSpentSec));

                    FacebookAnalytics.getInstance().logEventWithParams("full_screen_activity_viewed",params);
                    FirebaseAnalyticsLogger.getInstance().logEventParams(params);
                    FirebaseAnalyticsLogger.getInstance().logEventWithParams("full_screen_activity_viewed",params);


                }
        );
    }


    /**
     * Sent only to Facebook, with stars and origin unsanitized, so null values stay null in the
     * map.
     */
    public void trackInAppRating(boolean isLiking, String stars, String origin) {
        runAsync(
                () -> {
                    HashMap params = new HashMap();
                    params.put("Liking the App", String.valueOf(isLiking));
                    params.put("Stars", stars);
                    params.put("origin", origin);
                    FacebookAnalytics.getInstance().logEventWithParams("In-App Rating", params);
                }
        );
    }


    /**
     * The caller's map is logged as is, without copying, and the same instance goes to all three
     * calls; here Firebase is called before Facebook.
     */
    public void trackInstallReferral(final Map params) {
        runAsync(
                () -> {
                    FirebaseAnalyticsLogger.getInstance().logEventParams(params);
                    FirebaseAnalyticsLogger.getInstance().logEventWithParams("install_referral",params);
                    FacebookAnalytics.getInstance().logEventWithParams("install_referral",params);
                }
        );
    }


    /**
     * Like trackItemsEvent but with a sanitized track type added; an empty event name drops the
     * call before posting.
     */
    public void trackTrackCount(final String eventName, String source, String type, int count) {
        if (!TextUtils.isEmpty(eventName)) {
            runAsync(
                    () -> {
                        Map params = new HashMap();
                        params.put("origin", sanitize(source));
                        params.put("track_type", sanitize(type));
                        params.put("item_count", String.valueOf(count));


                        FacebookAnalytics.getInstance().logEventWithParams(eventName, params);
                        FirebaseAnalyticsLogger.getInstance().logEventParams(params);
                        FirebaseAnalyticsLogger.getInstance().logEventWithParams(eventName,params);
                    }
            );
        }
    }

    /**
     * The notification map is built on the executor, so the first-use values and last download
     * path reflect the moment the task runs.
     */
    public void trackNotificationShown(String fullPath, int newSongs) {
        runAsync(
                () -> {
                    Map  params = buildNotificationParams(fullPath, newSongs);
                    FirebaseAnalyticsLogger.getInstance().logEventParams(params);
                    FirebaseAnalyticsLogger.getInstance().logEventWithParams("New_Music_Notification_V2",params);
                    FacebookAnalytics.getInstance().logEventWithParams("New_Music_Notification_V2",params);

                }
        );
    }


    /**
     * Both numbers are sent as plain decimal strings with no range checks.
     */
    public void trackNowPlayingViewed(int itemCount, int playPos)
    {
        runAsync(
                () -> {

                    Map params = new HashMap();
                    params.put("item_count", String.valueOf(itemCount));
                    params.put("play_pos", String.valueOf(playPos));

                    FacebookAnalytics.getInstance().logEventWithParams("now_playing_activity_viewed",params);
                    FirebaseAnalyticsLogger.getInstance().logEventParams(params);
                    FirebaseAnalyticsLogger.getInstance().logEventWithParams("now_playing_activity_viewed",params);
                }
        );
    }


    /**
     * A null or empty operation type is still logged, as "NA".
     */
    public void trackPlayActivityViewed(String operationType, boolean isLaunchFromOtherApp) {
        runAsync(
                () -> {
                    Map params = new HashMap();
                    params.put("operation", sanitize(operationType));
                    params.put("launched_from_other_app", String.valueOf(isLaunchFromOtherApp));

                    FacebookAnalytics.getInstance().logEventWithParams("play_activity_viewed",params);
                    FirebaseAnalyticsLogger.getInstance().logEventParams(params);
                    FirebaseAnalyticsLogger.getInstance().logEventWithParams("play_activity_viewed",params);

                }
        );
    }


    /**
     * Duration and song count are sent unchanged as decimal strings.
     */
    public void trackPowerSaverViewed(long timeTaken, int songPlayed) {

        runAsync(
                () -> {
                    Map  params = new HashMap();
                    params.put("time_spent_sec", String.valueOf(timeTaken));
                    params.put("no_of_songs_played", String.valueOf(songPlayed));

                    FacebookAnalytics.getInstance().logEventWithParams("power_saver_activity_viewed",params);
                    FirebaseAnalyticsLogger.getInstance().logEventParams(params);
                    FirebaseAnalyticsLogger.getInstance().logEventWithParams("power_saver_activity_viewed",params);
                }
        );
    }


    /**
     * Facebook only and without parameters.
     */
    public void trackSearchViewed() {

        runAsync(
                () -> {
                    FacebookAnalytics.getInstance().logEvent("search_activity_viewed");
                }
        );
    }

    public void trackShareScreenshot() {
        runAsync(
                () -> {

                    Map params = new HashMap();
                    // Title and audio source are read when the task runs, so a track change
                    // between the call and execution logs the newer track.
                    params.put("song_name", sanitize(NowPlayingState.getTrackTitle()));
                    // track_type here is the current audio source. applySongInfo sets it to "youtube" for
                    // YouTube playback.
                    params.put("track_type", sanitize(NowPlayingState.getAudioSource()));

                    FacebookAnalytics.getInstance().logEventWithParams("share_screenshot", params);
                    FirebaseAnalyticsLogger.getInstance().logEventParams(params);
                    FirebaseAnalyticsLogger.getInstance().logEventWithParams("share_screenshot",params);
                }
        );
    }


    public void trackSleepTimerUsed(long duration) {
        // Zero or negative durations are dropped before posting.
        if (duration > 0) {
            runAsync(
                    () -> {

                        Map params = new HashMap();
                        // Integer division truncates, so 90500 becomes "90" and anything below
                        // 1000 becomes "0".
                        params.put("exact_time_sec", String.valueOf(duration / 1000));
                        FacebookAnalytics.getInstance().logEventWithParams("sleep_timer_used",params);
                        FirebaseAnalyticsLogger.getInstance().logEventParams(params);
                        FirebaseAnalyticsLogger.getInstance().logEventWithParams("sleep_timer_used",params);
                    }
            );
        }
    }

    public void trackSongPlaying() {
        // Only the id is captured on the calling thread; the rest of the song state is read later
        // inside buildSongParams, and an empty id stops the call before posting.
        String songId = NowPlayingState.getSongId();
        if (TextUtils.isEmpty(songId)) return;

        runAsync(
                () -> {


                    Map params = buildSongParams(songId);
                    FacebookAnalytics.getInstance().logEventWithParams("Song Playing", params);
                    FacebookAnalytics.getInstance().logSongsPlayed();
                    FacebookAnalytics.getInstance().logPlayedMinutes(); // log played minutes


                    // The key is added only after the Facebook calls have returned, so it is in
                    // the map when Firebase logging runs.
                    params.put("extend_session", "1");
                    FirebaseAnalyticsLogger.getInstance().logEventWithParams("Song_Playing_FA", params);
                }
        );
    }

    public void trackSongsUnderViewed(String type, String itemName, int tracksCount) {
        runAsync(
                () -> {
                    // Unlike the other methods, the empty check runs inside the task, so a call
                    // with an empty type still posts work that then exits without logging.
                    if (TextUtils.isEmpty(type)) return;
                    Map params = new HashMap();
                    params.put("type", sanitize(type));
                    params.put("name", sanitize(itemName));
                    params.put("tracks_count", String.valueOf(tracksCount));

                    FacebookAnalytics.getInstance().logEventWithParams("songs_under_viewed", params);
                    FirebaseAnalyticsLogger.getInstance().logEventParams(params);
                    FirebaseAnalyticsLogger.getInstance().logEventWithParams("songs_under_viewed",params);
                }
        );
    }

    /**
     * Posts only the Facebook daily summary; no Firebase call is made here.
     */
    public void flushEvents() {
        runAsync(
                () -> {
                    FacebookAnalytics.getInstance().logDailySummary();
                }
        );
    }

    public void trackFavoriteToggle(boolean action, String songId) {
        // An empty id is dropped before posting. A true action logs "add_to_favorites"; false
        // logs "remove_from_favorites".
        if (TextUtils.isEmpty(songId)) return;
        runAsync(
                () -> {
                    String event = action ? "add_to_favorites" : "remove_from_favorites";

                    Map params = new HashMap();
                    // The track type is worked out on the executor through getTrackType, so the
                    // same id rules apply as for Song Playing.
                    params.put("track_type", getTrackType(songId));
                    FacebookAnalytics.getInstance().logEventWithParams(event,params);
                    FirebaseAnalyticsLogger.getInstance().logEventParams(params);
                    FirebaseAnalyticsLogger.getInstance().logEventWithParams(event,params);
                }
        );
    }

    /**
     * An empty origin drops the call; an empty track type is still sent, as "NA".
     */
    public void trackTrackClick(String origin, String trackType) {
        if (TextUtils.isEmpty(origin)) return;
        runAsync(
                () -> {
                    Map params = new HashMap();
                    params.put("origin", sanitize(origin));
                    params.put("track_type", sanitize(trackType));

                    FacebookAnalytics.getInstance().logEventWithParams("onclick_track",params);
                    FirebaseAnalyticsLogger.getInstance().logEventParams(params);
                    FirebaseAnalyticsLogger.getInstance().logEventWithParams("onclick_track", params);
                }
        );
    }

    public void trackSearch(String query, String type) {
        if (TextUtils.isEmpty(query)) return; // not tracking empty searches
        runAsync(
                () -> {
                    Map params = new HashMap();
                    String countryCode = PreferenceStore2.getInstance().getSelectedCountryCode();
                    String locale = Locale.getDefault().toString();
                    // The query is the only value sent without sanitize, keeping its case; empty
                    // queries never get this far.
                    params.put("search_text", query);
                    params.put("country_code", sanitize(countryCode));
                    params.put("locale", sanitize(locale));
                    params.put("search_action", sanitize(type));

                    FacebookAnalytics.getInstance().logEventWithParams("search_track",params);
                    FirebaseAnalyticsLogger.getInstance().logEventParams(params);
                    FirebaseAnalyticsLogger.getInstance().logEventWithParams("search_track",params);

                }
        );
    }

    public void setUserProperty(String propertyName, String propertyValue) {
        // Both name and value must be non-empty, and the property is sent only to Facebook; the
        // set methods below skip this check and pass their values as given.
        if (!TextUtils.isEmpty(propertyName) && !TextUtils.isEmpty(propertyValue))
            runAsync(
                    () -> FacebookAnalytics.getInstance().logStringParam(propertyName, propertyValue)
            );
    }


    public void setEqualizerOnProperty(boolean isEnabled){
        runAsync(
                () -> FacebookAnalytics.getInstance().logStringParam("is_equalizer_on",String.valueOf(isEnabled))
        );
    }


    public void setSystemEqualizerProperty(boolean isInbuilt){
        runAsync(
                () -> FacebookAnalytics.getInstance().logStringParam("is_system_equalizer",String.valueOf(isInbuilt))
        );
    }


    public void setReferrerMedium(String medium){
        runAsync(
                () -> FacebookAnalytics.getInstance().logStringParam("referrer_medium",medium)
        );
    }


    public void setReferrerSource(String source){
        runAsync(
                () -> FacebookAnalytics.getInstance().logStringParam("referrer_source",source)
        );
    }


    public void setThemeProperty(){
        runAsync(
                () -> {
                    // The theme is read when the task runs and sent to both loggers, through a
                    // dedicated Firebase method and a Facebook string parameter.
                    String theme = ThemeColors.getCurrentTheme();
                    FirebaseAnalyticsLogger.getInstance().logTheme(theme);
                    FacebookAnalytics.getInstance().logStringParam("theme",theme);
                }

        );
    }

    public void setYoutubeWindowSize(String windowSize)
    {
        runAsync(
                () -> FacebookAnalytics.getInstance().logStringParam("yt_window_size",windowSize)
        );

    }

    public void setPiFavouriteCount(Context context)
    {
        runAsync(
                () -> {

                    // The favourites count is the size of the PI_FAVOURITES track list, loaded on
                    // the executor with the captured context.
                    int favCount = SmartPlaylistManager.getInstance(context).getPlaylistTracks(context, SmartPlaylistType.PI_FAVOURITES).size();

                    FirebaseAnalyticsLogger.getInstance().logFavouritesCount(favCount);
                    FacebookAnalytics.getInstance().logStringParam("pi_fav_count",String.valueOf(favCount));
                }

        );
    }

    public void setPlaylistCount(){
        runAsync(
                () -> {
                    Cursor playlistCursor =  UserPlaylistDal.getInstance(MyApplicationHelper.getInstance().getContext()).getPlaylistInfoCursor(null);

                    // A null cursor counts as zero playlists; otherwise the cursor's row count is
                    // used.
                    int playlistCount = playlistCursor == null ? 0 : playlistCursor.getCount();

                    // The cursor is closed as soon as the count is taken and before logging, so it
                    // is not left open if a logger call fails.
                    MediaUtils.closeCursor(playlistCursor);


                    FirebaseAnalyticsLogger.getInstance().logPlaylistsCount(playlistCount);
                    FacebookAnalytics.getInstance().logStringParam("user_playlist_count",String.valueOf(playlistCount));
                }
        );
    }

    // Other names callers use for the events above
    public void logEvent(String origin, String trackType) {
        // Despite its generic name, this always logs the onclick_track event and is dropped when
        // origin is empty.
        trackTrackClick(origin, trackType);
    }

    public void logPowerSaverSession(long timeTaken, int songPlayed) {
        // Forwards to trackPowerSaverViewed, so both names produce the same
        // power_saver_activity_viewed event.
        trackPowerSaverViewed(timeTaken, songPlayed);
    }

    public void logSectionItemClick(String sectionName, String clickedItem) {
        // Forwards to trackDiscoverPageClick, which logs the discover_page_click event with
        // sanitized values.
        trackDiscoverPageClick(sectionName, clickedItem);
    }

}
