/*
 * Copies rows of the three playlist tables into DAO objects for a backup, and writes such objects
 * back on restore, through one shared DatabaseHandler reached by a lazily created singleton. Each
 * reader runs a single query over def_playlist, def_playlist_song or def_playlist_song_order,
 * builds one DAO per row, and gives null rather than an empty list when nothing matches or a
 * SQLException is caught. Each restore step runs in its own transaction. Songs must be restored
 * before song orders, because every restored order row looks up the restored song row it points
 * to.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.TextUtil;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.dao.PiPlaylistDAO;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.dao.PiPlaylistDAOBuilder;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.dao.PiSongDAO;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.dao.PiSongDAOBuilder;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.dao.PlaylistSongOrderDAO;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PlaylistBackupException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads and writes the playlist tables for backup and restore. A restore runs playlists first,
 * because restorePlaylists returns the id map that restorePlaylistSongs and
 * restorePlaylistSongOrders take to link song and order rows to the new playlist rows.
 */
public class PlaylistBackupDal {
    private static final String TAG = LogHelper.toLogTag("PlaylistBackupRestoreDAL");

    /**
     * Column order matters: the song readers fetch values by position, so index 0 is _id and index
     * 10 is channel_name. Inserting, removing or reordering a name here shifts every cursor.getXxx
     * index in both song readers.
     */
    private static final String[] songColumns = new String[] {
            "_id", "playlist_id", "song_id",
            "song_name", "album_name", "song_duration",
            "date_added", "file_size", "source",
            "youtube_id", "channel_name" };

    /**An instance of {@link DatabaseHandler} class to handle all database related functionalities*/
    private DatabaseHandler dbHelper;
    /**
     * Volatile so that the double-checked lock in getInstance never lets another thread see a
     * half-built instance.
     */
    private static volatile PlaylistBackupDal instance;

    /**
     * Private so getInstance is the only way in; all readers and restorers share this one
     * DatabaseHandler.
     */
    private PlaylistBackupDal(Context context) {
        this.dbHelper = DatabaseHandler.getInstance(context);
    }

    /**
     * Double-checked locking: the unsynchronized check keeps later calls lock-free, and the second
     * check inside the lock stops two racing first callers from both building an instance. Only
     * the context of the first call is used; later contexts are ignored.
     */
    public static PlaylistBackupDal getInstance(Context mContext) {
        if (null == instance) {
            synchronized (PlaylistBackupDal.class) {
                if (null == instance) {
                    instance = new PlaylistBackupDal(mContext);
                }
            }
        }
        return instance;
    }

