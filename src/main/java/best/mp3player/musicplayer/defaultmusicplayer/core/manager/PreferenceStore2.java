/*
 * Keeps the player's settings and playback state in a key-value store. The load methods copy
 * stored values into static fields of PlayerSettings, PlayerState, NowPlayingState, SizeCategory,
 * ThemeColors, the tab order helper and the playback queue. The save methods write those same
 * fields back under the same keys. One instance is built by init and shared through getInstance.
 * Only loadPreference, loadEqualizerSettings and savePreference2 check for a missing store, so
 * every other store method needs init to have run first. String reads fall back to defaults
 * through getStringOrDefault, and list reads do the same through two helpers.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.manager;

import android.content.Context;
import android.text.TextUtils;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.MainTabsOrderHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.core.state.PlayerState;
import best.mp3player.musicplayer.defaultmusicplayer.core.state.SizeCategory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Loads and saves the app preferences through the TinyDB store.
 * This class is not intended to be subclassed.
 */

public class PreferenceStore2 {

    /**
     * Single shared instance; volatile so a thread reading it through getInstance without the lock
     * sees the assignment made inside init.
     */
    private static volatile PreferenceStore2 instance;
    /**
     * Monitor for init, so two threads calling it at once still create only one instance.
     */
    private static final Object lock = new Object();
    private static String logTag = LogHelper.toLogTag("TinyDBHelper");

    /**
     * Context from the first init call; used for a resource default in loadUsageStatistics and
     * passed to MediaUtils in refreshFromContext.
     */
    private final Context context;
    /**
     * Backing store, attached in init right after the instance is built; every read and write in
     * this class goes through it.
     */
    private PreferenceStore tinyDb;

    private PreferenceStore2(Context context) {
        this.context = context;
    }

    /**
     * Returns null until init has run, since nothing else assigns the field.
     */
    public static PreferenceStore2 getInstance() {
        return instance;
    }

