/*
 * Reads and writes the def_song_info table through a lazily created singleton that wraps
 * DatabaseHandler. The private getConcatKeys query picks favourite, most played or recently played
 * rows and returns them as ordered (source, key) pairs. getSmartPlaylistSongIds and
 * getSongsUnderSmartPlaylist take those pairs and resolve them. Local keys are mapped to song ids
 * in one batched ConcatKeyUtil lookup, and youtube keys are used directly or resolved through
 * YoutubeMetadataDao, so the query order is kept. SQLite errors are logged and reported, not
 * thrown, so callers get the default result. Album renames are split into chunks before
 * updateAlbumNameInBatch builds its IN clause.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ConcatKeyUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SmartPlaylistType;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.TextUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.SongInfoFactory;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.SongSourceKey;
import best.mp3player.musicplayer.defaultmusicplayer.youtube.metadata.YoutubeMetaData;
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.selection.SelectionState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SmartPlaylistDao {

    private static final String TAG = LogHelper.toLogTag("SmartPlaylistDAL");

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile SmartPlaylistDao instance;

    private DatabaseHandler dbHelper;

    private SmartPlaylistDao(Context context) {
        dbHelper = DatabaseHandler.getInstance(context);
    }

    /**
     * Only the first call's context is used to build the instance. Later calls ignore their
     * argument and get the same object.
     */
    public static SmartPlaylistDao getInstance(Context context) {
        if (instance == null) {
            synchronized (SmartPlaylistDao.class) {
                if (instance == null) {
                    instance = new SmartPlaylistDao(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns SongSourceKey pairs in query order and skips rows whose key is empty. If an
     * SQLiteException is thrown mid-iteration, the pairs collected so far are still returned.
     */
    private List getConcatKeys(SmartPlaylistType smartPlaylistType) {

        LogHelper.logInfo(TAG, "getConcatKeyListForSmartPlaylist() :: smartPlaylistType [" + smartPlaylistType + "]");
        List songSourceKeyList = new ArrayList();

        Cursor cursor = null;
        String selection = null;
        String[] selectionArgs = null;
        // An empty orderBy adds no ORDER BY clause, so favourites come back in whatever order
        // SQLite yields.
        String orderBy = "";

        // Youtube rows are keyed by their youtube_id. All other sources use the legacy concat-key
        // expression, aliased as key so it can be read by name below.
        String concatKeyColName = "CASE WHEN source = 'youtube' THEN youtube_id ELSE " +
                ConcatKeyUtil.getConcatKeyLegacyExpr() + " END AS key ";

        String[] columns = {
                concatKeyColName,
                "source",
        };

        // For any enum value not handled here, selection stays null and every row of the table is
        // read.
        switch (smartPlaylistType) {
            case PI_FAVOURITES:
                selection = "is_favourite = ? ";
                selectionArgs = new String[] {String.valueOf(1)};
                break;

            case MOST_PLAYED:
                // Rows never played (play_count 0) are excluded, and the rest are sorted highest
                // count first.
                selection = "play_count != ? ";
                selectionArgs = new String[] {String.valueOf(0)};
                orderBy = "play_count DESC ";
                break;

            case RECENTLY_PLAYED:
                selection = "lastplayed_timestamp != ? ";
                selectionArgs = new String[] {String.valueOf(0)};
                orderBy = "lastplayed_timestamp DESC ";
                break;
        }

        try {
            cursor = dbHelper.getReadableDatabase().query("def_song_info",
                    columns, selection, selectionArgs, null, null, orderBy);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String concatKey = cursor.getString(cursor.getColumnIndex("key"));
                    String songSource = cursor.getString(cursor.getColumnIndex("source"));
                    if (!TextUtils.isEmpty(concatKey)) {
                        songSourceKeyList.add(new SongSourceKey(songSource, concatKey));
                    }
                }
            }
        } catch (SQLiteException e) {
            LogHelper.logError(TAG, "SQLiteException occurred while executing getConcatKeyListForSmartPlaylist()", e);
            CrashReporterHolder.reporter.report(e);
        } finally {
            // The cursor is closed in finally, so it is released on both the normal and the
            // exception path.
            MediaUtils.closeCursor(cursor);
        }

        LogHelper.logInfo(TAG, "getConcatKeyListForSmartPlaylist() :: return value, piSongInfoPairList : [" + songSourceKeyList + "]");
        return songSourceKeyList;
    }

    /**
     * Matches rows on the legacy concat-key expression with one placeholder per key. Callers keep
     * each batch at or under 999 keys, SQLite's long-standing default bound-parameter limit.
     * Returns 0 if the update fails.
     */
    private int updateAlbumNameInBatch(List concatKeyList, String newAlbumName) {

        int noOfRowsUpdated = 0;
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();

            String whereClause = ConcatKeyUtil.getConcatKeyLegacyExpr() + " IN " + TextUtil.makePlaceholders(concatKeyList.size());
            // The cast holds only if every element is a String. Any other element type fails here
            // at runtime, outside the SQLiteException catch.
            String[] concatKeyArray = (String[]) concatKeyList.toArray(new String[0]);
            ContentValues cv = new ContentValues();
            cv.put("album_name", newAlbumName);
            noOfRowsUpdated = database.update("def_song_info", cv, whereClause, concatKeyArray);
        } catch (SQLiteException e) {
            LogHelper.logWarn(TAG, e, "SQLException occurred while executing updateAlbumNameForSongsInBatch() ");
            CrashReporterHolder.reporter.report(e);
        }
        return noOfRowsUpdated;
    }

    /**
     * SQLiteDatabase.insert returns -1 on failure. That case and a caught exception both yield
     * false.
     */
    public boolean addSongInfo(ContentValues cv) {

        LogHelper.logInfo(TAG, "addSongInfoToDb() :: cv : [" + cv + "]");

        boolean isAdditionSuccessful = false;

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            long rowPosition = db.insert("def_song_info", null, cv);

            if (rowPosition != -1) {
                isAdditionSuccessful = true;
            }

        } catch (SQLiteException e) {
            LogHelper.logError(TAG, "SQLiteException occurred while executing addSongInfoToDb()", e);
            CrashReporterHolder.reporter.report(e);
        }
        LogHelper.logInfo(TAG, "addSongInfoToDb() :: isAdditionSuccessful : [" + isAdditionSuccessful + "]");
        return isAdditionSuccessful;
    }

    /**
     * Returns -1 only when an exception occurred, which callers can tell apart from 0 rows
     * matched.
     */
    public int deleteSongInfo(String where, String[] whereArgs) {

        LogHelper.logInfo(TAG, "deleteSongInfoFromDB() :: where : [" + where + "], whereArgs : [" + Arrays.toString(whereArgs) + "]");

        int rowsDeleted = -1;

        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            rowsDeleted = database.delete("def_song_info", where, whereArgs);
        } catch (SQLiteException e) {
            LogHelper.logError(TAG, "SQLiteException occurred while executing deleteSongInfoFromDB()", e);
            CrashReporterHolder.reporter.report(e);
        }
        
        return rowsDeleted;
    }

    /**
     * Example: pairs [(local,k1), (youtube,y1), (local,k2)], where only k1 maps to id 7, give
     * ["7", "y1"]. Pairs from any other source are dropped.
     */
    public List getSmartPlaylistSongIds(Context context, SmartPlaylistType smartPlaylistType) {
        LogHelper.logInfo(TAG, "getSmartPlaylistSongIdList() :: smartPlaylistType : [" + smartPlaylistType + "]");

        List songIdList = new ArrayList();

        List songSourceKeyList = getConcatKeys(smartPlaylistType);
        if (!songSourceKeyList.isEmpty()) {

            List localSongConcatKeys = new ArrayList();
            for (SongSourceKey songSourceKey : (List<SongSourceKey>)songSourceKeyList) {
                if (songSourceKey.getSource().equals("local")) {
                    localSongConcatKeys.add(songSourceKey.getKey());
                }
            }

            // Only local keys are looked up, in one call rather than one query per key.
            Map songIdMap = ConcatKeyUtil.getConcatKeyToSongIdMap(context, localSongConcatKeys);

            for(SongSourceKey songSourceKey : (List<SongSourceKey>)songSourceKeyList) {
                String songId = null;
                if (songSourceKey.getSource().equals("local")) {
                    songId = (String) songIdMap.get(songSourceKey.getKey());
                } else if (songSourceKey.getSource().equals("youtube")){
                    songId = songSourceKey.getKey();
                }

                if (!TextUtils.isEmpty(songId)) {
                    songIdList.add(songId);
                }
            }
        }

        LogHelper.logInfo(TAG, "getSmartPlaylistSongIdList() :: return value, songIdList : [" + songIdList + "]");
        return songIdList;
    }

    /**
     * On success the caller owns the cursor and must close it. On SQLiteException null is
     * returned.
     */
    public Cursor getSongInfoCursor(String[] columns, String selection, String[] selectionArgs, String groupBy, String having,
                                String orderBy, String limit) {
        Cursor cursor = null;
        try {
            SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
            cursor = readableDatabase.query("def_song_info", columns, selection, selectionArgs, groupBy,
                    having, orderBy, limit);

        } catch (SQLiteException e) {
            LogHelper.logError(TAG, "SQLiteException occurred while executing getSongInfoCursorFromDB()", e);
            CrashReporterHolder.reporter.report(e);
        }
        return cursor;
    }

    /**
     * Returns a mixed list of SongInfo objects built from local Song entries and YoutubeMetaData
     * objects, in query order. A local pair is skipped when its key has no song id, the id is
     * blocked, or SelectionState's song map has no entry for it. A limit of -1 means no limit.
     */
    public List getSongsUnderSmartPlaylist(Context context, SmartPlaylistType smartPlaylistType, int limit) {
        LogHelper.logInfo(TAG, "getSongsUnderSmartPlaylist() :: smartPlaylistType [" + smartPlaylistType + "]");

        List songInfoList = new ArrayList();

        List songSourceKeyList = getConcatKeys(smartPlaylistType);
        if (!songSourceKeyList.isEmpty()) {

            List localSongConcatKeys = new ArrayList();
            List youtubeSongIds = new ArrayList();
            for (SongSourceKey songSourceKey : (List<SongSourceKey>)songSourceKeyList) {
                if (songSourceKey.getSource().equals("local")) {
                    localSongConcatKeys.add(songSourceKey.getKey());
                } else if (songSourceKey.getSource().equals("youtube")) {
                    youtubeSongIds.add(songSourceKey.getKey());
                }
            }

            Map songIdMap = ConcatKeyUtil.getConcatKeyToSongIdMap(context, localSongConcatKeys);
            // Youtube metadata is fetched in one batch, keyed by youtube id, mirroring the local
            // key lookup above.
            Map youtubeMetaDataMap = YoutubeMetadataDao.getInstance(context).getIdToYoutubeMetadata(youtubeSongIds);

            for(SongSourceKey songSourceKey : (List<SongSourceKey>)songSourceKeyList) {
                if (songSourceKey.getSource().equals("local")) {
                    String songId = (String) songIdMap.get(songSourceKey.getKey());
                    if (!TextUtils.isEmpty(songId)) {
                        boolean isBlocked = MyApplicationHelper.getInstance().getBlockedSongs().isBlocked(String.valueOf(songId));

                        if (!isBlocked) {
                            Song song = (Song) SelectionState.getSongMap().get(songId);
                            if (song != null) {
                                songInfoList.add(new SongInfoFactory().toSongInfo(song));
                            }
                        }
                    }
                } else if (songSourceKey.getSource().equals("youtube")) {
                    YoutubeMetaData youtubeMetaData = (YoutubeMetaData) youtubeMetaDataMap.get(songSourceKey.getKey());
                    if (youtubeMetaData != null) {
                        songInfoList.add(youtubeMetaData);
                    }
                }

                // The limit is checked after each pair is processed. With limit 25, the loop stops
                // as soon as the 25th item is added.
                if (limit != -1 && songInfoList.size() >= limit) {
                    break;
                }
            }
        }

        return songInfoList;
    }

    /**
     * An empty list returns 0 before any SQL runs, which avoids an IN clause with no placeholders.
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

            // Example: 2500 keys give the ranges 0–999, 999–1998 and 1998–2500, so three batches
            // of 999, 999 and 502 keys. A batch that fails adds 0 to the total.
            int higherLimit = (lowerLimit + 999);
            if (higherLimit >= concatKeyList.size()) {
                higherLimit = concatKeyList.size();
            }
            // subList is a view of the caller's list, so the list must not be modified
            // structurally while this loop runs.
            List subConcatKeyList = concatKeyList.subList(lowerLimit, higherLimit);

            noOfRowsUpdated += updateAlbumNameInBatch(subConcatKeyList, newAlbumName);

            lowerLimit = higherLimit;
        }

        return noOfRowsUpdated;
    }

    /**
     * Returns 0 both when nothing matched and when an SQLiteException was caught.
     */
    public int updateSongInfo(ContentValues contentValues, String where, String[] whereArgs) {

        int rowsUpdated = 0;

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            rowsUpdated = db.update("def_song_info", contentValues, where, whereArgs);
        } catch (SQLiteException e) {
            LogHelper.logError(TAG, "SQLiteException occurred while executing updateDBSongInfo()", e);
            CrashReporterHolder.reporter.report(e);
        }
        LogHelper.logInfo(TAG, "updateDBSongInfo() :: rowsUpdated : [" + rowsUpdated + "]");

        return rowsUpdated;
    }

    /**
     * An empty concatKey returns 0 without touching the database. An empty song or album name
     * leaves that column unchanged, and non-empty values are trimmed before they are stored.
     */
    public int updateSongMetaData(String concatKey, String songName, String albumName) {

        LogHelper.logInfo(TAG, "updateSongMetaDataInPISongInfo() :: concatKey : [" + concatKey + "]," +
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

        // Matches on the legacy concat-key expression, the same one updateAlbumNameInBatch uses
        // for this table.
        String whereClause = ConcatKeyUtil.getConcatKeyLegacyExpr() + " = ? ";
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            rowsUpdated = database.update("def_song_info", cv, whereClause, new String[] {concatKey});
        } catch (SQLiteException e) {
            LogHelper.logWarn(TAG, e, "SQLException occurred while executing updateSongMetaDataInPISongInfo() ");
            CrashReporterHolder.reporter.report(e);
        }
        return rowsUpdated;
    }
}