    /**
     * Only rows with is_migrated = 1 are returned, so unmigrated playlists never reach a backup.
     * The result is null, not empty, when no row matches or the query fails.
     */
    public List<PiPlaylistDAO> getAllPlaylists() {
        List<PiPlaylistDAO> playlists = null;
        Cursor cursor = null;

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query("def_playlist",
                    new String[] {"_id", "playlist_name",
                            "created_date", "modified_date"}, "is_migrated = ? ",
                    new String[] {String.valueOf(1)}, null, null, null);

            if (null != cursor) {
                // The list is created only when at least one row exists, so callers must
                // null-check the result instead of testing isEmpty.
                if (cursor.getCount() > 0) {
                    playlists = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        PiPlaylistDAOBuilder piPlaylistDAOBuilder = new PiPlaylistDAOBuilder();
                        piPlaylistDAOBuilder.setPlaylistId(cursor.getLong(0));
                        piPlaylistDAOBuilder.setPlaylistName(cursor.getString(1));
                        piPlaylistDAOBuilder.setCreatedDate(cursor.getLong(2));
                        piPlaylistDAOBuilder.setModifiedDate(cursor.getLong(3));

                        PiPlaylistDAO piPlaylistDAO = piPlaylistDAOBuilder.build();
                        playlists.add(piPlaylistDAO);
                    }
                }
            }
        } catch (SQLException sqle) {
            // The failure is wrapped, logged and reported, then swallowed, so the caller only sees
            // a null result. If the failure comes partway through the loop, the rows read so far
            // are returned.
            PlaylistBackupException playlistBackupException = new PlaylistBackupException("SQLException occurred while executing getAllPiPlaylistTuple() ", sqle);
            LogHelper.logError(TAG, "SQLException occurred while executing getAllPiPlaylistTuple() ", sqle);
            CrashReporterHolder.reporter.logException(playlistBackupException);
        } finally {
            MediaUtils.closeCursor(cursor);
        }
        return playlists;
    }

    /**
     * Reads every playlist song row with no filter, so songs of unmigrated playlists are included
     * even though getAllPlaylists leaves those playlists out. Like the other readers, it gives
     * null when the table is empty or the query fails.
     */
    public List<PiSongDAO> getAllPlaylistSongs() {
        List<PiSongDAO> playlistSongs = null;
        Cursor cursor = null;

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query("def_playlist_song",
                    songColumns, null, null, null, null, null);

            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    playlistSongs = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        PiSongDAOBuilder piPlaylistSongDAOBuilder = new PiSongDAOBuilder();
                        piPlaylistSongDAOBuilder.setRowId(cursor.getLong(0));
                        piPlaylistSongDAOBuilder.setPlaylistId(cursor.getLong(1));
                        piPlaylistSongDAOBuilder.setSongId(cursor.getLong(2));
                        piPlaylistSongDAOBuilder.setSongName(cursor.getString(3));
                        piPlaylistSongDAOBuilder.setAlbumName(cursor.getString(4));
                        piPlaylistSongDAOBuilder.setSongDuration(cursor.getLong(5));
                        piPlaylistSongDAOBuilder.setDateAdded(cursor.getLong(6));
                        // file_size is read as an int while the other numeric columns are read as
                        // longs, so the builder receives a 32-bit value.
                        piPlaylistSongDAOBuilder.setFileSize(cursor.getInt(7));
                        piPlaylistSongDAOBuilder.setSource(cursor.getString(8));
                        piPlaylistSongDAOBuilder.setYoutubeId(cursor.getString(9));
                        piPlaylistSongDAOBuilder.setChannelName(cursor.getString(10));

                        PiSongDAO piSongDAO = piPlaylistSongDAOBuilder.build();
                        playlistSongs.add(piSongDAO);
                    }
                }
            }
        } catch (SQLException sqle) {
            PlaylistBackupException playlistBackupException = new PlaylistBackupException("SQLException occurred while executing getAllPlaylistSongDAO() ", sqle);
            LogHelper.logError(TAG, "SQLException occurred while executing getAllPlaylistSongDAO() ", sqle);
            CrashReporterHolder.reporter.logException(playlistBackupException);
        } finally {
            MediaUtils.closeCursor(cursor);
        }
        return playlistSongs;
    }

    /**
     * Returns every order row of every playlist. playlist_song_id is read as an int and song_id as
     * a string, matching the PlaylistSongOrderDAO constructor. The result is null when the table
     * is empty or the query fails.
     */
    public List<PlaylistSongOrderDAO> getAllPlaylistSongOrders() {
        List<PlaylistSongOrderDAO> playlistSongOrderTuples = null;
        Cursor cursor = null;

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query("def_playlist_song_order",
                    new String[] {"playlist_id", "playlist_song_id",
                            "song_id", "song_order"},
                    null, null, null, null, null);

            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    playlistSongOrderTuples = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        long playlistId = cursor.getLong(0);
                        // The int result is autoboxed into an Integer, so this value is never null
                        // even when the column is NULL; getInt yields 0 in that case.
                        Integer playlistSongId = cursor.getInt(1);
                        String songId = cursor.getString(2);
                        long playlistSongOrder = cursor.getLong(3);

                        PlaylistSongOrderDAO playlistSongOrderDAO = new PlaylistSongOrderDAO(playlistId, playlistSongId, songId, playlistSongOrder);
                        playlistSongOrderTuples.add(playlistSongOrderDAO);
                    }
                }
            }
        } catch (SQLException sqle) {
            PlaylistBackupException playlistBackupException = new PlaylistBackupException("SQLException occurred while executing getAllPlaylistSongOrderDAO() ", sqle);
            LogHelper.logError(TAG, "SQLException occurred while executing getAllPlaylistSongOrderDAO() ", sqle);
            CrashReporterHolder.reporter.logException(playlistBackupException);
        } finally {
            MediaUtils.closeCursor(cursor);
        }
        return playlistSongOrderTuples;
    }

    /**
     * A null or empty id list returns null at once, without opening the database. Unlike
     * getAllPlaylists, there is no is_migrated filter here, so any playlist with a listed id is
     * returned.
     */
    public List<PiPlaylistDAO> getPlaylistsByIds(List<String> idList) {
        if (null != idList && !idList.isEmpty()) {
            List<PiPlaylistDAO> playlists = null;
            Cursor cursor = null;

            try {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                // One bind argument is passed per list entry, so the placeholder count must equal
                // idList.size() for the statement to bind. For example, ids ["3","8"] give two
                // arguments.
                cursor = db.query("def_playlist",
                        new String[] {"_id", "playlist_name",
                                "created_date", "modified_date"},
                        "_id IN " + TextUtil.makePlaceholders(idList.size()), idList.toArray(new String[0]),
                        null, null, null);

                if (null != cursor) {
                    if (cursor.getCount() > 0) {
                        playlists = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            PiPlaylistDAOBuilder piPlaylistDAOBuilder = new PiPlaylistDAOBuilder();
                            piPlaylistDAOBuilder.setPlaylistId(cursor.getLong(0));
                            piPlaylistDAOBuilder.setPlaylistName(cursor.getString(1));
                            piPlaylistDAOBuilder.setCreatedDate(cursor.getLong(2));
                            piPlaylistDAOBuilder.setModifiedDate(cursor.getLong(3));

                            PiPlaylistDAO piPlaylistDAO = piPlaylistDAOBuilder.build();
                            playlists.add(piPlaylistDAO);
                        }
                    }
                }
            } catch (SQLException sqle) {
                PlaylistBackupException playlistBackupException = new PlaylistBackupException("SQLException occurred while executing getPiPlaylistTuple() ", sqle);
                LogHelper.logError(TAG, "SQLException occurred while executing getPiPlaylistTuple() ", sqle);
                CrashReporterHolder.reporter.logException(playlistBackupException);
            } catch (IllegalArgumentException iae) {
                LogHelper.logError(TAG, "IllegalArgumentException occurred while executing getPiPlaylistTuple() ", iae);
                CrashReporterHolder.reporter.logException(iae);
            } finally {
                MediaUtils.closeCursor(cursor);
            }
            return playlists;
        }
        return null;
    }

    /**
     * Same lookup as getPlaylistsByIds but matched on playlist_name. The names are bound as
     * arguments, not spliced into the SQL, and duplicate names in the table all come back. A null
     * or empty list returns null.
     */
    public List<PiPlaylistDAO> getPlaylistsByNames(List<String> playlistNameList) {
        if (null != playlistNameList && !playlistNameList.isEmpty()) {
            List<PiPlaylistDAO> playlists = null;
            Cursor cursor = null;

            try {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                cursor = db.query("def_playlist",
                        new String[] {"_id", "playlist_name",
                                "created_date", "modified_date"},
                        "playlist_name IN " + TextUtil.makePlaceholders(playlistNameList.size()),
                        playlistNameList.toArray(new String[0]), null, null, null);

                if (null != cursor) {
                    if (cursor.getCount() > 0) {
                        playlists = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            PiPlaylistDAOBuilder piPlaylistDAOBuilder = new PiPlaylistDAOBuilder();
                            piPlaylistDAOBuilder.setPlaylistId(cursor.getLong(0));
                            piPlaylistDAOBuilder.setPlaylistName(cursor.getString(1));
                            piPlaylistDAOBuilder.setCreatedDate(cursor.getLong(2));
                            piPlaylistDAOBuilder.setModifiedDate(cursor.getLong(3));

                            PiPlaylistDAO piPlaylistDAO = piPlaylistDAOBuilder.build();
                            playlists.add(piPlaylistDAO);
                        }
                    }
                }
            } catch (SQLException sqle) {
                PlaylistBackupException playlistBackupException = new PlaylistBackupException("SQLException occurred while executing getPiPlaylistsByPlaylistName() ", sqle);
                LogHelper.logError(TAG, "SQLException occurred while executing getPiPlaylistsByPlaylistName() ", sqle);
                CrashReporterHolder.reporter.logException(playlistBackupException);
            } catch (IllegalArgumentException iae) {
                LogHelper.logError(TAG, "IllegalArgumentException occurred while executing getPiPlaylistsByPlaylistName() ", iae);
                CrashReporterHolder.reporter.logException(iae);
            } finally {
                MediaUtils.closeCursor(cursor);
            }
            return playlists;
        }
        return null;
    }

    /**
     * Fetches song rows of the given playlists by the stored playlist_id column, reading columns
     * by the same positions as getAllPlaylistSongs. A null or empty list returns null.
     */
    public List<PiSongDAO> getPlaylistSongsByPlaylistIds(List<String> playlistIds) {
        if (null != playlistIds && !playlistIds.isEmpty()) {
            List<PiSongDAO> playlistSongs = null;
            Cursor cursor = null;

            try {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                // The ids are strings and are bound as text arguments against the integer
                // playlist_id column.
                cursor = db.query("def_playlist_song",
                        songColumns, "playlist_id IN " + TextUtil.makePlaceholders(playlistIds.size()),
                        playlistIds.toArray(new String[0]), null, null, null);

                if (null != cursor) {
                    if (cursor.getCount() > 0) {
                        playlistSongs = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            PiSongDAOBuilder piPlaylistSongDAOBuilder = new PiSongDAOBuilder();
                            piPlaylistSongDAOBuilder.setRowId(cursor.getLong(0));
                            piPlaylistSongDAOBuilder.setPlaylistId(cursor.getLong(1));
                            piPlaylistSongDAOBuilder.setSongId(cursor.getLong(2));
                            piPlaylistSongDAOBuilder.setSongName(cursor.getString(3));
                            piPlaylistSongDAOBuilder.setAlbumName(cursor.getString(4));
                            piPlaylistSongDAOBuilder.setSongDuration(cursor.getLong(5));
                            piPlaylistSongDAOBuilder.setDateAdded(cursor.getLong(6));
                            piPlaylistSongDAOBuilder.setFileSize(cursor.getInt(7));
                            piPlaylistSongDAOBuilder.setSource(cursor.getString(8));
                            piPlaylistSongDAOBuilder.setYoutubeId(cursor.getString(9));
                            piPlaylistSongDAOBuilder.setChannelName(cursor.getString(10));

                            PiSongDAO piSongDAO = piPlaylistSongDAOBuilder.build();
                            playlistSongs.add(piSongDAO);
                        }
                    }
                }
            } catch (SQLException sqle) {
                PlaylistBackupException playlistBackupException = new PlaylistBackupException("SQLException occurred while executing getAllPlaylistSongDAO() ", sqle);
                LogHelper.logError(TAG, "SQLException occurred while executing getAllPlaylistSongDAO() ", sqle);
                CrashReporterHolder.reporter.logException(playlistBackupException);
            } catch (IllegalArgumentException iae) {
                LogHelper.logError(TAG, "IllegalArgumentException occurred while executing getAllPlaylistSongDAO() ", iae);
                CrashReporterHolder.reporter.logException(iae);
            } finally {
                MediaUtils.closeCursor(cursor);
            }
            return playlistSongs;
        }
        return null;
    }

    /**
     * Fetches order rows for the given playlists, with the same null rules as the other by-id
     * readers: null for null or empty input, no rows, or a caught failure.
     */
    public List<PlaylistSongOrderDAO> getPlaylistSongOrdersByPlaylistIds(List<String> playlistIds) {
        if (null != playlistIds && !playlistIds.isEmpty()) {
            List<PlaylistSongOrderDAO> playlistSongOrderTuples = null;
            Cursor cursor = null;

            try {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                cursor = db.query("def_playlist_song_order",
                        new String[] {"playlist_id", "playlist_song_id",
                                "song_id", "song_order"},
                        "playlist_id IN " + TextUtil.makePlaceholders(playlistIds.size()),
                        playlistIds.toArray(new String[0]), null, null, null);

                if (null != cursor) {
                    if (cursor.getCount() > 0) {
                        playlistSongOrderTuples = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            long playlistId = cursor.getLong(0);
                            Integer playlistSongId = cursor.getInt(1);
                            String songId = cursor.getString(2);
                            long playlistSongOrder = cursor.getLong(3);

                            PlaylistSongOrderDAO playlistSongOrderDAO = new PlaylistSongOrderDAO(playlistId, playlistSongId, songId, playlistSongOrder);
                            playlistSongOrderTuples.add(playlistSongOrderDAO);
                        }
                    }
                }
            } catch (SQLException sqle) {
                PlaylistBackupException playlistBackupException = new PlaylistBackupException("SQLException occurred while executing getPlaylistSongOrderDAO() ", sqle);
                LogHelper.logError(TAG, "SQLException occurred while executing getPlaylistSongOrderDAO() ", sqle);
                CrashReporterHolder.reporter.logException(playlistBackupException);
            } catch (IllegalArgumentException iae) {
                LogHelper.logError(TAG, "IllegalArgumentException occurred while executing getPlaylistSongOrderDAO()", iae);
                CrashReporterHolder.reporter.logException(iae);
            } finally {
                MediaUtils.closeCursor(cursor);
            }
            return playlistSongOrderTuples;
        }
        return null;
    }

    /** Returns a map from each backed-up playlist id to the id of its restored row. */
    public Map<String, Long> restorePlaylists(List<PiPlaylistDAO> playlistList) {
        // Created before the input check so that null or empty input yields an empty map, never
        // null. That empty map makes both later restore steps return -1.
        Map<String, Long> playlistIdMap = new HashMap<>();

        if (null == playlistList || playlistList.isEmpty()) {
            return playlistIdMap;
        }

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // All inserts share one transaction, so a SQLException partway through rolls back
            // every playlist inserted by this call.
            db.beginTransaction();

            for (PiPlaylistDAO pl : playlistList) {
                long curTime = System.currentTimeMillis();
                ContentValues cv = new ContentValues();
                cv.put("playlist_name", pl.getPlaylistName());
                cv.put("created_date", pl.getCreatedDate());
                // created_date keeps the backed-up value, but modified_date is stamped with the
                // restore time. No _id is written, so the database assigns a fresh row id.
                cv.put("modified_date", curTime);

                // With CONFLICT_REPLACE, a row that violates a uniqueness constraint replaces the
                // existing row instead of failing. The id returned is that of the newly written
                // row.
                long id = db.insertWithOnConflict("def_playlist",
                        null,
                        cv,
                        SQLiteDatabase.CONFLICT_REPLACE);

                // Only successful inserts are mapped. For example, backed-up playlist 12 inserted
                // as row 57 gives the entry "12" -> 57; a playlist whose insert returned -1 gets
                // no entry, so its songs and orders are skipped later.
                if (id != -1) {
                    playlistIdMap.put(String.valueOf(pl.getPlaylistId()), id);
                }
            }
            // Without this mark, endTransaction in the finally block rolls everything back.
            db.setTransactionSuccessful();
        } catch (SQLException sqle) {
            PlaylistBackupException restoreException = new PlaylistBackupException("SQLException occuring while executing restorePlaylists() ", sqle);
            LogHelper.logError(TAG, "SQLException occuring while executing restorePlaylists() ", sqle);
            CrashReporterHolder.reporter.logException(restoreException);
        } finally {
            // db stays null if getWritableDatabase threw, and ending a transaction that never
            // began is not allowed, hence the guard.
            if (null != db) {
                db.endTransaction();
            }
        }

        return playlistIdMap;
    }

    /**
     * Returns -1 when there is nothing to map or the list is null. Otherwise it returns the number
     * of order rows inserted, which can be 0. It must run after restorePlaylistSongs for the same
     * map, because the playlist_song_id lookup reads the restored def_playlist_song rows.
     */
    public int restorePlaylistSongOrders(List<PlaylistSongOrderDAO> songOrderTupleList, Map<String, Long> playlistIdMap) {
        Set<String> playlistIdList = playlistIdMap.keySet();

        if (null == playlistIdList || playlistIdList.isEmpty() || null == songOrderTupleList) {
            return -1;
        }

        LogHelper.logInfo(TAG, "restorePlaylistSongs: playlistIdList " + playlistIdList + " songOrderTupleList " + songOrderTupleList);

        // Counts only inserts that returned a row id, so rows skipped for lack of a mapping are
        // not counted.
        int restoredSong = 0;

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            // The delete is keyed by the map's values, the restored playlist ids, which the
            // inserts below also write. The delete and the
            // inserts share one transaction, so if anything throws, the delete is rolled back as
            // well.
            db.delete("def_playlist_song_order",
                    "playlist_id IN " + TextUtil.makePlaceholders(playlistIdList.size()),
                    toArgs(playlistIdMap.values()));

            for (PlaylistSongOrderDAO playlistSongOrderDAO : songOrderTupleList) {
                // Rows are matched by their backed-up playlist id as a string, the same form
                // restorePlaylists uses for its keys. A playlist whose insert failed has no
                // entry, so its rows are skipped.
                Long playlistId = playlistIdMap.get(String.valueOf(playlistSongOrderDAO.getPlaylistId()));
                // Map values come only from successful inserts, so a mapped id is normally
                // positive; the > 0 test also rejects a stray non-positive id.
                if (null != playlistId && playlistId > 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("playlist_id", playlistId);
                    // The songs were restored under new row ids, so the row is linked to a
                    // restored row of the same song that no earlier order row has taken.
                    cv.put("playlist_song_id", DatabaseUtils.longForQuery(db, "SELECT IFNULL(MIN(_id), -1) FROM def_playlist_song WHERE playlist_id = ? AND (song_id = ? OR youtube_id = ?) AND _id NOT IN (SELECT playlist_song_id FROM def_playlist_song_order WHERE playlist_id = ?)",
                            new String[]{String.valueOf(playlistId), playlistSongOrderDAO.getSongId(), playlistSongOrderDAO.getSongId(), String.valueOf(playlistId)}));
                    cv.put("song_id", playlistSongOrderDAO.getSongId());
                    cv.put("song_order", playlistSongOrderDAO.getSongOrder());

                    // db.insert returns -1 rather than throwing when the row cannot be written, so
                    // such rows are silently left out of the count.
                    long songOrderId = db.insert("def_playlist_song_order", null, cv);
                    if (songOrderId != -1) {
                        restoredSong += 1;
                    }
                }
            }

            // Marks the delete and all inserts for commit; a caught exception skips this, so
            // endTransaction rolls all of them back.
            db.setTransactionSuccessful();
        } catch (SQLException sqle) {
            PlaylistBackupException restoreException = new PlaylistBackupException("SQLException occurred while executing restorePlaylistSongOrder() ", sqle);
            LogHelper.logError(TAG, "SQLException occurred while executing restorePlaylistSongOrder() ", sqle);
            CrashReporterHolder.reporter.logException(restoreException);
        } catch (IllegalArgumentException iae) {
            LogHelper.logError(TAG, "IllegalArgumentException occurred while executing restorePlaylistSongOrder()", iae);
            CrashReporterHolder.reporter.logException(iae);
        } finally {
            if (null != db) {
                db.endTransaction();
            }
        }

        // Worked case for the song link: playlist 57 holds song rows 40 and 41, both for song
        // "s9", and two order rows name "s9". The first lookup takes MIN(_id) = 40. The second
        // excludes 40, now present in the order table for playlist 57, and takes 41. With no match
        // left, -1 is stored.
        return restoredSong;
    }

    /**
     * Copies each backed-up song into the playlist its backed-up playlist id maps to. It returns
     * -1 for an empty map or null list; otherwise it returns how many rows were inserted.
     */
    public int restorePlaylistSongs(List<PiSongDAO> playlistSongDAOList, Map<String, Long> playlistIdMap) {
        Set<String> playlistIdList = playlistIdMap.keySet();

        // A non-null but empty song list passes this check: the existing songs of the mapped
        // playlists are still deleted and 0 is returned.
        if (null == playlistIdList || playlistIdList.isEmpty() || null == playlistSongDAOList) {
            return -1;
        }

        Log.i(TAG, "restorePlaylistSongs: playlistIdList " + playlistIdList + " playlistSongDAOList " + playlistSongDAOList);

        int restoredSong = 0;

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            // The delete is keyed by the map's values, the restored playlist ids, which the inserts
            // below also write. The delete and the inserts share
            // one transaction, so a caught exception rolls the delete back too.
            db.delete("def_playlist_song",
                    "playlist_id IN " + TextUtil.makePlaceholders(playlistIdList.size()),
                    toArgs(playlistIdMap.values()));

            for (PiSongDAO playlistSongDAO : playlistSongDAOList) {
                // Rows are matched by their backed-up playlist id as a string, the same key form
                // restorePlaylists produces. Songs of a playlist that failed to restore have no
                // entry and are skipped.
                Long playlistId = playlistIdMap.get(String.valueOf(playlistSongDAO.getPlaylistId()));
                if (null != playlistId && playlistId > 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("playlist_id", playlistId);
                    cv.put("song_id", playlistSongDAO.getSongId());
                    cv.put("song_name", playlistSongDAO.getSongName());
                    cv.put("album_name", playlistSongDAO.getAlbumName());
                    cv.put("song_duration", playlistSongDAO.getSongDuration());
                    cv.put("date_added", playlistSongDAO.getDateAdded());
                    cv.put("file_size", playlistSongDAO.getFileSize());
                    cv.put("source", playlistSongDAO.getSource());
                    cv.put("youtube_id", playlistSongDAO.getYoutubeId());
                    cv.put("channel_name", playlistSongDAO.getChannelName());

                    // _id is not copied, so each song gets a fresh row id. This is why
                    // restorePlaylistSongOrders has to look up the new ids instead of reusing the
                    // backed-up ones.
                    long songId = db.insert("def_playlist_song", null, cv);
                    if (songId != -1) {
                        restoredSong += 1;
                    }
                }
            }
            // Commits the delete together with the inserts; if any caught exception occurs before
            // this point, the playlists keep their previous songs.
            db.setTransactionSuccessful();
        } catch (SQLException sqle) {
            PlaylistBackupException restoreException = new PlaylistBackupException("SQLException occuring while executing restorePlaylistSongs() ", sqle);
            LogHelper.logError(TAG, "SQLException occuring while executing restorePlaylistSongs() ", sqle);
            CrashReporterHolder.reporter.logException(restoreException);
        } catch (IllegalArgumentException iae) {
            LogHelper.logError(TAG, "IllegalArgumentException occurred while executing restorePlaylistSongs()", iae);
            CrashReporterHolder.reporter.logException(iae);
        } finally {
            if (null != db) {
                db.endTransaction();
            }
        }

        // The count may be lower than the input size, because songs of unmapped playlists and
        // failed inserts are not counted.
        return restoredSong;
    }

    /**
     * Turns the restored row ids into string bind arguments in the collection's iteration order.
     * Order does not matter for the IN clauses that use them, but the length must equal the
     * placeholder count, and the map's keySet and values always have the same size.
     */
    private static String[] toArgs(Collection<Long> ids) {
        String[] args = new String[ids.size()];
        int i = 0;
        for (Long id : ids) {
            args[i++] = String.valueOf(id);
        }
        return args;
    }
}
