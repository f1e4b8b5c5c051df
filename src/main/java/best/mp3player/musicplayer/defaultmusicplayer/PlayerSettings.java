/*
 * Holds the player's shared configuration and state as static fields read and written across the
 * app. These include the sort key and order strings that the sort menu listeners set, playback
 * flags and counters, window positions, and the background drawable catalogue. The five background
 * groups and styleMap describe the same five sets of five drawables plus a default. The size of
 * backgroundList drives isBackgroundListFull, isReadyToCycle and hasAllBackgroundPacks.
 * getLastPath returns a private value that initLastPath copies from ThemePreferences, not the
 * public lastPath field.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import best.mp3player.musicplayer.defaultmusicplayer.ui.theme.prefs.ThemePreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * Process-wide settings and playback state kept in public static fields. Only
 * isPowerSaverModeActivated and isBusy are volatile, so only those two carry a cross-thread
 * visibility guarantee.
 */
public class PlayerSettings {
    /**
     * Sort key and order pairs, one pair per list. The popup listeners write these strings, and
     * order values are ASC or DESC as those listeners set them.
     */
    public static String sortParamForGenres = "Name";
    public static String sortOrderForGenres = "ASC";
    public static String sortParamForPlaylists = "Name";
    public static String sortOrderForPlaylists = "ASC";
    public static String sortParamForAlbums = "Name";
    public static String sortOrderForAlbums = "ASC";
    public static String sortParamForSongs = "Name";
    public static boolean isTripleClick;
    public static String sortOrderForSongs = "ASC";
    public static String sortParamForFolders = "Name";
    public static String sortOrderForFolders = "ASC";
    public static String sortParamForDefault = "Default";
    public static String sortOrderForDefault = "ASC";
    public static String sortParamForTracks = "Title";
    public static String sortOrderForTracks = "ASC";
    public static String sortParamForSearch = "Title";
    public static String sortOrderForSearch = "ASC";
    public static String sortParamForQueue = "Title";
    public static String sortOrderForQueue = "ASC";
    public static int currentDayPlayedSeconds;
    public static int totalYtPlayedSeconds;
    public static boolean isActive;
    public static int queuePosition;
    public static int currVersionCode;
    public static int currentIndex;
    public static boolean isDoubleClick;
    public static boolean isShuffling;
    public static boolean isPlaying;
    /**
     * Starts at the root path "/".
     */
    public static String currentPath = "/";
    public static int albumViewType = 1;
    public static boolean keepScreenOnWhilePlaying = true;
    public static String currentDate;
    public static boolean showFloatingLyrics = true;
    public static boolean showYoutubeSearchResults = true;
    public static int rotationIndex = 1;
    public static long lastHookClickTime;
    public static boolean isLocked;
    public static boolean alreadyRated;
    /**
     * 10000 milliseconds, which is ten seconds.
     */
    public static long shortClipLimitMillis = 10000L;
    public static boolean isMuted;
    public static volatile boolean isPowerSaverModeActivated;
    public static String sortParamForSongList = "Title";
    public static String sortOrderForSongList = "ASC";
    public static String sortParamForAlbumList = "Name";
    public static String sortOrderForAlbumList = "ASC";
    public static String sortParamForArtists = "Name";
    public static String sortOrderForArtists = "ASC";
    /**
     * Raw list. isBackgroundListFull treats exactly five entries as full, so a sixth entry makes
     * it report false again.
     */
    public static ArrayList backgroundList = new ArrayList();
    /**
     * Paired with the bg_default entry in styleMap; this id and defaultBackgroundName should
     * change together.
     */
    public static int defaultBackgroundId = R.drawable.bg_default;
    public static String defaultBackgroundName = "bg_default";

    /**
     * Each group holds five drawable ids in bg_G_1 to bg_G_5 order. Wrapping Arrays.asList in a
     * new ArrayList makes the list resizable, where the fixed-size asList view alone would throw
     * on add or remove.
     */
    public static ArrayList backgroundGroup1 = new ArrayList(
            Arrays.asList(R.drawable.bg_1_1, R.drawable.bg_1_2, R.drawable.bg_1_3, R.drawable.bg_1_4, R.drawable.bg_1_5)
    );

    public static ArrayList backgroundGroup2 = new ArrayList(
            Arrays.asList(R.drawable.bg_2_1, R.drawable.bg_2_2, R.drawable.bg_2_3, R.drawable.bg_2_4, R.drawable.bg_2_5)
    );

    public static ArrayList backgroundGroup3 = new ArrayList(
            Arrays.asList(R.drawable.bg_3_1, R.drawable.bg_3_2, R.drawable.bg_3_3, R.drawable.bg_3_4, R.drawable.bg_3_5)
    );

    public static ArrayList backgroundGroup4 = new ArrayList(
            Arrays.asList(R.drawable.bg_4_1, R.drawable.bg_4_2, R.drawable.bg_4_3, R.drawable.bg_4_4, R.drawable.bg_4_5)
    );

    public static ArrayList backgroundGroup5 = new ArrayList(
            Arrays.asList(R.drawable.bg_5_1, R.drawable.bg_5_2, R.drawable.bg_5_3, R.drawable.bg_5_4, R.drawable.bg_5_5)
    );

