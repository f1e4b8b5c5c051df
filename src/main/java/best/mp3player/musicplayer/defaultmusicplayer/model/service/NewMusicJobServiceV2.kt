/*
 * Turns media-store change notifications into a new-music notification. A content-triggered job
 * enters through onStartJob, which hands a runnable to a shared executor, and that runnable
 * reaches detectNewMusicFromJobParams through runDetection. The detection method pulls track ids
 * out of the triggered URIs. querySongDetails then looks the ids up in MediaStore, filters them
 * and builds a concat key per track from size, duration and title. It keeps the keys that
 * NewMediaDal hands back as new, saves them, and their tracks are shown in one notification and
 * counted in analytics.
 */
package best.mp3player.musicplayer.defaultmusicplayer.model.service

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.provider.MediaStore

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper
import best.mp3player.musicplayer.defaultmusicplayer.MediaHelper
import best.mp3player.musicplayer.defaultmusicplayer.analytics.NewMusicNotificationHelper
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ConcatKeyUtil
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.NewMusicDetectionUtil
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.NewMediaDal
import best.mp3player.musicplayer.defaultmusicplayer.model.entities.NewMusicTrackObj

/**
 * This is the class responsible for tracking new media storage
 */
class NewMusicJobServiceV2 : JobService() {

    private val logTag : String = LogHelper.toLogTag("NewMusicJobServV2")
    /**
     * Path segments of the external audio collection URI. An item URI has exactly one more
     * segment, the row id, which is how detectNewMusicFromJobParams recognises single-track URIs.
     */
    private val mediaPathSegments : List<String> = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.pathSegments
    /**
     * Columns read per row in querySongDetails. Id, title and album id build NewMusicTrackObj;
     * size, duration and title build the concat key; DATA is only checked against excluded paths.
     */
    private val songProjection : Array<String> = arrayOf(
        MediaStore.Audio.Media._ID,
        MediaStore.Audio.Media.TITLE,
        MediaStore.Audio.Media.ALBUM_ID,
        MediaStore.Audio.Media.DATA,
        MediaStore.Audio.Media.SIZE,
        MediaStore.Audio.Media.DURATION
    )

    /**
     * Check whether we need to detect new music or not. Early exit if application doesn't have any tracks yet.
     * (That means application isn't initialised with data yet).
     */
    private fun detectNewMusicFromJobParams(context: Context, jobParameters : JobParameters) {
        val applicationContext = context.applicationContext
        if( NewMediaDal(applicationContext).getTrackCount() <= 0 )
            return

        // Null authorities mean the job was not started by a content change, so nothing is done.
        // Non-null authorities with null URIs mean the system had too many changes to list them, a
        // case that is only logged.
        val contentAuthoritiesArr = jobParameters.triggeredContentAuthorities
        val triggeredContentUris = jobParameters.triggeredContentUris
        if (contentAuthoritiesArr != null) {
            if (triggeredContentUris != null) {
                val newMusicTrackIds: MutableList<String> = ArrayList()
                LogHelper.logVerbose(logTag, "detectNewMusicFromJobParams() :: TriggeredContentUris size : " + triggeredContentUris.size)

                triggeredContentUris.forEach {uri ->
                    LogHelper.logVerbose(logTag, "detectNewMusicFromJobParams() :: TriggeredContentUri : " + uri.toString());
                    val pathSegments = uri.pathSegments
                    // Keeps only URIs exactly one segment longer than the audio collection and
                    // takes that last segment as the id. The collection URI itself and deeper
                    // paths are skipped.
                    if( pathSegments != null && pathSegments.size == mediaPathSegments.size + 1){
                        val trackId = pathSegments[pathSegments.size - 1]
                        newMusicTrackIds.add(trackId)
                    }
                }

                // An empty id list returns an empty result without any query, so no notification
                // follows.
                val newMusicTrackObjList = querySongDetails(context, newMusicTrackIds)
                if ( newMusicTrackObjList.isNotEmpty() ) {
                    val newMusicNotificationHelper = NewMusicNotificationHelper()
                    newMusicNotificationHelper.showNewMusicNotification(applicationContext, newMusicTrackObjList)

                    AnalyticsTracker.getInstance().trackNotificationShown(
                        "put_notification", newMusicTrackObjList.size)

                    LogHelper.logInfo(logTag, "onStartJob :: found " +
                        newMusicTrackObjList.size + " new music. Showing notification for them!")
                } else {
                    LogHelper.logInfo(logTag, "onStartJob ::newMusicTrackObjList.size : " +
                        newMusicTrackObjList.size + ".");
                }

            } else {
                LogHelper.logWarn(logTag, "detectNewMusicFromJobParams() :: too many URIs : ")
            }
        }
    }

    // Only files whose modification time is within a minute of their add time.
    private fun buildDateFilter(): String {
        // Both columns hold seconds and are compared inside the query. For date_added 1000, a row
        // passes only if date_modified lies between 940 and 1060, so files modified long after
        // being added are left out.
        val dateFilter = MediaStore.Audio.Media.DATE_MODIFIED + " BETWEEN " + MediaStore.Audio.Media.DATE_ADDED + " - " + 60 + " AND " +
                (MediaStore.Audio.Media.DATE_ADDED + " + " + 60 + " ")
        return dateFilter;
    }