    /**
     * Creates the instance and its store only on the first call; later calls change nothing, even
     * when they pass another Context.
     */
    public static void init(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new PreferenceStore2(context);
                // The store is attached inside the same lock, so a second init call sees a
                // non-null instance and skips both steps.
                instance.tinyDb = new PreferenceStore(context);
            }
        }
    }

    /**
     * The audiobook keys fill the search sort fields and the podcast keys fill the queue sort
     * fields, the same pairing that saveAudioBookSort and savePodcastSort write back. Empty values
     * become Title and ASC.
     */
    private void loadAudioBookSort() {
        PlayerSettings.sortParamForSearch = getStringOrDefault("sortParamForAudioBook", "Title");
        PlayerSettings.sortOrderForSearch = getStringOrDefault("sortOrderForAudioBook", "ASC");
        PlayerSettings.sortParamForQueue = getStringOrDefault("sortParamForPodcast", "Title");
        PlayerSettings.sortOrderForQueue = getStringOrDefault("sortOrderForPodcast", "ASC");
    }

    /**
     * Only the background name is read here; loadTheme turns it into a drawable id.
     */
    private void loadGlossBg() {
        PlayerSettings.defaultBackgroundName = getStringOrDefault("glossBgName", "bg_default");
    }

    /**
     * The artist keys fill the songs fields and the genre keys fill the folders fields, matching
     * the pairs savePreference2 writes. Empty values become Default and ASC.
     */
    private void loadSongsUnderSort() {
        PlayerSettings.sortParamForAlbums = getStringOrDefault("sortParamForAlbumsSongsUnder", "Default");
        PlayerSettings.sortOrderForAlbums = getStringOrDefault("songsUnderSortOrderForAlbums", "ASC");
        PlayerSettings.sortParamForSongs = getStringOrDefault("sortParamForArtistsSongsUnder", "Default");
        PlayerSettings.sortOrderForSongs = getStringOrDefault("songsUnderSortOrderForArtists", "ASC");
        PlayerSettings.sortParamForFolders = getStringOrDefault("sortParamForGenresSongsUnder", "Default");
        PlayerSettings.sortOrderForFolders = getStringOrDefault("songsUnderSortOrderForGenres", "ASC");
    }

    /**
     * Songs default to Title, the other four lists to Name, and all five to ASC; savePreference2
     * writes each pair back under the same keys.
     */
    private void loadSortPreferences() {
        PlayerSettings.sortParamForSongList = getStringOrDefault("sortParamForSongs", "Title");
        PlayerSettings.sortOrderForSongList = getStringOrDefault("sortOrderForSongs", "ASC");
        PlayerSettings.sortParamForAlbumList = getStringOrDefault("sortParamForAlbums", "Name");
        PlayerSettings.sortOrderForAlbumList = getStringOrDefault("sortOrderForAlbums", "ASC");
        PlayerSettings.sortParamForArtists = getStringOrDefault("sortParamForArtists", "Name");
        PlayerSettings.sortOrderForArtists = getStringOrDefault("sortOrderForArtists", "ASC");
        PlayerSettings.sortParamForGenres = getStringOrDefault("sortParamForGenres", "Name");
        PlayerSettings.sortOrderForGenres = getStringOrDefault("sortOrderForGenres", "ASC");
        PlayerSettings.sortParamForPlaylists = getStringOrDefault("sortParamForPlaylists", "Name");
        PlayerSettings.sortOrderForPlaylists = getStringOrDefault("sortOrderForPlaylists", "ASC");
    }

    /**
     * True when the key has never been written; setShowSmartPlaylists stores the value.
     */
    private boolean getShowSmartPlaylists() {
        return tinyDb.getBoolean("showSmartPlaylists", true);
    }

    private boolean getShowYoutubeSearchResults() {
        return tinyDb.getBoolean("showYoutubeSearchResults", true);
    }

    /**
     * Returns the stored list, or the given default when it is missing or empty.
     */
    private ArrayList readListOrDefault(String key, ArrayList defaultList) {
        // Read as a boolean list, so this helper serves only boolean-list keys such as the drawer
        // states and tab visibility; string lists go through readStringListOrDefault.
        ArrayList list = tinyDb.getBooleanList(key);
        return list != null && !list.isEmpty() ? list : defaultList;
    }

    /**
     * Returns the stored string list, or the given default when it is missing or empty.
     */
    private ArrayList readStringListOrDefault(String key, ArrayList defaultList) {
        ArrayList list = tinyDb.getStringList(key);
        return list != null && !list.isEmpty() ? list : defaultList;
    }

    /**
     * A stored empty string counts as unset. For example, if "sortOrderForSongs" holds "",
     * loadSortPreferences gets its default "ASC", while a stored "DESC" is returned unchanged.
     */
    private String getStringOrDefault(String key, String defaultValue) {
        String value = tinyDb.getString(key);
        return !"".equals(value) ? value : defaultValue;
    }

    /**
     * False until setDiscoverTabAdded stores true; no method here stores false.
     */
    public boolean isDiscoverTabAdded() {
        return tinyDb.getBoolean("isDiscoverTabAdded", false);
    }

    /**
     * Writes the search sort fields under the audiobook keys that loadAudioBookSort reads.
     */
    public void saveAudioBookSort() {
        tinyDb.putString("sortParamForAudioBook", PlayerSettings.sortParamForSearch);
        tinyDb.putString("sortOrderForAudioBook", PlayerSettings.sortOrderForSearch);
    }

    public boolean isDiscoverTabOrderUpdated() {
        return tinyDb.getBoolean("isDiscoverTabOrderUpdated", false);
    }

    /**
     * Writes the queue sort fields under the podcast keys, which loadAudioBookSort also reads.
     */
    public void savePodcastSort() {
        tinyDb.putString("sortParamForPodcast", PlayerSettings.sortParamForQueue);
        tinyDb.putString("sortOrderForPodcast", PlayerSettings.sortOrderForQueue);
    }

    /**
     * True when never written; setGmsExceptionHandled stores the value.
     */
    public Boolean getGmsExceptionHandled() {
        return tinyDb.getBoolean("gms_exception_handled", true);
    }

    public void saveSwipeRemoveStopMusic() {
        tinyDb.putBoolean("swipeRemoveStopMusic", PlayerSettings.swipeRemoveStopMusic);
    }

    /**
     * Only setMigrationSuccessful stores true here; setMigrationFailedOnce writes a separate key.
     */
    public boolean isMigrationSuccessful() {
        return tinyDb.getBoolean("isMigrationSuccessful", false);
    }

    /**
     * Titles and visibility are written as two parallel lists. loadPreference reads them back and
     * keeps the helper's current list whenever a stored list is empty.
     */
    public void saveMainScreenTabs() {
        tinyDb.putStringList("mainScreenTabs", MainTabsOrderHelper.getInstance().getTabTitles());
        tinyDb.putBooleanList("visibilityStateList", MainTabsOrderHelper.getInstance().getTabVisibility());
    }

    public boolean isNewMusicNotificationEnabled() {
        return tinyDb.getBoolean("is_new_music_notification_enabled", true);
    }

    public void saveTotalPlayingStats() {
        // The stored totalPlayingTime lives in PlayerSettings.totalPlayedSeconds and totalSongsPlayed
        // in totalSongsPlayed. This matches loadTotalPlayingStats and loadPreference.
        tinyDb.putInt("totalPlayingTime", PlayerSettings.totalPlayedSeconds);
        tinyDb.putInt("totalSongsPlayed", PlayerSettings.totalSongsPlayed);
    }

    /**
     * Only setSongIdMigrationDoneForUserOtherTables writes this flag; the matching attempt count
     * is kept under its own key.
     */
    public boolean isSongIdMigrationDoneForUserOtherTables() {
        return tinyDb.getBoolean("isSongIdMigrationDoneForUserOtherTables", false);
    }

    public void saveSdCardUri(String uri) {
        tinyDb.putString("uriForSDCard", uri);
    }

    /**
     * Only setSongIdMigrationDoneForUserPlaylist writes this flag; the matching attempt count is
     * kept under its own key.
     */
    public boolean isSongIdMigrationDoneForUserPlaylist() {
        return tinyDb.getBoolean("isSongIdMigrationDoneForUserPlaylist", false);
    }

    public void saveUsageStatistics() {
        // The usageStatistics key is backed by PlayerSettings.isAnalyticsEnabled, the same field
        // loadUsageStatistics fills.
        tinyDb.putBoolean("usageStatistics", PlayerSettings.isAnalyticsEnabled);
        // The share flag is saved together with the usage flag; loadUsageStatistics reads it with
        // a resource default.
        tinyDb.putBoolean("pref_share_analytic_logs", PlayerSettings.shareAnalyticLogs);
    }

    /**
     * True when never written; setLogFormatInvalid, which stores false, is the only writer here.
     */
    public boolean isValidLogFormat() {
        return tinyDb.getBoolean("isValidLogFormat", true);
    }

    /**
     * presetNames must be an ArrayList, because it is cast before it is stored; any other List
     * type throws ClassCastException. getUserSavedPresets reads the same key.
     */
    public void saveUserSavedPresets(List presetNames) {
        tinyDb.putStringList("UserSavedPresets", (ArrayList<String>) presetNames);
    }

    public void saveYoutubeMiniPlayerSize() {
        // Stores the static SizeCategory.size; loadYoutubeMiniPlayerSize reads it back with 0 as
        // the default.
        tinyDb.putInt("youtubeMiniPlayerSize", SizeCategory.size);
    }

    public void loadAudiobookPodcastPlayingSpeed() {
        // 1F is the speed used when nothing was stored; saveAudiobookPodcastPlayingSpeed writes
        // the same key.
        PlayerSettings.playbackSpeed = tinyDb.getFloat("audiobookPodcastPlayingSpeed", 1F);
    }

    public void setDiscoverTabAdded() {
        tinyDb.putBoolean("isDiscoverTabAdded", true);
    }

    public void loadCurrentDayPlayingTime() {
        // loadPreference also reads this key with the same default; saveCurrentDayPlayingTime and
        // resetPlayingTime write it.
        PlayerSettings.currentDayPlayedSeconds = tinyDb.getInt("currentDayTotalPlayingTime", 0);
    }

    public void setDiscoverTabOrderUpdated() {
        tinyDb.putBoolean("isDiscoverTabOrderUpdated", true);
    }

    /**
     * Guarded, so a call before init leaves PlayerState untouched. Eight keys map onto PlayerState
     * fields, but saveEqualizerSettings writes only six of them; equalizerOption and
     * hidePresetReverb are written only by savePreference2.
     */
    public void loadEqualizerSettings() {
        if (tinyDb != null) {
            PlayerState.loaded = tinyDb.getBoolean("isEqualizerOn", false);
            PlayerState.position = tinyDb.getInt("presetSelectedIndex", 0);

            PlayerState.artistCount = tinyDb.getInt("savedPresetReverb", 0);
            PlayerState.songCount = tinyDb.getInt("bassLevel", 0);
            PlayerState.albumCount = tinyDb.getInt("virtualizerLevel", 0);

            // The manual band values come back as an integer list, which both save paths store
            // through putIntegerList.
            PlayerState.playlist = tinyDb.getIntegerList("manualSeekBarValues");
            PlayerState.currentIndex = tinyDb.getInt("equalizerOption", 0);
            PlayerState.scanning = tinyDb.getBoolean("hidePresetReverb", false);
        }
    }

    public void setLogFormatInvalid() {
        tinyDb.putBoolean("isValidLogFormat", false);
    }

    /**
     * loadGlossBg must run first so the name is current. A name found in styleMap gives its mapped
     * drawable id, and any other name falls back to R.drawable.bg_default.
     */
    public void loadTheme() {
        loadGlossBg();
        if (PlayerSettings.styleMap.containsKey(PlayerSettings.defaultBackgroundName)) {
            // The map value is cast to Integer, so styleMap entries must hold drawable ids as
            // Integer.
            PlayerSettings.defaultBackgroundId = (Integer) PlayerSettings.styleMap.get(PlayerSettings.defaultBackgroundName);
        } else {
            PlayerSettings.defaultBackgroundId = R.drawable.bg_default;
        }
    }

    /**
     * Writes its own key, separate from isMigrationSuccessful.
     */
    public void setMigrationFailedOnce(boolean value) {
        tinyDb.putBoolean("migrationFailedOnce", value);
    }

    public void setMigrationSuccessful() {
        tinyDb.putBoolean("isMigrationSuccessful", true);
    }

    public void loadLastPlayedAudiobookId() {
        // No default is applied here: the raw stored string is copied, unlike reads through
        // getStringOrDefault.
        PlayerSettings.lastPlayedAudiobookId = tinyDb.getString("last_played_audiobook_id");
    }

    public void setShowAutoSuggestions(boolean value) {
        tinyDb.putBoolean("showAutoSuggestions", value);
    }

    /**
     * Called from restoreNowPlaying after the queue and its index are set; saveNowPlaying writes
     * "playerPosition".
     */
    public void restorePlayerPosition() {
        // The stored playback position is restored as the position, and the restored flag is
        // then cleared.
        NowPlayingState.setPosition(tinyDb.getInt("playerPosition", 0));
        PlayerSettings.isPlayerPositionRestored = false;
    }

    public void setShowSmartPlaylists(boolean value) {
        tinyDb.putBoolean("showSmartPlaylists", value);
    }

    public void loadPeriodicPlaylistsBackup() {
        // 1 when never stored; loadPreference reads the same key with the same default.
        PlayerSettings.periodicPlaylistsBackup = tinyDb.getInt("periodicPlaylistsBackup", 1);
    }

    public void setShowYoutubeSearchResults(boolean show) {
        tinyDb.putBoolean("showYoutubeSearchResults", show);
    }

    /**
     * Main startup load; without init it only logs a warning. restoreNowPlaying runs first, then
     * the equalizer and theme, then the single values, then the grouped helpers. Some keys, such
     * as periodicPlaylistsBackup and currentDayTotalPlayingTime, are read both here and in a
     * helper with the same default, so either path gives the same field value.
     */
    public void loadPreference() {
        if (tinyDb != null) {
            restoreNowPlaying();
            loadEqualizerSettings();
            loadTheme();
            PlayerSettings.isFirstRun = tinyDb.getBoolean("isFirstTime", true);
            PlayerSettings.alreadyRated = tinyDb.getBoolean("alreadyRated", false);
            PlayerSettings.totalPlayedSeconds = tinyDb.getInt("totalPlayingTime", 0);
            PlayerSettings.totalYtPlayedSeconds = tinyDb.getInt("totalYtPlayingTime", 0);
            PlayerSettings.currentDayPlayedSeconds = tinyDb.getInt("currentDayTotalPlayingTime", 0);
            PlayerSettings.totalSongsPlayed = tinyDb.getInt("totalSongsPlayed", 0);
            PlayerSettings.totalYtSongsPlayed = tinyDb.getInt("totalYtSongsPlayed", 0);
            PlayerSettings.showFloatingLyrics = tinyDb.getBoolean("floatingLyricsShow", false);
            PlayerSettings.fullLockScreenAlbumArt = tinyDb.getBoolean("fullLockScreenAlbumArt", true);
            PlayerSettings.keepScreenOnWhilePlaying = tinyDb.getBoolean("screenOnPlaying", true);

            // Theme index 2 when nothing was saved; savePreference2 writes
            // ThemeColors.currentTheme under this key.
            ThemeColors.setTheme(tinyDb.getInt("currentTheme", 2));
            PlayerSettings.installedVersionCode = tinyDb.getInt("installedVersionCode", 0);
            PlayerSettings.updatedFromVersionCode = tinyDb.getInt("updatedFromVersionCode", 0);
            // The adShowLimit key fills PlayerSettings.currentIndex, and saveAdShowLimit writes it
            // back from the same field.
            PlayerSettings.currentIndex = tinyDb.getInt("adShowLimit", 0);

            // The folder path falls back to "/" when the stored string is empty.
            PlayerSettings.lastPath = getStringOrDefault("defaultFolderPath", "/");

            PlayerSettings.defaultFolderLevel = tinyDb.getInt("defaultFolderLevel", 1);
            PlayerSettings.albumViewType = tinyDb.getInt("albumViewType", 1);
            // 10000 ms when nothing was stored; savePreference2 writes the same long key.
            PlayerSettings.shortClipLimitMillis = tinyDb.getLong("minTimeSongLimit", 10000L);

            // The isAdFree key fills PlayerSettings.isActive, and saveAdFree writes it back from
            // that field.
            PlayerSettings.isActive = tinyDb.getBoolean("isAdFree", false);

            // The stored list is taken as it is, with no default; saveOwnedBgPacksList writes it.
            PlayerSettings.backgroundList = tinyDb.getStringList("ownedBgPacks");

            PlayerSettings.currVersionCode = tinyDb.getInt("currVersionCode", 0);
            PlayerSettings.showPowerShareDataCharges = tinyDb.getBoolean("showPowerShareDataCharges", true);
            PlayerSettings.receivePushNotification = tinyDb.getBoolean("receivePushNotification", true);
            PlayerSettings.isCrossfadeEnabled = tinyDb.getBoolean("is_crossfade_enabled", false);
            PlayerSettings.isPersistShuffleEnabled = tinyDb.getBoolean("is_persist_shuffle_enabled", false);
            PlayerSettings.useBackButtonToGoUp = tinyDb.getBoolean("useBackButtonToGoUp", false);
            PlayerSettings.periodicPlaylistsBackup = tinyDb.getInt("periodicPlaylistsBackup", 1);
            // These three values come through private getters that each default to true.
            PlayerSettings.showSmartPlaylists = getShowSmartPlaylists();
            PlayerSettings.showYoutubeSearchResults = getShowYoutubeSearchResults();
            PlayerSettings.showAutoSuggestions = getShowAutoSuggestions();

            loadUsageStatistics();

            PlayerSettings.currentDate = tinyDb.getString("currentDate");
            PlayerSettings.interstitialSessionCount = tinyDb.getInt("interstitialSessionCount", 0);
            PlayerSettings.totalTimeOnApp = tinyDb.getLong("totalTimeOnApp", 0L);

            // The drawer header states default to four true entries when the stored list is
            // missing or empty.
            PlayerSettings.navDrawerGroupExpandedStates = readListOrDefault("navDrawerGroupHeaderExpandedState", new ArrayList<>(Arrays.asList(true, true, true, true)));

            // Main screen tabs order and visibility
            MainTabsOrderHelper tabsHelper = MainTabsOrderHelper.getInstance();

            // The helper's current titles and visibility serve as defaults, so a missing or empty
            // stored list leaves that part of the tab setup unchanged.
            tabsHelper.setTabTitles(readStringListOrDefault("mainScreenTabs", tabsHelper.getTabTitles()));
            tabsHelper.setTabVisibility(readListOrDefault("visibilityStateList", tabsHelper.getTabVisibility()));

            // None of these helpers checks the store, so they rely on the null check at the top of
            // this method.
            loadSortPreferences();
            loadSongsUnderSort();
            loadAudioBookSort();
            loadSwipeRemoveStopMusic();
            loadAudiobookPodcastPlayingSpeed();
            loadMainActivitySearchToolTip();
            loadYoutubeMiniPlayerSize();

            LogHelper.logInfo(logTag, "loadPreference() :: Load Preference Success");

        } else {
            LogHelper.logWarn(logTag, "loadPreference() :: Load Preference Failed. TinyDB is null (not Init)");
        }
    }

    /**
     * getSmartPlaylistTracksLimit reads this key with 30 as the default.
     */
    public void setSmartPlaylistTracksLimit(int tracksLimit) {
        tinyDb.putInt("smartPlaylistTracksLimit", tracksLimit);
    }

    private boolean getShowAutoSuggestions() {
        return tinyDb.getBoolean("showAutoSuggestions", true);
    }

    public void loadMainActivitySearchToolTip() {
        PlayerSettings.showMainActivitySearchToolTip = tinyDb.getBoolean("showMainActivitySearchToolTip", true);
    }

    public void setSongIdMigrationDoneForUserOtherTables() {
        tinyDb.putBoolean("isSongIdMigrationDoneForUserOtherTables", true);
    }

    /**
     * Does not check for a missing store. It reads the repeat mode, shuffle flag, both string
     * lists and the queue index from the keys saveNowPlaying writes, then restores the player
     * position last.
     */
    public void restoreNowPlaying() {

        NowPlayingState.setRepeatMode(tinyDb.getInt("isRepeat", 0));
        NowPlayingState.setShuffled(tinyDb.getBoolean("shuffled", false));
        // The queue's lists are cleared and refilled rather than replaced, so any code holding
        // references to them sees the restored contents.
        PlaybackQueue.getInstance().getRecentItems().clear();
        PlaybackQueue.getInstance().getRecentItems().addAll(tinyDb.getStringList("initialNowPlayingList"));
        PlaybackQueue.getInstance().getSongs().clear();
        PlaybackQueue.getInstance().getSongs().addAll(tinyDb.getStringList("nowPlayingList"));
        // The index is set after the songs list is filled, so it refers to the restored list; it
        // is 0 when nothing was stored.
        PlaybackQueue.getInstance().setPosition(tinyDb.getInt("currPlayPos", 0));
        restorePlayerPosition();
    }

    public void setSongIdMigrationDoneForUserPlaylist() {
        tinyDb.putBoolean("isSongIdMigrationDoneForUserPlaylist", true);
    }

    public void setWarnYtPlayingInDataTraffic(Boolean value) {
        // getWarnYtPlayingInDataTraffic reads this key with true as the default.
        tinyDb.putBoolean("warnYtPlayingInDataTraffic", value);
    }

    public void loadSwipeRemoveStopMusic() {
        // True when never saved; saveSwipeRemoveStopMusic writes the same key.
        PlayerSettings.swipeRemoveStopMusic = tinyDb.getBoolean("swipeRemoveStopMusic", true);
    }

    public void loadTotalPlayingStats() {
        PlayerSettings.totalPlayedSeconds = tinyDb.getInt("totalPlayingTime", 0);
        PlayerSettings.totalSongsPlayed = tinyDb.getInt("totalSongsPlayed", 0);
    }

    public void loadUsageStatistics() {
        PlayerSettings.isAnalyticsEnabled = tinyDb.getBoolean("usageStatistics", true);
        // The share flag's fallback comes from a boolean resource rather than a literal. This is
        // the only load that needs the stored context.
        PlayerSettings.shareAnalyticLogs = tinyDb.getBoolean("pref_share_analytic_logs", context.getResources().getBoolean(R.bool.pref_share_analytic_logs_default));
    }

    public boolean getWarnYtPlayingInDataTraffic() {
        return tinyDb.getBoolean("warnYtPlayingInDataTraffic", true);
    }

    public void loadYoutubeMiniPlayerSize() {
        // 0 when never saved; saveYoutubeMiniPlayerSize writes the same key.
        SizeCategory.size = tinyDb.getInt("youtubeMiniPlayerSize", 0);
    }

    public void setNewMusicNotificationSnoozeTime(long snoozeTime) {
        tinyDb.putLong("newMusicNotificationSnoozeTime", snoozeTime);
    }

    /**
     * Empties the latest song id list and stores an empty downloaded song name string, both
     * through their public setters.
     */
    public void clearStoredIds() {
        clearLatestSongIds();
        clearDownloadedSongName();
    }

    /**
     * Stores any key as an integer list; getSavedPresetList reads such a key back.
     */
    public void saveList(String key, ArrayList values) {
        tinyDb.putIntegerList(key, values);
    }

    public void setLastOpenedTimeStamp() {
        // Stores wall-clock milliseconds; getLastOpenedTimeStamp returns 0 when nothing was
        // written.
        tinyDb.putLong("lastOpenedTimeStamp", System.currentTimeMillis());
    }

    public void clearLatestSongIds() {
        setLatestSongIdList(new ArrayList<>());
    }

    public void removeKey(String key) {
        tinyDb.remove(key);
    }

    public void clearDownloadedSongName() {
        setDownloadedSongNameList("");
    }

    /**
     * The in-memory counter is zeroed before saving, so the stored and in-memory values both end
     * at 0.
     */
    public void resetPlayingTime() {
        PlayerSettings.currentDayPlayedSeconds = 0;
        saveCurrentDayPlayingTime();
    }

    /**
     * Writes PlayerSettings.currentIndex, which loadPreference reads back under the same key.
     */
    public void saveAdShowLimit() {
        tinyDb.putInt("adShowLimit", PlayerSettings.currentIndex);
    }

    public String getLastDownloadedSongPath() {
        return tinyDb.getString("lastDownloadedSongPath");
    }

    /**
     * Only the audiobook and podcast sort keys are written here; savePreference2 writes the other
     * sort keys itself.
     */
    public void saveSortPreferences() {
        saveAudioBookSort();
        savePodcastSort();
    }

    /**
     * Has the same effect as saveSortPreferences.
     */
    public void saveSortSettings() {
        saveSortPreferences();
    }

    /**
     * Has the same effect as loadPreference, including its null check.
     */
    public void loadPreferences() {
        loadPreference();
    }

    /**
     * Has the same effect as savePreference2.
     */
    public void savePreference() {
        savePreference2();
    }

    public void loadPlayingSpeed() {
        loadAudiobookPodcastPlayingSpeed();
    }

    public void loadSavedTrack() {
        loadLastPlayedAudiobookId();
    }

    public void saveLastOpenedTimeStamp() {
        setLastOpenedTimeStamp();
    }

    /**
     * Updates the in-memory field and the store together, so a later savePreference2 or
     * loadPreference yields the same value.
     */
    public void setPushNotificationEnabled(boolean enabled) {
        PlayerSettings.receivePushNotification = enabled;
        tinyDb.putBoolean("receivePushNotification", enabled);
    }

    public void setLastPushNotificationTime(long time) {
        tinyDb.putLong("lastPushNotificationTime", time);
    }

    public long getLastOpenedTimeStamp() {
        // 0 when no timestamp was ever written.
        return tinyDb.getLong("lastOpenedTimeStamp", 0L);
    }

    public void saveAudiobookPodcastPlayingSpeed() {
        tinyDb.putFloat("audiobookPodcastPlayingSpeed", PlayerSettings.playbackSpeed);
    }

    /**
     * Returns the stored list with no fallback, unlike the list reads inside loadPreference.
     */
    public ArrayList getLatestSongIdList() {
        return tinyDb.getStringList("latestSongIdList");
    }

    public void saveCurrentDayPlayingTime() {
        tinyDb.putInt("currentDayTotalPlayingTime", PlayerSettings.currentDayPlayedSeconds);
    }

    public String getDownloadedSongNameList() {
        return tinyDb.getString("downloaded_song_name_list");
    }

    /**
     * Unlike loadEqualizerSettings, this does not check for a missing store before writing.
     */
    public void saveEqualizerSettings() {
        tinyDb.putBoolean("isEqualizerOn", PlayerState.loaded);
        tinyDb.putInt("presetSelectedIndex", PlayerState.position);

        tinyDb.putInt("savedPresetReverb", PlayerState.artistCount);
        tinyDb.putInt("bassLevel", PlayerState.songCount);
        tinyDb.putInt("virtualizerLevel", PlayerState.albumCount);

        tinyDb.putIntegerList("manualSeekBarValues", PlayerState.playlist);
    }

    /**
     * Stores today's date as the first day, along with the first-time and already-rated flags.
     */
    public void saveFirstDayAndFlags() {
        // The pattern gives a four-digit year, a two-digit month and a two-digit day joined by
        // hyphens, using the default locale and time zone. Each call replaces the stored first day
        // with the current day.
        String firstDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        tinyDb.putString("firstDay", firstDay);
        tinyDb.putBoolean("isFirstTime", PlayerSettings.isFirstRun);
        tinyDb.putBoolean("alreadyRated", PlayerSettings.alreadyRated);
    }

    public ArrayList getSavedPresetList(String preference) {
        return tinyDb.getIntegerList(preference);
    }

    public void setGmsExceptionHandled(Boolean value) {
        tinyDb.putBoolean("gms_exception_handled", value);
    }

    public void saveGlossBg() {
        tinyDb.putString("glossBgName", PlayerSettings.defaultBackgroundName);
    }

    public long getNewMusicNotificationSnoozeTime() {
        // 0 when no snooze time was stored.
        return tinyDb.getLong("newMusicNotificationSnoozeTime", 0L);
    }

    public void refreshFromContext() {
        // Delegates with the Context saved at construction.
        MediaUtils.saveGlossBgName(context);
    }

    public int getPlaylistMigrationAttempts() {
        return tinyDb.getInt("playlistMigrationAttempts", 0);
    }

    public void savePurchaseState() {
        saveAdFree();
        saveOwnedBgPacksList();
    }

    public String getStringOrAsc(String keyName) {
        // Uses "ASC", the same fallback the sort loaders use for orders.
        return getStringOrDefault(keyName, "ASC");
    }

    public void saveInstalledVersionCode() {
        tinyDb.putInt("installedVersionCode", PlayerSettings.installedVersionCode);
    }

    public String getStringOrDefaultSort(String keyName) {
        // Uses "Default", the same fallback loadSongsUnderSort uses for sort parameters.
        return getStringOrDefault(keyName, "Default");
    }

    public void saveAdFree() {
        tinyDb.putBoolean("isAdFree", PlayerSettings.isActive);
    }

    public String getSelectedCountryCode() {
        // The SIM code is read through the application helper's context, not the stored one.
        String country_code = MediaUtils.getSimCountryCode(MyApplicationHelper.getInstance().getContext());
        // The SIM country code, or "" when it is null or empty, is the fallback, and a non-empty
        // stored selection wins. For example, with nothing stored and a SIM code "fr" the result
        // is "fr"; with "de" stored the result is "de" whatever the SIM reports.
        return getStringOrDefault("selectedCountryCode", TextUtils.isEmpty(country_code) ? "" : country_code);
    }

    public void saveLastPlayedAudiobookId() {
        tinyDb.putString("last_played_audiobook_id", PlayerSettings.lastPlayedAudiobookId);
    }

    public int getSmartPlaylistTracksLimit() {
        // 30 tracks when never set.
        return tinyDb.getInt("smartPlaylistTracksLimit", 30);
    }

    public void setLatestSongIdList(ArrayList latestSongIdList) {
        tinyDb.putStringList("latestSongIdList", latestSongIdList);
    }

    public int getSongIdMigrationAttemptForOtherTables() {
        return tinyDb.getInt("songIdMigrationAttemptForOtherTables", 0);
    }

    public void setDownloadedSongNameList(String songName) {
        // Replaces the whole stored string; nothing is appended.
        tinyDb.putString("downloaded_song_name_list", songName);
    }

    public int getSongIdMigrationAttemptForUserPlaylist() {
        return tinyDb.getInt("songIdMigrationAttemptForUserPlaylist", 0);
    }

    public void setNewMusicNotificationEnabled(boolean isChecked) {
        tinyDb.putBoolean("is_new_music_notification_enabled", isChecked);
    }

    public void saveOwnedBgPacksList() {
        tinyDb.putStringList("ownedBgPacks", PlayerSettings.backgroundList);
    }

    public String getUriForSdCard() {
        return tinyDb.getString("uriForSDCard");
    }

    public void putString(String key, String value) {
        tinyDb.putString(key, value);
    }

    public ArrayList getUserSavedPresets() {
        return tinyDb.getStringList("UserSavedPresets");
    }

    public void storeString(String key, String value) {
        tinyDb.putString(key, value);
    }

    public void incrementPlaylistMigrationAttempts() {
        int attempts = getPlaylistMigrationAttempts();
        // Read, then write one more: a stored 2 becomes 3, and an unset counter (default 0)
        // becomes 1.
        tinyDb.putInt("playlistMigrationAttempts", attempts + 1);
    }

    /**
     * Main save path, mirroring loadPreference; without init it only logs. Groups are written in
     * turn: now-playing state, background, counters, display flags, theme, equalizer, folder and
     * album view, purchase and version data, notification and playback flags, analytics, sorts,
     * and drawer and tab state, then the grouped helpers.
     */
    public void savePreference2() {

        if (null != tinyDb) {

            // The queue is written only when NowPlayingState.getSongId() is non-null. Otherwise
            // the queue stored by the previous save stays in place and restoreNowPlaying will
            // bring that one back.
            if (null != NowPlayingState.getSongId()) {
                saveNowPlaying();

            } else {
                LogHelper.logWarn(logTag, "savePreference() :: CurrentSongInfo.songId is null");
            }

            saveGlossBg();
            // These five counters are the ones loadPreference reads; saveTotalPlayingStats and
            // saveCurrentDayPlayingTime write subsets of them.
            tinyDb.putInt("totalPlayingTime", PlayerSettings.totalPlayedSeconds);
            tinyDb.putInt("totalYtPlayingTime", PlayerSettings.totalYtPlayedSeconds);
            tinyDb.putInt("currentDayTotalPlayingTime", PlayerSettings.currentDayPlayedSeconds);
            tinyDb.putInt("totalSongsPlayed", PlayerSettings.totalSongsPlayed);
            tinyDb.putInt("totalYtSongsPlayed", PlayerSettings.totalYtSongsPlayed);

            tinyDb.putBoolean("floatingLyricsShow", PlayerSettings.showFloatingLyrics);
            tinyDb.putBoolean("fullLockScreenAlbumArt", PlayerSettings.fullLockScreenAlbumArt);
            tinyDb.putBoolean("screenOnPlaying", PlayerSettings.keepScreenOnWhilePlaying);

            tinyDb.putInt("currentTheme", ThemeColors.currentTheme);

            // Same equalizer writes as saveEqualizerSettings; equalizerOption and hidePresetReverb
            // follow further down.
            tinyDb.putBoolean("isEqualizerOn", PlayerState.loaded);

            tinyDb.putInt("presetSelectedIndex", PlayerState.position);

            tinyDb.putInt("savedPresetReverb", PlayerState.artistCount);
            tinyDb.putInt("bassLevel", PlayerState.songCount);
            tinyDb.putInt("virtualizerLevel", PlayerState.albumCount);
            tinyDb.putIntegerList("manualSeekBarValues", PlayerState.playlist);
            saveAdShowLimit();
            tinyDb.putString("defaultFolderPath", PlayerSettings.lastPath);
            tinyDb.putInt("defaultFolderLevel", PlayerSettings.defaultFolderLevel);
            tinyDb.putInt("albumViewType", PlayerSettings.albumViewType);
            tinyDb.putInt("equalizerOption", PlayerState.currentIndex);
            tinyDb.putBoolean("hidePresetReverb", PlayerState.scanning);
            tinyDb.putLong("minTimeSongLimit", PlayerSettings.shortClipLimitMillis);

            // Writes the isAdFree flag and the owned background packs list.
            savePurchaseState();

            // A fixed value is written on every save, whatever was loaded. loadPreference reads
            // this key into PlayerSettings.currVersionCode.
            tinyDb.putInt("currVersionCode", 11001);
            // Writes back the installed version code loaded earlier; this method does not change
            // it.
            saveInstalledVersionCode();

            tinyDb.putBoolean("showPowerShareDataCharges", PlayerSettings.showPowerShareDataCharges);
            tinyDb.putBoolean("receivePushNotification", PlayerSettings.receivePushNotification);
            tinyDb.putBoolean("is_crossfade_enabled", PlayerSettings.isCrossfadeEnabled);
            tinyDb.putBoolean("is_persist_shuffle_enabled", PlayerSettings.isPersistShuffleEnabled);
            tinyDb.putBoolean("useBackButtonToGoUp", PlayerSettings.useBackButtonToGoUp);
            tinyDb.putInt("periodicPlaylistsBackup", PlayerSettings.periodicPlaylistsBackup);

            // Writes the usage flag and the share-log flag.
            saveUsageStatistics();

            tinyDb.putInt("interstitialSessionCount", PlayerSettings.interstitialSessionCount);
            tinyDb.putLong("totalTimeOnApp", PlayerSettings.totalTimeOnApp);

            // songs fragment
            tinyDb.putString("sortParamForSongs", PlayerSettings.sortParamForSongList);
            tinyDb.putString("sortOrderForSongs", PlayerSettings.sortOrderForSongList);

            // albums fragment
            tinyDb.putString("sortParamForAlbums", PlayerSettings.sortParamForAlbumList);
            tinyDb.putString("sortOrderForAlbums", PlayerSettings.sortOrderForAlbumList);

            // artists fragment
            tinyDb.putString("sortParamForArtists", PlayerSettings.sortParamForArtists);
            tinyDb.putString("sortOrderForArtists", PlayerSettings.sortOrderForArtists);

            // genres fragment
            tinyDb.putString("sortParamForGenres", PlayerSettings.sortParamForGenres);
            tinyDb.putString("sortOrderForGenres", PlayerSettings.sortOrderForGenres);

            // playlists fragment
            tinyDb.putString("sortParamForPlaylists", PlayerSettings.sortParamForPlaylists);
            tinyDb.putString("sortOrderForPlaylists", PlayerSettings.sortOrderForPlaylists);

            // These keys are named differently from their fields; loadSongsUnderSort reads the
            // same key-to-field pairs.
            tinyDb.putString("sortParamForAlbumsSongsUnder", PlayerSettings.sortParamForAlbums);
            tinyDb.putString("songsUnderSortOrderForAlbums", PlayerSettings.sortOrderForAlbums);

            tinyDb.putString("sortParamForArtistsSongsUnder", PlayerSettings.sortParamForSongs);
            tinyDb.putString("songsUnderSortOrderForArtists", PlayerSettings.sortOrderForSongs);

            tinyDb.putString("sortParamForGenresSongsUnder", PlayerSettings.sortParamForFolders);
            tinyDb.putString("songsUnderSortOrderForGenres", PlayerSettings.sortOrderForFolders);

            // folder fragment
            tinyDb.putStringList("excludedFolderList", new ArrayList<>(MyApplicationHelper.getInstance().getFolderManager().getExcludedFolders()));

            // loadPreference reads this key through readListOrDefault, so an empty list saved here
            // loads back as four true entries.
            tinyDb.putBooleanList("navDrawerGroupHeaderExpandedState", PlayerSettings.navDrawerGroupExpandedStates);

            saveMainScreenTabs();
            // Adds the audiobook and podcast sort keys, which are not written above.
            saveSortPreferences();
            saveSwipeRemoveStopMusic();
            saveAudiobookPodcastPlayingSpeed();
            saveYoutubeMiniPlayerSize();

            LogHelper.logInfo(logTag, "savePreference() :: Save Preference Success");
        } else {
            LogHelper.logWarn(logTag, "savePreference() :: Save Preference Failed. TinyDB is null (not Init)");
        }
    }

    public void incrementSongIdMigrationAttemptForOtherTables() {
        // Same read-then-write step as the playlist counter: a stored 0 becomes 1.
        int attempts = getSongIdMigrationAttemptForOtherTables() + 1;
        tinyDb.putInt("songIdMigrationAttemptForOtherTables", attempts);
    }

    public void setSelectedCountryCode(String code) {
        tinyDb.putString("selectedCountryCode", code);
    }

    public void incrementSongIdMigrationAttemptForUserPlaylist() {
        // Same read-then-write step as the playlist counter: a stored 0 becomes 1.
        int attempts = getSongIdMigrationAttemptForUserPlaylist() + 1;
        tinyDb.putInt("songIdMigrationAttemptForUserPlaylist", attempts);

    }

    /**
     * Does not check for a missing store; both queue lists are written before the single values.
     */
    public void saveNowPlaying() {

        // Each key here is read back by restoreNowPlaying. "isRepeat" carries the repeat mode,
        // "shuffled" carries isShuffled(), and "playerPosition" carries getPosition().
        tinyDb.putStringList("nowPlayingList", PlaybackQueue.getInstance().getSongs());
        tinyDb.putStringList("initialNowPlayingList", PlaybackQueue.getInstance().getRecentItems());
        tinyDb.putInt("isRepeat", NowPlayingState.getRepeatMode());
        tinyDb.putBoolean("shuffled", NowPlayingState.isShuffled());
        tinyDb.putInt("currPlayPos", PlaybackQueue.getInstance().getPosition());
        tinyDb.putInt("playerPosition", NowPlayingState.getPosition());
    }

    public void saveSongInfoIfServiceUnavailable() {
        // The queue is saved only while the playback service is not running; otherwise nothing is
        // written.
        if (!PlayHelperFunctions.isServiceRunning()) {
            LogHelper.logInfo(logTag, "saveSongInfoObjRelatedIfServiceNotAvailable() :: saving song info");
            saveNowPlaying();
        }
    }
}