    public static boolean isHistoryEnabled = true;
    public static boolean isCoverArtEnabled = true;
    public static boolean isFirstRun = false;
    public static boolean isPowerSaverActive = false;
    public static boolean isSleepTimerActive = false;
    public static int layoutMode = 1;
    public static boolean isFavoriteShown = true;
    public static boolean isAutoScrollEnabled = true;
    public static String pendingPath = null;
    public static int lyricsPadding = 0;
    public static long lastPlayTime = 0L;
    /**
     * One flag per navigation drawer group, four in all and all true at start, copied into an
     * ArrayList so entries can be added or removed.
     */
    public static ArrayList navDrawerGroupExpandedStates = new ArrayList(
            Arrays.asList(true, true, true, true)
    );
    public static boolean showAutoSuggestions = true;
    /**
     * 1.0 is index 2 in IndexBySpeedMap, and a speed outside its seven keys has no index.
     */
    public static float playbackSpeed = 1.0f;
    public static boolean showSmartPlaylists = true;
    /**
     * A BackgroundResourceMap with 26 name-to-drawable entries, created once when the class
     * initializes.
     */
    public static Map styleMap = new BackgroundResourceMap();
    public static int totalPlayedSeconds = 0;
    public static int totalSongsPlayed = 0;
    public static boolean isCrossfadeEnabled = false;
    public static volatile boolean isBusy = false;
    public static int totalYtSongsPlayed = 0;
    public static int queueIndex = 0;
    public static boolean isEqualizerEnabled = true;
    public static boolean isAutoResume = true;
    public static boolean isGestureEnabled = true;
    public static int miniWindowX = 50;
    public static int miniWindowY = 200;
    public static int powerSaverWindowX = 0;
    public static int powerSaverWindowY = 0;
    public static boolean mobileDataWarningAccepted = false;

    /**
     * Settings persisted by PreferenceStore2 (key in brackets).
     */
    public static String lastPath = "/";                        // defaultFolderPath
    public static int defaultFolderLevel = 1;                   // defaultFolderLevel
    public static boolean fullLockScreenAlbumArt = true;        // fullLockScreenAlbumArt
    public static boolean swipeRemoveStopMusic = true;          // swipeRemoveStopMusic
    public static boolean isPersistShuffleEnabled = false;      // is_persist_shuffle_enabled
    public static boolean useBackButtonToGoUp = false;          // useBackButtonToGoUp
    public static int periodicPlaylistsBackup = 1;              // periodicPlaylistsBackup
    public static boolean showPowerShareDataCharges = true;     // showPowerShareDataCharges
    public static boolean receivePushNotification = true;       // receivePushNotification
    public static boolean shareAnalyticLogs = false;            // pref_share_analytic_logs
    public static boolean isAnalyticsEnabled = true;            // usageStatistics
    public static boolean showMainActivitySearchToolTip = true; // showMainActivitySearchToolTip
    public static int interstitialSessionCount = 0;             // interstitialSessionCount
    public static long totalTimeOnApp = 0L;                     // totalTimeOnApp
    public static String lastPlayedAudiobookId;                 // last_played_audiobook_id
    public static boolean isPlayerPositionRestored = false;
    public static int installedVersionCode = 0;                 // installedVersionCode
    public static int updatedFromVersionCode = 0;               // updatedFromVersionCode

    /**
     * Runtime flags, not persisted.
     */
    public static boolean activityVisible = false;
    public static boolean enablePitch = false;
    public static boolean personalizedAdsConsent = false;
    public static boolean isQueueLocked = false;
    public static boolean playerPrepared = false;
    public static boolean settingToggled = false;
    public static boolean shouldPauseOnPortraitAlert = false;
    public static boolean skipSuccessDialog = false;
    public static boolean songInfoLoaded = false;
    public static boolean startAsForegroundService = false;
    public static boolean switchOptionEnabled = false;
    public static boolean toggleOptionEnabled = false;
    public static boolean fileNameUpdateEnabled = false;
    public static boolean isShowingNewMusic = false;
    public static boolean autoSuggestionsEnabled = false;
    public static boolean youtubeSongApplied = false;

    /**
     * Distinct from the public lastPath field. It holds its initial value until initLastPath runs.
     */
    private static String lastPathValue = "";

    /**
     * Reads only lastPathValue, never lastPath or currentPath.
     */
    public static String getLastPath() {
        return lastPathValue;
    }

    /**
     * True only at exactly five entries; four or six both give false.
     */
    public static boolean isBackgroundListFull() {
        return backgroundList.size() == 5;
    }

    /**
     * Needs isActive and a full background list together. For example, isActive true with four
     * backgrounds gives false.
     */
    public static boolean isReadyToCycle() {
        return isActive && isBackgroundListFull();
    }

    /**
     * Must run before getLastPath can return anything other than the initial value. Each call
     * re-reads the current theme.
     */
    public static void initLastPath() {
        lastPathValue = ThemePreferences.getCurrentTheme();
    }

    /**
     * All background packs owned (same test as isBackgroundListFull).
     */
    public static boolean hasAllBackgroundPacks() {
        return isBackgroundListFull();
    }

    /**
     * Same effect as assigning isActive directly; no other field changes.
     */
    public static void setActive(boolean active) {
        isActive = active;
    }
}
