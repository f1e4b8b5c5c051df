/*
 * Sequences two one-time song-id migrations. Each has its own done flag and attempt counter in
 * PreferenceStore2: one covers user playlists (checkAndMigratePlaylistSongIds) and the other
 * covers other tables (migrateOnAppStart). Each run raises its attempt counter before doing any
 * work, so a failed or thrown attempt still counts. Once the stored count exceeds 5, no more runs
 * happen. The table work is delegated to a core-layer migrator with the same simple name. Runs
 * that end normally or with SongIdMigrationException report success or failure to Firebase
 * Analytics along with the attempt count.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import android.content.Context;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.SongIdMigrationException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SongIdMigrator {
    private static final String TAG = LogHelper.toLogTag("SongIdMigrator");
    private static volatile SongIdMigrator instance;
    /**
     * Fully qualified because this class has the same simple name. This class only orders the
     * calls; the core migrator does the table work.
     */
    private final best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.SongIdMigrator migrator;

    private SongIdMigrator(Context context) {
        this.migrator = best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.SongIdMigrator.getInstance(context);
    }

    final void backUpAllPlaylists(Context context) {
        LogHelper.logInfo(TAG, "backUpAllPlaylist() :: ");
        // Backs up every playlist through the backup manager singleton; no done flag or attempt
        // counter applies to this call.
        PlaylistBackupManager.getInstance(context).backUpAllPlaylist(true);
    }

    final void checkAndMigratePlaylistSongIds(Context context) {
        LogHelper.logInfo(TAG, "checkAndDoSongIdMigrationForUserPlaylist() :: ");
        if (!PreferenceStore2.getInstance().isSongIdMigrationDoneForUserPlaylist()) {
            // This is the count stored before this run. For example, a stored 5 still runs and
            // becomes 6, after which every call returns early.
            int currentRetry = PreferenceStore2.getInstance().getSongIdMigrationAttemptForUserPlaylist();
            if (currentRetry > 5) {
                // Max retries exceeded . Do Nothing!
                return;
            }

            // Increment the current retry count
            PreferenceStore2.getInstance().incrementSongIdMigrationAttemptForUserPlaylist();

            // The counter is raised before this try, so a run that throws still uses up an
            // attempt. Only SongIdMigrationException is caught, so any other exception leaves the
            // done flag unset and sends no report.
            try {
                doPlaylistSongIdMigration(context);
                // Set only after both steps finish without throwing, so a partial migration is
                // retried on a later call while attempts remain.
                PreferenceStore2.getInstance().setSongIdMigrationDoneForUserPlaylist();
                reportUserPlaylistSucceeded();
            } catch (SongIdMigrationException e) {
                reportUserPlaylistFailed();
            }
        }
    }

    /**
     * Runs both steps in separate try blocks, so the second runs even if the first fails. Returns
     * true only when both completed, and that decides whether the done flag is set.
     */
    private boolean runMigrations(final Context context) {
        boolean migrateUserSongInfo = false;
        boolean updateFileSizeAndDurationInSongCover = false;

        try {
            migrateUserSongInfo(context);
            // The old table is dropped only after its data migrated without an exception; if the
            // migration throws, the drop is skipped and the table is kept.
            migrator.dropUserSongInfoTable();
            migrateUserSongInfo = true;
        } catch (SongIdMigrationException e) {
            // Flag stays false, so the whole run counts as failed
        }

        try {
            updateFileSizeAndDurationInSongCover(context);
            updateFileSizeAndDurationInSongCover = true;
        } catch (SongIdMigrationException e) {
            // Flag stays false, so the whole run counts as failed
        }

        return migrateUserSongInfo && updateFileSizeAndDurationInSongCover;
    }

    /**
     * The steps run in order. If the first throws, the second is skipped and the exception goes to
     * the caller, which reports failure.
     */
    private void doPlaylistSongIdMigration(Context context) throws SongIdMigrationException {
        LogHelper.logInfo(TAG, "doSongIdMigrationForUserPlaylist() :: ");
        updateFileSizeAndAlbumNameInSongs(context);
        updatePlaylistSongIdInSongOrder();
    }

    /**
     * The unlocked check avoids the lock once the instance exists; the field is volatile, so a
     * reader sees a fully built object.
     */
    public static SongIdMigrator getInstance(Context context) {
        if (instance == null) {
            synchronized (SongIdMigrator.class) {
                if (instance == null) {
                    instance = new SongIdMigrator(context);
                }
            }
        }
        return instance;
    }

    private Map getMigrationParams() {
        // This is the user-playlist attempt count; the other-tables reports overwrite this key
        // with their own counter.
        int migrationRetryAttempt = PreferenceStore2.getInstance()
                .getSongIdMigrationAttemptForUserPlaylist();
        Map params = new HashMap();
        params.put("migration_attempts", String.valueOf(migrationRetryAttempt));
        params.put("app_version_code", String.valueOf(11001));
        return params;
    }

    private void migrateUserSongInfo(Context context)
            throws SongIdMigrationException {
        LogHelper.logInfo(TAG, "migrateUserSongInfoToPISongInfo() :: ");
        migrator.migrateUserSongInfoTable(context);

    }

    private void reportOtherTablesFailed() {
        Map params = getMigrationParams();
        // Replaces the user-playlist count put in by getMigrationParams, so this event carries the
        // other-tables counter, already raised for this run.
        params.put("migration_attempts", String.valueOf(PreferenceStore2.getInstance().getSongIdMigrationAttemptForOtherTables()));
        FirebaseAnalyticsLogger.getInstance().logEventWithParams("OtherTables_SongIdMigration_Failed", params);
    }

    private void reportUserPlaylistFailed() {
        Map params = getMigrationParams();
        FirebaseAnalyticsLogger.getInstance().logEventWithParams("UserPlaylist_SongIdMigration_Failed", params);
    }

    private void reportOtherTablesSucceeded() {
        Map params = getMigrationParams();
        params.put("migration_attempts", String.valueOf(PreferenceStore2.getInstance().getSongIdMigrationAttemptForOtherTables()));
        FirebaseAnalyticsLogger.getInstance().logEventWithParams("OtherTables_SongIdMigration_Successful", params);

    }

    private void reportUserPlaylistSucceeded() {
        Map params = getMigrationParams();
        FirebaseAnalyticsLogger.getInstance().logEventWithParams("UserPlaylist_SongIdMigration_Successful", params);
    }

    private void updateFileSizeAndAlbumNameInSongs(Context context)
            throws SongIdMigrationException {
        LogHelper.logInfo(TAG, "updateFileSizeNAlbumNameInPlaylistSongs() :: ");

        // Step 1: Get the PlaylistSongs which needs to have their File Size updated
        List songIdList = migrator.getSongIdsToUpdateFileSizeInUserPlaylist();

        LogHelper.logInfo(TAG, "updateFileSizeNAlbumNameInPlaylistSongs() :: songIdList : [" + songIdList + "]");

        // With no ids to update, the metadata lookup and the table write are skipped, and the step
        // counts as completed.
        if (!songIdList.isEmpty()) {
            // Step 2: Get the metadata of the PlaylistSongs to be updated
            Map songIdToFileSizeMap = migrator.getSongIdToPlaylistSongMapBatched(context, songIdList);

            LogHelper.logInfo(TAG, "updateFileSizeNAlbumNameInPlaylistSongs() :: songIdToFileSizeMap : [" + songIdToFileSizeMap + "]");

            // Step 3: Update the file size and album name
            migrator.updateNewMetaDataInPlaylistSongTable(songIdToFileSizeMap);
        }
    }

    private void updateFileSizeAndDurationInSongCover(Context context)
            throws SongIdMigrationException {
        LogHelper.logInfo(TAG, "updateFileSizeNDurationInSongCover() :: ");

        migrator.updateFileSizeNDurationInSongCover(context);
    }

    private void updatePlaylistSongIdInSongOrder()
            throws SongIdMigrationException {
        LogHelper.logInfo(TAG, "updatePlaylistSongIdInSongOrderTable() :: ");
        migrator.updatePlaylistSongIdInPSOTable();
    }

    /**
     * Returns at once; the job, built with this migrator and the context, runs on the
     * application's shared executor.
     */
    public void migrateAsync(final Context context) {
        PlaylistMigrationRunnable migrationRunnable =
                new PlaylistMigrationRunnable(this, context);
        MyApplicationHelper.getInstance().getExecutorService().execute(migrationRunnable);
    }

    /**
     * Holding the class lock across check, run and record means a second caller waits, then sees
     * the done flag or the raised counter instead of starting a parallel migration.
     */
    public void migrateOnAppStart(Context context) {
        // Only one thread at a time may run the other-tables migration
        synchronized (SongIdMigrator.class){

            if (!PreferenceStore2.getInstance().isSongIdMigrationDoneForUserOtherTables()) {

                int currentRetry = PreferenceStore2.getInstance().getSongIdMigrationAttemptForOtherTables();
                // Same limit as the playlist migration: a stored 5 still runs, while 6 or more
                // returns at once.
                if (currentRetry > 5) {
                    // Max retries exceeded . Do Nothing!
                    return;
                }

                // Increment the current retry count
                PreferenceStore2.getInstance().incrementSongIdMigrationAttemptForOtherTables();

                // Only a true result, meaning both steps completed, sets the flag. Otherwise the
                // attempt stays counted and the next call retries.
                if (runMigrations(context)) {
                    PreferenceStore2.getInstance().setSongIdMigrationDoneForUserOtherTables();
                    reportOtherTablesSucceeded();
                } else {
                    reportOtherTablesFailed();
                }

            }
        }
    }
}
