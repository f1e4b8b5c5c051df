/*
 * Stores and looks up song cover image paths in the def_songcover table, using a lazily created
 * singleton over DatabaseHandler. Rows are matched by ConcatKeyUtil's duration-based concat-key
 * expression, which each read, update and delete here compares against the caller's key. A delete
 * that removes rows or an upsert that succeeds updates SongCoverLoader.SongCoverCache, so the
 * cache stays in step with the table. SQLite errors are logged and reported instead of thrown, and
 * album renames are chunked to at most 999 keys per statement.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ConcatKeyUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.TextUtil;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.dao.SongCoverInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SongCoverDao {

    private static final String TAG = LogHelper.toLogTag("SongCoverDAL");

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile SongCoverDao instance;

    private DatabaseHandler dbHelper;

    private SongCoverDao(Context context) {
        dbHelper = DatabaseHandler.getInstance(context);
    }

    /**
     * Only the first call's context builds the instance. Later calls return the same object
     * whatever they pass.
     */
    public static SongCoverDao getInstance(Context context) {
        if (instance == null) {
            synchronized (SongCoverDao.class) {
                if (instance == null) {
                    instance = new SongCoverDao(context);
                }
            }
        }

        return instance;
    }

    /**
     * Builds an IN clause with one placeholder per key against the duration-based expression. The
     * caller keeps batches at or under 999 keys, and a failure yields 0.
     */
    private int updateAlbumNameInBatch(List concatKeyList, String newAlbumName) {

        int noOfRowsUpdated = 0;
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();

            String whereClause = ConcatKeyUtil.getConcatKeyDurationExpr() + " IN " + TextUtil.makePlaceholders(concatKeyList.size());
            String[] concatKeyArray = (String[]) concatKeyList.toArray(new String[0]);
            ContentValues cv = new ContentValues();
            cv.put("album_name", newAlbumName);
            noOfRowsUpdated = database.update("def_songcover", cv, whereClause, concatKeyArray);
        } catch (SQLiteException e) {
            LogHelper.logWarn(TAG, e, "SQLException occurred while executing updateAlbumNameForSongsInBatch() ");
            CrashReporterHolder.reporter.report(e);
        }
        return noOfRowsUpdated;
    }

    /**
     * The cache entry is removed only when at least one row was deleted. After an exception rows
     * stays 0, so the cache is left as it is.
     */
    public int deleteSongCover(String concatKey) {
        int rows = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            String where = ConcatKeyUtil.getConcatKeyDurationExpr() + " = ? ";

            rows = db.delete("def_songcover", where, new String[]{concatKey});
        } catch (SQLiteException e) {
            LogHelper.logWarn(TAG, e, "SQLiteException occured while executing deleteSongInSongCover. concatKey : " + concatKey);
            CrashReporterHolder.reporter.report(e);
        }
        if (rows > 0) {
            SongCoverLoader.SongCoverCache.removeCoverPath(concatKey);
        }
        return rows;
    }

    /**
     * Column 0 is the computed concat key and column 1 is the path. If two rows compute the same
     * key, the later row's path overwrites the earlier one in the map. An empty table or an error
     * gives an empty map.
     */
    public Map getAllSongCoverPaths() {
        Map result = new HashMap();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            cursor = db.query(
                    "def_songcover",
                    new String[] {
                            ConcatKeyUtil.getConcatKeyDurationExpr(),
                            "songcoverpath",
                    },
                    null, null, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    result.put(cursor.getString(0), cursor.getString(1));
                }
            }
        } catch (SQLiteException e) {
            LogHelper.logWarn(TAG, e, "SQLiteException occurred while executing getAllSongCoverPath()");
            CrashReporterHolder.reporter.report(e);
        } finally {
            MediaUtils.closeCursor(cursor);
        }
        return result;
    }

    /**
     * Returns the path from the first matching row, or null when no row matches or the query
     * fails.
     */
    public String getSongCoverPath(String concatKey) {
        String scPath = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            String selection = ConcatKeyUtil.getConcatKeyDurationExpr() + " = ? ";

            cursor = db.query("def_songcover", new String[] {
                    "songcoverpath"
            }, selection, new String[] {
                    concatKey
            }, null, null, null, null
            );

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                scPath = cursor.getString(cursor.getColumnIndex("songcoverpath"));
            }
        } catch (SQLiteException e) {
            LogHelper.logWarn(TAG, e, "SQLiteException occured while executing getSongCoverPathFromDB. concatKey : " + concatKey);
            CrashReporterHolder.reporter.report(e);
        } finally {
            MediaUtils.closeCursor(cursor);
        }
        return scPath;
    }

    /**
     * Upsert: the cover path is first updated on every row matching the key, and a full row is
     * inserted only when none matched. Returns false for an empty key or null info. Otherwise it
     * returns true when rows were updated or the insert succeeded.
     */
    public boolean insertOrUpdateSongCover(String concatKey, SongCoverInfo songCoverInfo) {

        if (TextUtils.isEmpty(concatKey) || songCoverInfo == null) {
            return false;
        }

        boolean isInserted = false;

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues cv = new ContentValues();
            //update image path if already image exists for concat key
            cv.put("songcoverpath", songCoverInfo.getSongCoverPath());

            String whereClause = ConcatKeyUtil.getConcatKeyDurationExpr() + " = ? ";
            int rows = db.update("def_songcover", cv, whereClause, new String[]{concatKey});

            //otherwise add to db
            if (rows <= 0) {
                cv = new ContentValues();
                cv.put("songid", songCoverInfo.getSongId());
                cv.put("song_name", songCoverInfo.getSongName());
                cv.put("album_name", songCoverInfo.getAlbumName());
                cv.put("songcoverpath", songCoverInfo.getSongCoverPath());
                cv.put("file_size", songCoverInfo.getFileSize());
                cv.put("song_duration", songCoverInfo.getDurationMs());

                long rowPosition = db.insert("def_songcover", null, cv);

                if (rowPosition != -1) {
                    isInserted = true;
                }
            } else { //updated
                isInserted = true;
            }

            if (isInserted) {
                //cache the cover path
                concatKey = ConcatKeyUtil.formConcatKey(songCoverInfo.getFileSize(), songCoverInfo.getDurationMs(), songCoverInfo.getSongName());
                SongCoverLoader.SongCoverCache.putCoverPath(concatKey, songCoverInfo.getSongCoverPath());
            }
        } catch (SQLiteException e) {
            LogHelper.logError(TAG, "SQLiteException occured while executing insertOrUpdateSongCoverToDB ");
            CrashReporterHolder.reporter.report(e);
        }
        return isInserted;
    }

    /**
     * An empty list returns 0 up front. Example: 1500 keys run as batches of 999 and 501, and the
     * updated row counts are summed.
     */
    public int updateAlbumNameForSongs(List concatKeyList, String newAlbumName) {

        if (concatKeyList.isEmpty()) {
            return 0;
        }

        int noOfRowsUpdated = 0;

        int size = concatKeyList.size();
        int lowerLimit = 0;

        // update in chunks of at most 999 keys
        while (lowerLimit < size) {

            int higherLimit = (lowerLimit + 999);
            if (higherLimit >= concatKeyList.size()) {
                higherLimit = concatKeyList.size();
            }
            List subConcatKeyList = concatKeyList.subList(lowerLimit, higherLimit);

            noOfRowsUpdated += updateAlbumNameInBatch(subConcatKeyList, newAlbumName);

            lowerLimit = higherLimit;
        }

        return noOfRowsUpdated;
    }

    /**
     * Same rules as the def_song_info version: an empty key is a no-op, blank fields are left
     * unchanged and values are trimmed. Matching uses the duration-based expression, and the cover
     * cache is not touched.
     */
    public int updateSongMetaData(String concatKey, String songName, String albumName) {

        LogHelper.logInfo(TAG, "updateSongMetaDataInSongCover() :: concatKey : [" + concatKey + "]," +
                " songName : [" + songName + "], albumName : [" + albumName + "]");

        int rowsUpdated = 0;

        if (TextUtils.isEmpty(concatKey)) {
            return rowsUpdated;
        }

        ContentValues cv = new ContentValues();
        if (!TextUtils.isEmpty(songName)) {
            cv.put("song_name", songName.trim());
        }

        if (!TextUtils.isEmpty(albumName)) {
            cv.put("album_name", albumName.trim());
        }

        String whereClause = ConcatKeyUtil.getConcatKeyDurationExpr() + " = ? ";
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            rowsUpdated = database.update("def_songcover", cv, whereClause, new String[] {concatKey});
        } catch (SQLiteException e) {
            LogHelper.logWarn(TAG, e, "SQLException occurred while executing updateSongMetaDataInSongCover() ");
            CrashReporterHolder.reporter.report(e);
        }
        return rowsUpdated;
    }
}
