/*
 * Static helpers that load a song into the shared NowPlayingState, rebuild the PlaybackQueue from
 * the current selection, save resume positions and broadcast metadata and widget updates.
 * setCurrentSongInfoFromCursor is the central path: it saves the outgoing song through
 * persistCurrentSong, copies the new Song's fields into NowPlayingState, loads its cover, picks a
 * start position depending on whether the id is in TrackIdStore, and ends with a meta-changed
 * broadcast. setUpAudioPlayerWithFirstTrack chains populateSongInfoFromTrackList with
 * MusicPlaybackController.setUpAudioPlayer. All state lives in shared singletons and static flags
 * such as PlayerSettings.songInfoLoaded and SeekbarUpdater.initialDelayMs, so the order of calls
 * matters.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.TrackIdStore;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.UpdateObservable;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.YoutubeUtil;
import best.mp3player.musicplayer.defaultmusicplayer.discover.SmartPlaylistManager;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.DbSongInfo;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.AudioBookPodcastStore;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.SongCoverLoader;
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.selection.SelectionState;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.ContextNullException;
import best.mp3player.musicplayer.defaultmusicplayer.ui.notification.MediaNotificationHelper;

import java.util.List;

public class PlaybackUtil {
    private static final String tag = LogHelper.toLogTag("PlaybackUtil");
    /**
     * Target size in pixels for every cover decode and default cover in this class; both are
     * mutable statics shared by all calls.
     */
    private static int coverWidth = 400, coverHeight = 400;

    /**
     * Tries three sources in order: a file path from SongCoverLoader, then on Android Q and above
     * a content URI, otherwise a generated default cover. The result goes into NowPlayingState; if
     * a decode yields null, setCurrentSongInfoFromCursor later swaps in the default cover.
     */
    private static void loadCoverBitmap(Context context, Song songObj) {
        // While PlaybackManager.isAborting is set no cover work is done, and NowPlayingState keeps
        // whatever cover it already held.
        if (PlaybackManager.isAborting) {
            return;
        }

        String coverUri = new SongCoverLoader().getCoverPath(songObj, context);
        Bitmap songCoverBitmap;

        if (coverUri != null) {
            LogHelper.logInfo(tag, "checkAndSongCoverBitmap() :: Bitmap loaded using : [ albumArtPath ]");
            songCoverBitmap = MediaUtils.decodeSampledBitmap(coverUri, coverWidth,
                    coverHeight, Boolean.TRUE);
            NowPlayingState.setAlbumArt(songCoverBitmap);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri uri = new SongCoverLoader().getCoverUri(songObj, context);

            LogHelper.logInfo(tag, "checkAndSongCoverBitmap() :: Bitmap loaded using : [ URI ] for Q ");

            songCoverBitmap = MediaUtils.decodeSampledBitmapFromUri(context, uri, coverWidth,
                    coverHeight);
            NowPlayingState.setAlbumArt(songCoverBitmap);
        } else {
            LogHelper.logInfo(tag, "checkAndSongCoverBitmap() :: Default Bitmap loaded for non Q Versions ");
            NowPlayingState.setAlbumArt(
                    MyApplicationHelper.getInstance().createDefaultCover(context, coverWidth, coverHeight));
        }
    }


    /**
     * Any id that YoutubeUtil.isNotNumeric accepts is labelled youtube; every other id is labelled
     * local.
     */
    public static String getSourceType(String songId) {

        if (YoutubeUtil.isNotNumeric(songId)) {
            return ("youtube");
        }
        return "local";
    }

    /**
     * True when the queue has an entry at its current position, so that entry can be prepared.
     */
    public static boolean isTrackAvailable(PlaybackQueue queue) {
        int position = queue.getPosition();
        return queue.getSongs() != null && position >= 0 && position < queue.getSongs().size();
    }

    /**
     * Returns the value stored with setFilePath, which setCurrentSongInfoFromCursor fills from
     * the song's getPath().
     */
    public static String loadCurrentSongCover(Context context, String songId) {
        setCurrentSongInfoFromCursor(context, songId);
        return NowPlayingState.getFilePath();
    }

    /**
     * Example: duration 45000 with a position of 20000 gives 25000, which is at most 30000, so
     * true. A duration below the position also gives true.
     */
    private static boolean isNearEnd(int duration) {
        return duration - NowPlayingState.getPosition() <= 30000;
    }

    /**
     * True when exactly one of the two ids is in TrackIdStore; two stored ids, or two ids that are
     * not stored, give false.
     */
    private static boolean isDifferentBucket(String previousSongId, String newSongId) {
        return
                TrackIdStore.getInstance().containsId(previousSongId) != TrackIdStore.getInstance().containsId(newSongId);
    }

    /**
     * On OnePlus devices running Android P nothing is sent. With a null context the intent is
     * built but not sent. The extras use the getters as written; for example, "artist" carries
     * getArtistName().
     */
    public static void sendMetaChangedBroadcast(Context context, String state) {
        if (Build.MANUFACTURER.equals("OnePlus") && Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            return;
        }
        Intent intent = new Intent(state);
        intent.putExtra("id", NowPlayingState.getSongId());
        intent.putExtra("artist", NowPlayingState.getArtistName());
        intent.putExtra("album", NowPlayingState.getAlbumName());
        intent.putExtra("track", NowPlayingState.getTrackTitle());
        intent.putExtra("playing", PlayHelperFunctions.playing);
        if(context!=null)
        context.sendBroadcast(intent);
    }


    /**
     * The tracks argument is only checked for being non-empty; the queue itself is refilled from
     * SelectionState's selected list.
     */
    public static boolean populateSongInfoFromTrackList(List tracks) {
        LogHelper.logInfo(tag, "populateSongInfoObjFromTrackList() :: " +
                "trackIdList size : [ " + (tracks == null ? 0 : tracks.size()) + " ]");

        if (tracks == null || tracks.isEmpty()) {
            return false;
        }


        PlaybackQueue queue = PlaybackQueue.getInstance();

        // Position 0 means the first selected entry is the one setUpAudioPlayerWithFirstTrack
        // prepares.
        queue.setPosition(0);

        queue.getSongs().clear();

        queue.getSongs().addAll(SelectionState.instance.getSelectedList());
        // The recent-items list is replaced by a copy of the new queue, in the same order.
        queue.getRecentItems().clear();
        queue.getRecentItems().addAll(queue.getSongs());


        // A new queue starts unshuffled with repeat mode 0, and selection is switched off before
        // the state is saved.
        NowPlayingState.setShuffled(false);

        NowPlayingState.setRepeatMode(0);
        SelectionState.instance.setSelectionEnabled(false);

        PreferenceStore2.getInstance().saveNowPlaying();

        return true;
    }

    /**
     * Zeros the position when the duration lies within 30000 of it (see isNearEnd).
     */
    private static void resetPositionIfWithin(int duration) {
        if (isNearEnd(duration)) {
            NowPlayingState.setPosition(0);
        }
    }

    public static void setCurrentSongInfoFromCursor(Context context, String songId) {
        // The timing spans the whole load, including the save of the outgoing song and the cover
        // decode, and is logged at the end.
        long startTime = System.nanoTime();
        try {


            LogHelper.logInfo(tag, "setMainActivityCurrsongInfoFromCursor() :: begin. current thread " + Thread.currentThread().getName());
            // Must run before setSongId replaces the id, because it checks and saves the song
            // still held in NowPlayingState.
            persistCurrentSong(context, true);
            // Read before setSongId below, so isDifferentBucket can compare the previous id with
            // the new one.
            String currentSongId = NowPlayingState.getSongId();
            // When no Song is found for the id, nothing is changed apart from the save above, and
            // no broadcast is sent.
            Song songObj = MediaUtils.getTrackObjForSongId(String.valueOf(songId), context);
            boolean isDifferentBucket;
            if (songObj != null) {
                NowPlayingState.setTrackTitle(songObj.getSongTitle());
                NowPlayingState.setFilePath(songObj.getPath());
                NowPlayingState.setArtistName(songObj.getArtist());
                NowPlayingState.setAlbumName(songObj.getAlbumName());
                // Cast to int; a duration above Integer.MAX_VALUE would wrap.
                NowPlayingState.setDuration((int) songObj.getDuration());
                NowPlayingState.setSongId(songId);
                NowPlayingState.setFileSize(songObj.getFileSize());
                NowPlayingState.setAudioSource("local");
                loadCoverBitmap(context, songObj);

                isDifferentBucket = isDifferentBucket(currentSongId, songId);

                // The queue lock follows the bucket change: it is set when moving between a stored
                // id and one that is not stored, and cleared otherwise.
                PlayerSettings.isQueueLocked = isDifferentBucket;


                // Ids in TrackIdStore resume from the location kept under the concat key, after
                // which the near-end rule may zero it. Example: a stored location of 170000 with a
                // duration of 180000 leaves 10000, which is within 30000, so playback starts at 0.
                if (TrackIdStore.getInstance().containsId(String.valueOf(songId))) {
                    NowPlayingState.setPosition(AudioBookPodcastStore.getInstance(context).getLastPlayedLocation(NowPlayingState.getConcatKey()));
                    resetPositionIfWithin(NowPlayingState.getDuration());
                    PlayerSettings.lastPlayedAudiobookId = String.valueOf(songId);
                    PreferenceStore2.getInstance().saveLastPlayedAudiobookId();
                    // Stored ids use a 500 ms progress interval and all others 1000 ms;
                    // ProgressRunnable reads this value each time it reschedules.
                    SeekbarUpdater.initialDelayMs = 500l;

                } else {
                    // Other songs start from 0, except on a load made while songInfoLoaded is
                    // still false, which keeps the existing position.
                    if (PlayerSettings.songInfoLoaded) {
                        NowPlayingState.setPosition(0);
                    }
                    SeekbarUpdater.initialDelayMs = 1000l;
                }


                // Set here and again in finally, so after the first call, even a failed one, later
                // loads of songs not in TrackIdStore start at 0.
                PlayerSettings.songInfoLoaded = true;
                // Covers the cases where loadCoverBitmap returned early or a decode produced null.
                if (NowPlayingState.getAlbumArt() == null) {
                    NowPlayingState.setAlbumArt(
                            MyApplicationHelper.getInstance().createDefaultCover(context, coverWidth, coverHeight));
                }
                sendMetaChangedBroadcast(context, "best.mp3player.musicplayer.defaultmusicplayer.metachanged");
            }

        } catch (Exception ee) {
            ee.printStackTrace();
            CrashReporterHolder.crashReporter.report(ee);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            CrashReporterHolder.crashReporter.report(e);
        } finally {

            PlayerSettings.songInfoLoaded = true;

        }

        long endTime = System.nanoTime();
        // Nanoseconds divided by 1,000,000 give milliseconds; for example, 25,000,000 ns is logged
        // as 25 ms.
        long totalTimeTaken = (endTime - startTime) / (1000 * 1000);

        LogHelper.logInfo("SetPlaySongInfoTime", "Total time taken for setting PlaySongInfo" +
                " : [ " + totalTimeTaken + " ms ]. Thread : [ " + Thread.currentThread().getName() + " ] ");
    }

    /**
     * Returns true only when the queue was rebuilt and setUpAudioPlayer returned without throwing;
     * an exception from the cast or from the player setup is logged and turns into false.
     */
    public static boolean setUpAudioPlayerWithFirstTrack(Context context, List trackIdList) {
        LogHelper.logInfo(tag, "setUpAudioPlayerWithValidPath() :: invoking populateSongInfoObjFromTrackList");
        boolean isTrackAvailableToPrepare = populateSongInfoFromTrackList(trackIdList);

        LogHelper.logInfo(tag, "setUpAudioPlayerWithValidPath() :: isTrackAvailableToPrepare" +
                " : [ " + isTrackAvailableToPrepare + " ]");

        if (isTrackAvailableToPrepare) {
            try {
                // The position is 0 after the rebuild, so this takes the first queued entry; the
                // cast expects queue entries to be path strings.
                String songPath = (String) PlaybackQueue.getInstance().getSongs().get(PlaybackQueue.getInstance().getPosition());
                LogHelper.logInfo(tag, "setUpAudioPlayerWithValidPath() :: invoking audioPlayer()");
                MusicPlaybackController.setUpAudioPlayer(context, songPath);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.logInfo(tag, "setUpAudioPlayerWithValidPath() :: exception while preparing" +
                        " audio player with first song. Reason : " + e.getMessage());
            }

        }
        return false;


    }

    public static void sendWidgetUpdate(Context context) {
        Intent updateWidgetLayout = new Intent("updateWidgetLayout");
        // setPackage limits the broadcast to receivers in this app's own package.
        updateWidgetLayout.setPackage(context.getPackageName());
        context.sendBroadcast(updateWidgetLayout);
    }

    /**
     * The observers and the media notification are updated whether or not a context is given. Only
     * the widget broadcast needs one, and a null context falls back to the application context.
     */
    public static void updateAllLayouts(Context context) {

        Intent updateWidgetLayout = new Intent("updateWidgetLayout");


        UpdateObservable.getInstance().markChanged();

        UpdateObservable.getInstance().notifyObservers();

        MediaNotificationHelper.getInstance().scheduleUpdate();

        try {
            if (context == null) {
                LogHelper.logInfo(tag, "tryUpdateAllLayouts() :: mContext is null .Trying to get Application context");
                context = MyApplicationHelper.getInstance().getAppContext();
                LogHelper.logInfo(tag, "tryUpdateAllLayouts() :: mContext after getting from application context : " + context);
            }
            if (context != null) {
                updateWidgetLayout.setPackage(context.getPackageName());

                context.sendBroadcast(updateWidgetLayout);
            } else {
                LogHelper.logInfo(tag, "tryUpdateAllLayouts() :: mContext is NULL");
                // A context that is still null after the fallback is reported as a
                // ContextNullException instead of being thrown.
                ContextNullException exception=new ContextNullException("tryUpdateAllLayouts() :: mContext is NULL");
                CrashReporterHolder.crashReporter.report(exception);
            }
        } catch (Exception ee) {
            LogHelper.logWarn(tag, "tryUpdateAllLayouts() :: Exception while trying to send a broadcast to update the widget");
            CrashReporterHolder.crashReporter.report(ee);
        }
    }

    /**
     * Only songs whose id is in TrackIdStore are saved. The record is built now, on the calling
     * thread, so with isAsync true only the database write is deferred.
     */
    public static void persistCurrentSong(Context context, boolean isAsync) {
        if (TrackIdStore.getInstance().containsId(NowPlayingState.getSongId())) {
            DbSongInfo songInfo = MediaUtils.createTrackStatsRecord();
            if (isAsync) {
                new SaveSongInfoTask(context, songInfo).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                saveSongInfo(context, songInfo);
            }
        }
    }

    /**
     * Looks up the row by the record's summary. An existing row only gets its last played location
     * updated and keeps its other stored fields; a missing row is inserted in full.
     */
    public static void saveSongInfo(Context context, DbSongInfo songInfo) {
        SmartPlaylistManager playlistManager = SmartPlaylistManager.getInstance(context);
        if (playlistManager.hasTrackRecord(songInfo.getSummary())) {
            playlistManager.updateLastPlayedLocation(songInfo.getSummary(), songInfo.getLastPlayedLoc());
        } else {
            playlistManager.insertSongRecord(songInfo);
        }
    }
}
