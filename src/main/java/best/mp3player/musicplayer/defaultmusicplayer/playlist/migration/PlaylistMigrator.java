/*
 * Moves playlists from the Android media store into the app's own playlist database. Metadata is
 * read from a MediaStore cursor, deduplicated by name and inserted through PlaylistMigratorDal.
 * Each playlist's songs are then copied by pairing its Android id with the new id.
 * migrateAllTables runs this synchronously with a capped attempt count and records success in
 * preferences and a marker folder. loadPlaylists and scheduleMigration run on a shared executor
 * and post results through one main-thread Handler.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import app.logging.debug.core.DebugLogger;

import best.mp3player.musicplayer.defaultmusicplayer.CursorFactory;
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.PlaylistMigratorDal;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.UserPlaylistDal;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.dao.PiPlaylistDAO;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.dao.PiPlaylistDAOBuilder;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.FileUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PlaylistMigrationFailedException;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PlaylistMigrationOperationException;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.SinglePlaylistMigrationFailedException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public class PlaylistMigrator {
    /**
     * Package-visible so that PlaylistMigrationTask can look up and clear same-named playlists
     * directly.
     */
    UserPlaylistDal mediaRepository;
    private static final String TAG = LogHelper.toLogTag("PlaylistMigrator");
    private PlaylistMigratorDal playlistDatabase;
    /**
     * Filled on first use by executeInBackground, not in the constructor.
     */
    private ExecutorService executor;
    private final Handler mainHandler;
    /**
     * volatile so that the unlocked read in getInstance sees a fully built instance.
     */
    private static volatile PlaylistMigrator instance;

    private PlaylistMigrator(Context context) {
        // Bound to the main looper, so every task sent through postToMainThread runs on the UI
        // thread.
        mainHandler = new Handler(Looper.getMainLooper());
        this.playlistDatabase = PlaylistMigratorDal.getInstance(context);
        this.mediaRepository = UserPlaylistDal.getInstance(context);

    }

    /**
     * Inserts metadata for each playlist with mode 4 and discards the returned ids, which are read
     * back later through getPlaylistIdMap; a null list does nothing.
     */
    private void migrateInitialPlaylists(List playlists) {

        if (playlists != null) {
            for (final Object playlist : playlists) {
                migratePlaylist((PiPlaylistDAO) playlist, 4);

            }
        }

    }

    private void executeInBackground(Runnable task) {
        // The executor is taken from the application helper when the first task is scheduled and
        // reused after that.
        if (this.executor == null) {
            this.executor = MyApplicationHelper.getInstance().getExecutor();
        }
        this.executor.execute(task);
    }

    /**
     * Builds one PiPlaylistDAO for each distinct non-null name and keeps the first row seen for
     * that name. For rows "Rock" (id 5) then "Rock" (id 9), only id 5 is kept. A null or empty
     * cursor yields an empty list, never null.
     */
    final List getAllPlaylistMetadata(Context context) {
        Cursor cursor = CursorFactory.getPlaylistsCursor(context);
        List dataList = new ArrayList();

        if (cursor != null && cursor.getCount() > 0) {
            Set playlistNameHashSet = null;

            while (cursor.moveToNext()) {
                try {
                    String playlistName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME));
                    long androidPlaylistId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Playlists._ID));

                    long playlistCreationTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Playlists.DATE_ADDED));
                    long playlistModificationTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Playlists.DATE_MODIFIED));
                    if (playlistNameHashSet == null) {
                        playlistNameHashSet = new HashSet();
                    }

                    if (playlistName != null && !playlistNameHashSet.contains(playlistName)) {

                        PiPlaylistDAOBuilder builder = new PiPlaylistDAOBuilder();
                        builder.setAndroidPlaylistId(androidPlaylistId);
                        builder.setPlaylistName(playlistName);
                        builder.setCreatedDate(playlistCreationTime);
                        builder.setModifiedDate(playlistModificationTime);
                        PiPlaylistDAO piPlaylist = builder.build();


                        playlistNameHashSet.add(playlistName);
                        dataList.add(piPlaylist);

                    }

                } catch (Exception e) {
                    // A failing row is logged and reported, and the loop goes on with the next
                    // row, so one bad row does not end the read.
                    PlaylistMigrationOperationException exc = new PlaylistMigrationOperationException("CursorException while trying to execute getAllPlaylistMetadataFromAndroid()", e);
                    LogHelper.logError(TAG, "CursorException while trying to execute getAllPlaylistMetadataFromAndroid()", e);
                    CrashReporterHolder.reporter.reportException(exc);

                }
            }
            MediaUtils.closeCursor(cursor);
        } else if (cursor != null) {
            // an empty cursor has to be released as well
            MediaUtils.closeCursor(cursor);
        }

        return dataList;
    }

    /**
     * Name-to-id map of playlists already inserted into the app database. migrateAllTables matches
     * Android playlists against its keys and uses its values as target ids.
     */
    private Map getPlaylistIdMap() {
        return playlistDatabase.getPlaylistsToMigrate();

    }


    /**
     * Double-checked locking: later calls take the unlocked read, and the second check inside the
     * lock keeps two threads that both saw null from building two instances. The context passed on
     * the first call is the one the DAL singletons receive.
     */
    public static PlaylistMigrator getInstance(Context context) {
        PlaylistMigrator localRef = instance;
        if (localRef == null) {
            synchronized(PlaylistManager.class) {
                localRef = instance;
                if (localRef == null) {
                    instance = localRef = new PlaylistMigrator(context);
                }
            }
        }
        return localRef;

    }



    private Runnable createMigrationTask(Context context, List playlists, List excludedIds, int mode) {
        return new PlaylistMigrationTask(this, playlists, mode, excludedIds, context);
    }

    /**
     * Returns the id produced by insertPlaylistMetadata; PlaylistMigrationTask treats -1 as a
     * failure.
     */
    final long migratePlaylist(PiPlaylistDAO migrationHelper, int mode) {
        return playlistDatabase.insertPlaylistMetadata(migrationHelper, mode);
    }

    /**
     * Copies the Android playlist's songs into the app playlist and reports whether the copy
     * succeeded; isExcluded is passed straight to the DAL.
     */
    final boolean migrateOnePlaylist(long androidPlaylistId, long piPlaylistId, Context context, boolean isExcluded) {
        return playlistDatabase.migratePlaylist(androidPlaylistId, piPlaylistId, context, isExcluded);
    }

    final void postToMainThread(Runnable task) {
        mainHandler.post(task);
    }


    private Runnable createLoadTask(Context context, SongsCallback listener) {
        return new PlaylistLoadTask(this, context, listener);
    }

    /**
     * Returns at once; the list arrives later on the main thread through listener.onSongsLoaded.
     */
    public void loadPlaylists(Context context, SongsCallback listener) {
        executeInBackground(createLoadTask(context, listener));
    }


    public void scheduleMigration(Context context, List playlists,
                                  List excludedIds, int mode) {
        // A null or empty list queues no task.
        if (playlists != null && !playlists.isEmpty()) {
            executeInBackground(createMigrationTask(context, playlists, excludedIds, mode));
        }
    }

    /**
     * Migration counts as done if the preference flag is set or the marker folder exists; any
     * exception during the check yields false.
     */
    public boolean hasMigrationMarker() {
        try {
            if (PreferenceStore2.getInstance().isMigrationSuccessful()) {
                return true;
            } else {
                // the marker folder survives a reinstall of the app
                String appRootDir = FileUtil.appDirPath;
                String configFolderDirPath = appRootDir + "/" + ".PiMigration";
                File targetDir = new File(configFolderDirPath);
                if (targetDir.exists()) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            DebugLogger.INSTANCE.e("Error while trying to create the target Directory");
            CrashReporterHolder.reporter.reportException(e);

            return false;
        }

    }

    /**
     * Runs on the calling thread. It checks the attempt counter, inserts metadata for all Android
     * playlists, reads back the name-to-id map and copies songs for each matched playlist. It then
     * marks migration done or records the failure, and notifies observers.
     */
    public void migrateAllTables(Context context) {
        Log.d(TAG, "migrateAllTables: trying to migrate All Tables ");
        long startTime = System.currentTimeMillis();
        int migrationAttempt = PreferenceStore2.getInstance().getPlaylistMigrationAttempts();
        // The count is read before it is incremented, so a run goes ahead while the stored count
        // is 4 or less; starting from 0, that allows five runs.
        if (migrationAttempt > 4) {
            Log.d(TAG, "migrateAllTables: MigrationAttempt no  " + migrationAttempt + " > MAX Attempts allowed");
            return;
        } else {
            // The counter is incremented before any work, so a run that throws part way still uses
            // up an attempt.
            PreferenceStore2.getInstance().incrementPlaylistMigrationAttempts();
        }
        List androidPlaylistMetaDataList = getAllPlaylistMetadata(context);
        migrateInitialPlaylists(androidPlaylistMetaDataList);
        Map playlistNameIdMap = getPlaylistIdMap();
        int successfullyMigratedCount = 0;
        // getAllPlaylistMetadata never returns null, so in practice this guards a null map; when
        // it is skipped, observers are not notified.
        if (androidPlaylistMetaDataList != null && playlistNameIdMap != null) {

            // The total is the size of the database map, which can differ from the number of
            // Android playlists matched below.
            int totalPlaylistCountFromDB = playlistNameIdMap.size();
            LogHelper.logInfo(TAG, "Total playlists to be migrated  : " + totalPlaylistCountFromDB);
            // Starts true and stays true only while every matched playlist copies successfully; if
            // no playlist matches, it stays true.
            boolean isMaxPlaylistMigrationAttemptsReached = true;

            for (Object playlist : androidPlaylistMetaDataList) {
                PiPlaylistDAO playlistObj = (PiPlaylistDAO) playlist;
                // Android playlists missing from the map are skipped and count as neither a
                // success nor a failure.
                if (playlistObj != null && playlistNameIdMap.containsKey(playlistObj.getPlaylistName())) {
                    long piPlaylistId = (Long) playlistNameIdMap.get(playlistObj.getPlaylistName());
                    boolean isSuccessFullyMigrated = migrateOnePlaylist(playlistObj.getAndroidPlaylistId(), piPlaylistId, context, false);
                    // After the first failed copy the flag becomes false and stays false for the
                    // rest of the loop.
                    if (isMaxPlaylistMigrationAttemptsReached && isSuccessFullyMigrated) {
                        isMaxPlaylistMigrationAttemptsReached = true;
                    } else {
                        isMaxPlaylistMigrationAttemptsReached = false;
                    }
                    if (isSuccessFullyMigrated) {
                        successfullyMigratedCount++;
                    } else {
                        LogHelper.logWarn(TAG, "Playlist Migration Failed for Playlist :" + playlistObj.getPlaylistName());
                        LogHelper.logWarn(TAG, " Playlist Name : " + playlistObj.getPlaylistName());
                        LogHelper.logWarn(TAG, " Pi Playlist ID : " + piPlaylistId);
                        LogHelper.logWarn(TAG, " Android Playlist ID :" + playlistObj.getAndroidPlaylistId());
                        String errorMessage = " Playlist Migration Failed for Playlist : " + playlistObj.getPlaylistName();
                        SinglePlaylistMigrationFailedException exc = new SinglePlaylistMigrationFailedException(errorMessage);
                        CrashReporterHolder.reporter.reportException(exc);

                        FirebaseAnalyticsLogger.getInstance().logEventName("Single_Playlist_Migration_Failed");


                    }
                }
            }

            long endTime = System.currentTimeMillis();
            // Integer division truncates, so 2,500 ms is logged as 2 seconds.
            long totalMigrationTime = (endTime - startTime) / 1000;
            LogHelper.logVerbose("MigrationTime", "Total time in seconds : " + totalMigrationTime);

            if (isMaxPlaylistMigrationAttemptsReached) {
                markMigrationDone();
                AnalyticsTracker.getInstance().setPlaylistCount();
            } else {
                // Records the failure in preferences; markMigrationDone clears it after a later
                // successful run.
                PreferenceStore2.getInstance().setMigrationFailedOnce(true);

                // For example, 10 playlists in the map with 7 successes gives 3 failed; unmatched
                // Android playlists are in neither count.
                int failedMigrations = totalPlaylistCountFromDB - successfullyMigratedCount;
                LogHelper.logWarn(TAG, "Problem occured while trying to do Playlist Migration ");
                LogHelper.logWarn(TAG, "Current Attempt : " + migrationAttempt);
                LogHelper.logWarn(TAG, "Successfully migrated playlists : " + successfullyMigratedCount + "/" + totalPlaylistCountFromDB);
                LogHelper.logWarn(TAG, "Failed Migrations : " + failedMigrations);
                String errorMessage = " Error while trying to migrate Playlists. Failed to migrate : " + failedMigrations + " out of " + totalPlaylistCountFromDB + " playlists";
                PlaylistMigrationFailedException exc = new PlaylistMigrationFailedException(errorMessage);
                CrashReporterHolder.reporter.reportException(exc);
                FirebaseAnalyticsLogger.getInstance().logEventName("Playlist_Migration_Failed");

            }

            // Observers are told after both outcomes, so they refresh whether or not the migration
            // fully succeeded.
            PlaylistObservable.getInstance().markChanged();
            PlaylistObservable.getInstance().notifyObservers();

        }
    }

    /**
     * Sets the success flag, clears the failed-once flag and marks song-id migration done for user
     * playlists, then creates the marker folder that hasMigrationMarker checks. The preferences
     * are written before the folder, so if the folder step fails it is reported and the flags
     * still stand.
     */
    public void markMigrationDone() {
        PreferenceStore2.getInstance().setMigrationSuccessful();
        PreferenceStore2.getInstance().setMigrationFailedOnce(false);
        PreferenceStore2.getInstance().setSongIdMigrationDoneForUserPlaylist();
        try {
            String appRootDir = FileUtil.appDirPath;
            String configFolderDirPath = appRootDir + "/" + ".PiMigration";
            File targetDir = new File(configFolderDirPath);
            boolean migrationDirCreated = false;
            // mkdirs runs only when the folder is missing, so the logged flag stays false when the
            // folder already existed.
            if (!targetDir.exists()) {
                migrationDirCreated = targetDir.mkdirs();
            }
            LogHelper.logVerbose(TAG, " setMigrationDone() -> Setting migration Done as successful, created PiMigration folder :" + migrationDirCreated);
            FirebaseAnalyticsLogger.getInstance().logEventName("Playlist_Migration_Successful");
        } catch (Exception e) {
            DebugLogger.INSTANCE.e("Error while trying to create the target Directory .PiMigration");
            CrashReporterHolder.reporter.reportException(e);

            LogHelper.logWarn(TAG, "setMigrationDone() -> error while trying to create .PiMigration Directory ");
        }

    }


}
