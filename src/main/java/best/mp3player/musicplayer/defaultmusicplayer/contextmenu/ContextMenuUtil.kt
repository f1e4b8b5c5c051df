/*
 * Turns context-menu actions on selected songs, albums, artists or playlists (play, queue, share,
 * playlist choice) into background coroutine work on Dispatchers.IO. Some entry points launch
 * through createScope, which records the Job so cancelCoroutines can stop the most recent one. The
 * others launch on GlobalScope and cannot be cancelled here. Ids are turned into lists of paths or
 * names in one of two ways: for a "playlist" choice through UserPlaylistDal, and for any other
 * choice through CursorFactory cursors. getTrack and loadTrack keep loaded Song objects in
 * SelectionState.selectedMap, so a second lookup for the same id needs no query.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import best.mp3player.musicplayer.defaultmusicplayer.CursorFactory
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.UserPlaylistDal
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.selection.SelectionState
import best.mp3player.musicplayer.defaultmusicplayer.ui.OrientationLockDialog
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ContextMenuUtil {
    private val TAG = LogHelper.toLogTag("ContextMenuUtil")

    /**
     * Only the Job of the latest createScope call is kept, so earlier scopes still running can no
     * longer be cancelled through cancelCoroutines.
     */
    private var currentJob: Job? = null

    // Each call replaces the job that cancelCoroutines() cancels
    private fun createScope(): CoroutineScope {
        val job = Job()
        currentJob = job
        return CoroutineScope(job)
    }

    @JvmStatic
    fun cancelCoroutines() {
        LogHelper.logInfo(TAG, "Cancelling coroutine")
        // Clearing the field after cancelling makes a second call do nothing until createScope
        // runs again.
        currentJob?.let { it.cancel() }
        currentJob = null
    }

    @JvmStatic
    fun startPlayback(activity: Activity?, audioIdList: List<String>, shuffle: Boolean) {
        // Playback always starts at index 0 here, and the shuffle flag is passed on unchanged.
        playSongsAt(activity, audioIdList, 0, shuffle)
    }

    @JvmStatic
    fun playSelectedIds(activity: Activity?, selIdList: List<String>, choice: String) {
        activity?.let { launcher ->
            createScope().launch(Dispatchers.IO) {
                LoadAndPlayListTask(launcher, selIdList, choice)
            }
        }
    }

    @JvmStatic
    fun processSelectedIds(activity: Activity?, selIdList: ArrayList<String>, choice: String) {
        activity?.let { launcher ->
            createScope().launch(Dispatchers.IO) {
                queueSongsCoroutine(launcher, selIdList, choice)
            }
        }
    }

    @JvmStatic
    fun queueSelectedIds(activity: Activity?, selIdList: ArrayList<String>, choice: String) {
        activity?.let { act ->
            createScope().launch(Dispatchers.IO) {
                LoadQueueWithDialogTask(act, selIdList, choice, act)
            }
        }
    }

    internal fun removeAndDismiss(handler: Handler, dialog: OrientationLockDialog?) {
        // Passing null removes every pending callback, including the delayed dialog show, so a
        // load that ends within 1000 ms never shows a dialog.
        handler.removeCallbacksAndMessages(null)
        // The dialog is null when the delayed show never ran, and it is dismissed only while it is
        // still on screen.
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    @JvmStatic
    fun playSelectedIdsWithFlag(activity: Activity?, selIdList: ArrayList<String>, choice: String, shuffle: Boolean?) {
        activity?.let { launcher ->
            createScope().launch(Dispatchers.IO) {
                // The main-looper Handler lets the dialog be created on the UI thread while this
                // coroutine runs on IO, and progressDialog is read and written only on the main
                // thread.
                val handler = Handler(Looper.getMainLooper())
                var progressDialog: OrientationLockDialog? = null
                // Show a progress dialog only if loading takes longer than a second
                handler.postDelayed({
                    progressDialog = DialogHelper.createProgressDialog(launcher)
                    progressDialog?.show()
                }, 1000)

                // This lookup blocks the IO thread, and the delayed dialog appears only if it runs
                // past one second.
                val listOfIds = querySongNamesFromList(launcher.applicationContext, selIdList, choice)

                // NonCancellable lets the dialog be removed even after cancelCoroutines has
                // cancelled this job. A plain withContext would throw at once and leave the dialog
                // showing.
                withContext(NonCancellable + Dispatchers.Main) {
                    removeAndDismiss(handler, progressDialog)
                }
                // If the job was cancelled while loading, this throws here, so playback never
                // starts.
                ensureActive()
                // playSongsAt launches on GlobalScope, so once playback has been handed over,
                // cancelCoroutines no longer affects it.
                playSongsAt(launcher, listOfIds, 0, shuffle)
            }
        }
    }

    @JvmStatic
    fun getTrack(songId: String?, mContext: Context): Song? {
        // A null id skips both the cache and the query, and yields null.
        val track = if (songId != null) {
            val map = SelectionState.selectedMap
            // A cached Song is returned directly, and on a miss loadTrack queries the data and
            // fills the cache.
            map[songId] as Song? ?: loadTrack(songId, mContext)
        } else {
            null
        }
        if (track == null) {
            LogHelper.logInfo("ContextMenuUtil", "getTrackObjForSongId() :: requested TrackObject for songID : $songId is NULL.")
        }
        return track
    }

    private fun loadTrack(songId: String, context: Context): Song? {
        var searchSong: Song? = null
        // java.lang.Long.valueOf throws NumberFormatException for a non-numeric songId.
        val cursor: Cursor? = CursorFactory.getLevelTwoCursor(context, java.lang.Long.valueOf(songId), "track")
        // An empty or null cursor leaves searchSong null.
        if (cursor != null && cursor.count > 0 && cursor.moveToFirst()) {
            val finalTrackName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE))
            val finalResId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA))
            val finalAlbumName = TextUtil.unknownAlbumIfNull(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM)))
            val finalArtistName = TextUtil.unknownArtistIfNull(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST)))
            val album_id = TextUtil.defaultIdIfNull(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID)))
            val artist_id = TextUtil.defaultIdIfNull(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST_ID)))
            val duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION))
            val file_size = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.SIZE))
            // A duration of zero is shown as "0:00" instead of being formatted.
            val trackDurationStr = if (duration == 0L) "0:00" else MediaUtils.formatDuration(duration)
            // A row without a title or a data path gives no Song and is not cached, so the next
            // call queries again.
            if (finalTrackName != null && finalResId != null) {
                searchSong = Song(0, songId, finalTrackName, finalArtistName, trackDurationStr, finalResId, finalAlbumName, duration, file_size.toLong())
                // The album and artist ids are kept in albumId and artistId.
                searchSong.albumId = album_id
                searchSong.artistId = artist_id
                // Caching here lets getTrack and collectSongNames skip the query for the same id
                // later.
                SelectionState.selectedMap.put(songId, searchSong)
            }
        }
        MediaUtils.closeCursor(cursor)
        return searchSong
    }

    @JvmStatic
    fun runSongList(context: Context?, list: List<String>) {
        context?.let {
            // GlobalScope launches like this one are not tracked by currentJob.
            GlobalScope.launch(Dispatchers.IO) {
                EnqueueNextTask(list, it)
            }
        }
    }

    @JvmStatic
    fun startSongList(context: Context?, audioIdList: List<String>) {
        runSongList(context, audioIdList)
    }

    @JvmStatic
    fun playForId(context: Context?, songId: Long?, choice: String) {
        context?.let { ctx ->
            GlobalScope.launch(Dispatchers.IO) {
                AddToPlaylistTask(ctx, songId, choice)
            }
        }
    }

    @JvmStatic
    fun playSongIds(context: Context?, list: List<String>?) {
        context?.let { ctx ->
            GlobalScope.launch(Dispatchers.IO) {
                // A null or empty list skips the queue update and shows the no-songs toast
                // instead.
                list?.takeIf { it.isNotEmpty() }?.let { list ->
                    val songsQueuedCounter = list.size
                    // The ids are appended to both songs and recentItems of the shared
                    // PlaybackQueue instance, from the IO thread.
                    PlaybackQueue.getInstance().songs.addAll(list)
                    PlaybackQueue.getInstance().recentItems.addAll(list)
                    PreferenceStore2.getInstance().saveSongInfoIfServiceUnavailable()
                    // Toasts must be shown on the main thread, so the code switches dispatcher
                    // here.
                    withContext(Dispatchers.Main) {
                        songsQueuedToastCoroutine(ctx, songsQueuedCounter)
                    }
                } ?: withContext(Dispatchers.Main) {
                    noSongsToastCoroutine(ctx)
                }
            }
        }
    }

    @JvmStatic
    fun playAudioIds(context: Context?, audioIdList: List<String>) {
        playSongIds(context, audioIdList)
    }

    @JvmStatic
    fun playSongsAt(activity: Activity?, list: List<String>, index: Int, shuffle: Boolean?) {
        activity?.let { act ->
            GlobalScope.launch(Dispatchers.IO) {
                // The activity is passed twice, and the launcher object is invoked right after it
                // is built.
                PlaySongLauncher(act, list, index, act, shuffle)()
            }
        }
    }

    @JvmStatic
    fun playSongsAtIndexInContext(context: Context?, list: List<String>, index: Int, shuffle: Boolean?) {
        context?.let { ctx ->
            GlobalScope.launch(Dispatchers.IO) {
                PlaySongsTask(list, index, ctx, shuffle)
            }
        }
    }

    // Looks up the MediaStore uri of the file and registers the file when it is not known yet
    internal fun getUriForFile(context: Context, file: File): Uri? {
        val absolutePath = file.absolutePath
        // Looks for the MediaStore audio row whose _data column equals the file's absolute path.
        val cursor = context.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, arrayOf("_id"), "_data=? ", arrayOf(absolutePath), null)
        var uri: Uri? = null
        if (cursor != null && cursor.moveToFirst()) {
            val id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
            uri = Uri.withAppendedPath(Uri.parse("content://media/external/audio/media"), "$id")
        } else if (file.exists()) {
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DATA, absolutePath)
            uri = context.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
        }
        MediaUtils.closeCursor(cursor)
        return uri
    }

    @JvmStatic
    fun handleLongIdChoice(activity: Activity?, songId: Long?, choice: String) {
        activity?.let { launcher ->
            GlobalScope.launch(Dispatchers.IO) {
                val list = arrayListOf<String>()
                // For any choice other than "playlist", column 0 of each cursor row is read as a
                // song id and resolved to a Song, and only its path is kept.
                if (choice != "playlist") {
                    val cursor = CursorFactory.getLevelTwoCursor(launcher, songId, choice)
                    // A null cursor from CursorFactory makes the !! throw, which ends this
                    // coroutine.
                    while (cursor!!.moveToNext()) {
                        val cursorId = cursor.getLong(0).toString()
                        val track = MediaUtils.getTrackObjForSongId(cursorId, launcher)
                        // Tracks that cannot be loaded or have no path are left out of the
                        // shared list.
                        if (track != null) {
                            val path = track.path
                            if (path != null) {
                                list.add(path)
                            }
                        }
                    }
                    MediaUtils.closeCursor(cursor)
                    // shareSongNames starts another coroutine, and return@launch keeps the
                    // playlist branch from running as well.
                    shareSongNames(launcher, list)
                    return@launch
                }
                // For a playlist, songId is treated as the playlist id.
                val songNameList = UserPlaylistDal.getInstance(launcher).getLocalSongsInPlaylist(launcher, songId.toString())
                // An empty playlist still leads to shareSongNames, with an empty list.
                if (songNameList.isNotEmpty()) {
                    list.addAll(songNameList as List<String>)
                }
                shareSongNames(launcher, list)
            }
        }
    }

    @JvmStatic
    fun shareSongNames(activity: Activity?, list: ArrayList<String>) {
        activity?.let { launcher ->
            GlobalScope.launch(Dispatchers.IO) {
                shareMusicCoroutine(launcher, list)
            }
        }
    }

    @JvmStatic
    fun handleIdChoice(activity: Activity?, songId: Long, choice: String) {
        activity?.let { launcher ->
            GlobalScope.launch(Dispatchers.IO) {
                playlistSelectionCoroutine(launcher, choice, songId)
            }
        }
    }

    @JvmStatic
    fun handleContextIdChoice(context: Context?, songId: Long?, choice: String) {
        context?.let { ctx ->
            GlobalScope.launch(Dispatchers.IO) {
                loadQueueCoroutine(ctx, songId, choice)
            }
        }
    }

    @JvmStatic
    fun handleListChoice(activity: Activity?, selIdList: List<String>, choice: String) {
        activity?.let { launcher ->
            createScope().launch(Dispatchers.IO) {
                addToQueueCoroutine(launcher, selIdList, choice)
            }
        }
    }

    /**
     * Each id is parsed with toLong, which throws on non-numeric input. The results for each id
     * are appended in selection order and duplicates are kept. For ["3","7"] with choice "album",
     * the rows for 3 come before the rows for 7.
     */
    internal fun querySongNamesFromList(context: Context, songIds: List<String>, choice: String?): ArrayList<String> {
        val tempList = arrayListOf<String>()
        for (songId in songIds) {
            val id = songId.toLong()
            if (choice != "playlist") {
                // A "playlist" choice never reaches here, so any other choice, null included, is
                // passed to CursorFactory, and column 0 of each row is added as a string.
                val cursor = CursorFactory.getLevelTwoCursor(context, id, choice)
                while (cursor!!.moveToNext()) {
                    tempList.add(cursor.getString(0))
                }
                MediaUtils.closeCursor(cursor)
            } else {
                val songNameList = UserPlaylistDal.getInstance(context).getPlaylistSongPaths(context, id.toString())
                if (songNameList.isNotEmpty()) {
                    tempList.addAll(songNameList as List<String>)
                }
            }
        }
        return tempList
    }

    @JvmStatic
    fun playIdWithFlag(activity: Activity?, songId: Long?, choice: String, shuffle: Boolean?) {
        activity?.let { launcher ->
            GlobalScope.launch(Dispatchers.IO) {
                PlayFromActivityTask(launcher, songId, choice, launcher, shuffle)
            }
        }
    }

    /**
     * Works like querySongNamesFromList for a single id. In the playlist branch a null songId
     * becomes the string "null".
     */
    internal fun querySongNamesById(context: Context, songId: Long?, choice: String?): ArrayList<String> {
        val tempList = arrayListOf<String>()
        if (choice != "playlist") {
            val cursor = CursorFactory.getLevelTwoCursor(context, songId, choice)
            while (cursor!!.moveToNext()) {
                tempList.add(cursor.getString(0))
            }
            MediaUtils.closeCursor(cursor)
            return tempList
        }
        val songNameList = UserPlaylistDal.getInstance(context).getPlaylistSongPaths(context, songId.toString())
        if (songNameList.isNotEmpty()) {
            tempList.addAll(songNameList as List<String>)
        }
        return tempList
    }

    /**
     * Unlike querySongNamesFromList, column 0 is read as a long id and resolved through getTrack,
     * so only tracks with a path are added and each loaded track is cached.
     */
    internal fun collectSongNames(selIdList: ArrayList<String>, choice: String, context: Context): ArrayList<String> {
        val tempList: ArrayList<String> = ArrayList()
        for (songId in selIdList) {
            val id = songId.toLong()
            if (choice != "playlist") {
                val cursor = CursorFactory.getLevelTwoCursor(context, id, choice)
                while (cursor!!.moveToNext()) {
                    getTrack(java.lang.Long.valueOf(cursor.getLong(0)).toString(), context)?.let { track ->
                        track.path?.let { path ->
                            tempList.add(path)
                        }
                    }
                }
                MediaUtils.closeCursor(cursor)
            } else {
                // Playlists use getLocalSongsInPlaylist here, unlike querySongNamesFromList, which
                // uses getPlaylistSongPaths.
                val songNameList = UserPlaylistDal.getInstance(context).getLocalSongsInPlaylist(context, id.toString())
                if (songNameList.isNotEmpty()) {
                    tempList.addAll(songNameList as List<String>)
                }
            }
        }
        return tempList
    }
}