    /**
     * Create a string expression like
     * ( _id = AudioId1 OR _id = audioId2 ) AND * the last part * i.e; [buildDateFilter]
     */
    private fun querySongDetails(context: Context, ids: List<String>): MutableList<NewMusicTrackObj> {
        // Holds the tracks whose concat key came back as new. It stays empty when ids is empty,
        // the query fails, or no row passes the filters.
        val tracksConcatKeys = mutableListOf<NewMusicTrackObj>()
        val conditionBuilder = StringBuilder()
        if (ids.isNotEmpty()) {
            val idsSize = ids.size
            // One placeholder is added per id, so the ids array passed as selection arguments
            // lines up with them in order. Two ids give "(_id=? OR _id=?) AND is_music != 0 AND
            // ..." followed by the shared filter and the date filter.
            for (i in 0 until idsSize) {
                if (conditionBuilder.isNotEmpty()) {
                    conditionBuilder.append(" OR ")
                }
                conditionBuilder.append(MediaStore.Audio.Media._ID)
                conditionBuilder.append("=")
                conditionBuilder.append("?")
            }
            // Group the id conditions so the filters below apply to every id.
            conditionBuilder.insert(0, "(").append(")")

            // Only entries flagged as music.
            conditionBuilder.append(" AND ")
            conditionBuilder.append(MediaStore.Audio.Media.IS_MUSIC)
            conditionBuilder.append(" != 0 ")

            conditionBuilder.append(" AND ")
            conditionBuilder.append(MediaHelper.getSelectionFilter())

            conditionBuilder.append(" AND ")
            conditionBuilder.append(buildDateFilter()) // date_added - 60 and date_added + 60

            var cursor: Cursor? = null

            // Maps a concat key back to its track, so keys returned by the store can be turned
            // into notification entries. concatIds keeps query order and may hold a key twice when
            // two rows share size, duration and title. In that case the map keeps the later row,
            // which is not newer because results are sorted by date_added descending.
            val nonConcatidToTrackMap: MutableMap<String, NewMusicTrackObj> = mutableMapOf()
            val concatIds: MutableList<String> = mutableListOf()

            try {
                cursor = context.contentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    songProjection,  // Which columns to return
                    conditionBuilder.toString(),
                    ids.toTypedArray(),  // Selection arguments
                    MediaStore.Audio.Media.DATE_ADDED + " COLLATE NOCASE DESC" )

                if (cursor != null) {
                    while (cursor.moveToNext()){
                        val trackId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID))
                        val trackTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE))
                        // This part is not used for DB insertion, only to check the file path.
                        val trackDataUri = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA))
                        val trackAlbumId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID))


                        val trackSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE))
                        val trackDuration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION))
                        val trackConcatKey = ConcatKeyUtil.formConcatKey(trackSize, trackDuration, trackTitle)

                        // Rows under an excluded path, rows without an album id and rows with a
                        // null or empty title are skipped. They never reach the store check.
                        if ( !NewMusicDetectionUtil.isExcludedPath(trackDataUri)
                            && trackAlbumId != null && trackTitle != null && trackTitle.isNotEmpty() ) {

                            val newMusicTrackObj = NewMusicTrackObj(
                                trackId, trackTitle, trackAlbumId
                            )

                            nonConcatidToTrackMap[trackConcatKey] = newMusicTrackObj
                            concatIds.add(trackConcatKey)
                        }
                    }
                }
            } catch (securityException: SecurityException) {
                // Failures are only logged. Keys gathered before the failure still go through the
                // store check below, and the cursor is closed in every case.
                LogHelper.logError(logTag, " Security exception occurred while executing querySongDetails() ", securityException);
            } catch (sqLiteException: SQLException) {
                LogHelper.logError(logTag, " SQLException occurred while executing querySongDetails() ", sqLiteException);
            } finally {
                MediaUtils.closeCursor(cursor)
            }

            // Check the concatIds against the DB and store the new ones.
            if( concatIds.isNotEmpty() ) {

                val newMediaDal = NewMediaDal(applicationContext)
                // The returned keys are treated as the ones not yet stored. Each is mapped back to
                // its track for the notification, keys with no map entry are skipped, and then all
                // of them are saved.
                val nonExistingIdsInDb = newMediaDal.queryExistingConcatKeys(concatIds)

                // Insert the results into DB, result Ids with the subset of all concatIds,  which are not available in local database.
                if( nonExistingIdsInDb.isNotEmpty() ) {
                    // Build newMusicObj list to display in notification.
                    nonExistingIdsInDb.forEach {idExpr ->
                        val newMusicObj = nonConcatidToTrackMap[idExpr]
                        newMusicObj?.let { tracksConcatKeys.add(it) }
                    }

                    newMediaDal.saveTracks(nonExistingIdsInDb)
                }
            }
        }

        return tracksConcatKeys
    }

    override fun onStartJob(jobParameters: JobParameters?): Boolean {
        // The detection runs on a background executor, not on the main thread.
        LogHelper.logInfo(logTag, "onStartJob :: ");
        // Returning true tells the system the job keeps running until the runnable calls
        // jobFinished. Without storage permission it returns false and the job ends at once, so
        // the reschedule inside the runnable does not run.
        if( MediaUtils.hasStoragePermissions( applicationContext) ) {
            val scheduledExecutorService = NewMusicDetectionUtil.newMediaDetectionExecutorService
            scheduledExecutorService.execute(NewMusicJobRunnable(this, jobParameters))
            return true
        }
        return false
    }

    override fun onStopJob(jobParameters: JobParameters?): Boolean {
        // Only called by the system if it decides to stop the job; returning true asks for a retry.
        LogHelper.logInfo(logTag, "onStopJob :: ")
        return true
    }

    override fun onDestroy() {
        LogHelper.logInfo(logTag, "onDestroy :: ")
        super.onDestroy()
    }

    companion object {
        // Lets the job runnable start the detection of the given service.
        @JvmStatic
        fun runDetection(service: NewMusicJobServiceV2, context: Context, jobParameters: JobParameters) {
            service.detectNewMusicFromJobParams(context, jobParameters)
        }
    }
}
