/*
 * Keeps the local_music_store table of track keys in step with the device's songs, where each key
 * joins file size, duration and song name with "#". queryExistingConcatKeys narrows a batch to the
 * keys the table lacks, saveTracks appends, deleteTracks removes, clearAndSaveAllTracks replaces
 * every row and getTrackCount counts them. Each method opens the database through the shared
 * DatabaseHandler and reports SQLiteException to the crash reporter instead of throwing, so on
 * failure the caller gets an empty, zero or unchanged result.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ConcatKeyUtil
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.TextUtil

class NewMediaDal(private val appContext: Context) {

    private val dbHandler: DatabaseHandler = DatabaseHandler.getInstance(appContext)

    /**
     * Returns the input keys the table does not yet hold, in input order; an empty list, or one of
     * 999 or more keys, returns an empty list without a query. The subtraction drops every
     * occurrence of a stored key, so with input [a, b, a] and a stored, the result is [b].
     */
    fun queryExistingConcatKeys(newMusicConcatKeyList: List<String>): List<String> {
        // 999 is SQLite's default limit of bound arguments per statement
        if (newMusicConcatKeyList.isEmpty() || newMusicConcatKeyList.size >= 999) {
            return emptyList()
        }
        var c: Cursor? = null
        val dbConcatKeyList = ArrayList<String>()
        try {
            val db = dbHandler.readableDatabase
            c = db.query(
                "local_music_store",
                arrayOf(ConcatKeyUtil.getConcatKeyFileSizeSongNameExpr()),
                ConcatKeyUtil.getConcatKeyFileSizeSongNameExpr() + " IN " +
                        TextUtil.makePlaceholders(newMusicConcatKeyList.size), newMusicConcatKeyList.toTypedArray(),
                null,
                null,
                null
            )
            if (c != null) {
                while (c.moveToNext()) {
                    val dbConcatKey = c.getString(0)
                    dbConcatKeyList.add(dbConcatKey)
                }
            }
        } catch (e: SQLiteException) {
            // The keys read before the failure are still subtracted, so a query that fails early
            // reports nearly all input keys as new.
            CrashReporterHolder.reporter.report(e)
        } finally {
            MediaUtils.closeCursor(c)
        }
        return (newMusicConcatKeyList - dbConcatKeyList).toList()
    }

    /**
     * Deletes every row and inserts the given keys in one transaction, so a thrown SQLiteException
     * rolls the table back to its earlier rows instead of leaving it empty.
     */
    fun clearAndSaveAllTracks(concatKeyList: List<String>) {
        var db: SQLiteDatabase? = null
        try {
            db = dbHandler.writableDatabase
            db.beginTransaction()
            db.delete("local_music_store", null, null)
            var values: ContentValues
            for (concatKey in concatKeyList) {
                // limit = 3 keeps any further "#" inside the song name: "2048#180000#A#B" gives
                // file_size 2048, duration 180000 and song_name "A#B".
                val keyParts = concatKey.split("#", limit = 3)
                // A key with fewer than two separators is logged and skipped, and the rest of the
                // batch still goes in.
                if (keyParts.size < 3) {
                    LogHelper.logInfo(LOG_TAG, "clearAndSaveAllTracksConcatKeyList() :: Invalid Track Concat Key = $concatKey")
                    continue
                }
                values = ContentValues()
                values.put("file_size", keyParts[0])
                values.put("duration", keyParts[1])
                values.put("song_name", keyParts[2])
                // insert returns -1 rather than throwing when a row fails, so that row is skipped
                // without undoing the transaction.
                db.insert("local_music_store", null, values)
            }
            // Must stay the last step in the try: if an exception skips it, endTransaction below
            // rolls everything back.
            db.setTransactionSuccessful()
        } catch (e: SQLiteException) {
            CrashReporterHolder.reporter.report(e)
        } finally {
            // db is null only when opening the database failed, and then no transaction was begun.
            db?.endTransaction()
        }
    }

    /**
     * Removes the rows whose key expression matches any given key, binding each key to its own
     * placeholder.
     */
    fun deleteTracks(concatKeyList: List<String>) {
        if (concatKeyList.isEmpty()) {
            return
        }
        try {
            val db = dbHandler.writableDatabase
            db.delete(
                "local_music_store",
                ConcatKeyUtil.getConcatKeyFileSizeSongNameExpr() + " IN " +
                        TextUtil.makePlaceholders(concatKeyList.size), concatKeyList.toTypedArray()
            )
        } catch (e: SQLiteException) {
            CrashReporterHolder.reporter.report(e)
        }
    }

    fun getTrackCount(): Int {
        var rowCount = 0
        try {
            val db = dbHandler.readableDatabase
            // The Long row count is narrowed to Int, and 0 is returned when the query throws.
            rowCount = DatabaseUtils.queryNumEntries(db, "local_music_store").toInt()
        } catch (e: SQLiteException) {
            CrashReporterHolder.reporter.report(e)
        }
        return rowCount
    }

    /**
     * Adds the keys without clearing the table, parsing and skipping bad keys as
     * clearAndSaveAllTracks does; a thrown exception undoes every insert of the call.
     */
    fun saveTracks(concatKeyList: List<String>) {
        var db: SQLiteDatabase? = null
        try {
            db = dbHandler.writableDatabase
            db.beginTransaction()
            var values: ContentValues
            for (concatKey in concatKeyList) {
                val keyParts = concatKey.split("#", limit = 3)
                if (keyParts.size < 3) {
                    LogHelper.logInfo(LOG_TAG, "saveTracksConcatKeyList() :: Invalid Track Concat Key = $concatKey")
                    continue
                }
                values = ContentValues()
                values.put("file_size", keyParts[0])
                values.put("duration", keyParts[1])
                values.put("song_name", keyParts[2])
                db.insert("local_music_store", null, values)
            }
            db.setTransactionSuccessful()
        } catch (e: SQLiteException) {
            CrashReporterHolder.reporter.report(e)
        } finally {
            db?.endTransaction()
        }
    }

    companion object {
        private val LOG_TAG = LogHelper.toLogTag("NewMediaDAL")
    }
}
