/*
 * Stores user playlists in a local SQLite database reached through a shared DatabaseHandler,
 * across three tables: def_playlist (one row per playlist), def_playlist_song (one row per track
 * added, either a local song or a YouTube video) and def_playlist_song_order (optional custom
 * positions keyed by playlist song row). Callers create, rename and delete playlists, add or
 * remove tracks, save a manual order and read tracks back. Reads join the song and order tables,
 * then resolve stored concat keys to current device song ids through ConcatKeyUtil and drop songs
 * the app excludes. Most database errors are logged and reported, and the method returns a
 * sentinel instead of throwing.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.SortOrderBuilder;
import best.mp3player.musicplayer.defaultmusicplayer.ads.AdIdProvider;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.PlaylistSortPrefs;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ConcatKeyUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SongsUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.TextUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.YoutubeUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaylistSongInfo;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaylistSongInfoBuilder;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaylistSongPair;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.SongRecord;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.data.podcast.YoutubeDataCache;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PlaylistOperationException;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.dao.PiPlaylistDAO;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.dao.PiPlaylistDAOBuilder;
import best.mp3player.musicplayer.defaultmusicplayer.youtube.metadata.YoutubeMetaData;
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.selection.SelectionState;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A process-wide singleton; every public method reads or writes through the one DatabaseHandler
 * held here, so all callers share the same connection and its transaction state.
 */
public class UserPlaylistDal {

    private static final String tag = LogHelper.toLogTag("UserPlaylistDAL");
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile UserPlaylistDal instance = null;
    /**
     * Set once in the constructor and used for every query; getWritableDatabase and
     * getReadableDatabase are called per operation rather than cached.
     */
    private DatabaseHandler dbHelper;

    private UserPlaylistDal(Context context) {
        dbHelper = DatabaseHandler.getInstance(context);
    }

    /**
     * The first caller's context builds the instance; later calls return that same instance and
     * ignore their context argument.
     */
    public static UserPlaylistDal getInstance(Context context) {
        if (instance == null) {
            synchronized (UserPlaylistDal.class) {
                if (instance == null) {
                    instance = new UserPlaylistDal(context);
                }
            }
        }
        return instance;
    }

    /**
     * Turns selected ids into insert rows for def_playlist_song, looking up each id in memory
     * rather than in the database. An id whose metadata or Song is not found is skipped, so the
     * result can be shorter than songIds, or empty.
     */
    private List<ContentValues> buildSongValues(String playlistId, List<String> songIds) {
        List<ContentValues> valuesList = new ArrayList<>();
        // Offsets each song's date_added so the insertion order is kept
        int i = 1;
        for (String songId : songIds) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("playlist_id", playlistId);
            // Non-numeric ids are treated as YouTube video ids and described from the YouTube
            // metadata cache; numeric ids are treated as local songs.
            if (YoutubeUtil.isNotNumeric(songId)) {
                YoutubeMetaData metadata = YoutubeDataCache.getMetadataFor(songId);
                if (metadata == null) {
                    continue;
                } else {
                    // YouTube rows carry song_id -1 and source "youtube"; the video id and channel
                    // go in their own columns, which local rows leave unset.
                    contentValues.put("song_id", Integer.valueOf(-1));
                    contentValues.put("song_name", metadata.getTitle());
                    contentValues.put("song_duration", Long.valueOf(metadata.getDurationMs()));
                    contentValues.put("source", "youtube");
                    contentValues.put("youtube_id", metadata.getVideoId());
                    contentValues.put("channel_name", metadata.getAuthor());
                }
            } else {
                // Local songs are read from the current selection map, so this only works for
                // songs that are selected at the time of the call.
                Song song = (Song) SelectionState.getSelectedMap().get(songId);
                if (song == null) {
                    continue;
                } else {
                    contentValues.put("song_id", song.getIdentifier());
                    contentValues.put("song_name", song.getSongTitle());
                    contentValues.put("album_name", song.getAlbumName());
                    contentValues.put("file_size", Long.valueOf(song.getFileSize()));
                    contentValues.put("song_duration", Long.valueOf(song.getDuration()));
                    contentValues.put("source", "local");
                }
            }
            // With three found songs built at time T the rows get T+1, T+2 and T+3; a skipped id
            // does not advance i, so the found songs still get consecutive values.
            contentValues.put("date_added", Long.valueOf(System.currentTimeMillis() + i));
            i++;
            valuesList.add(contentValues);
        }
        return valuesList;
    }

    /**
     * Deletes def_playlist rows whose _id is in the list. Returns the number of rows removed, or
     * -1 when the list is null or empty or when the delete throws.
     */
    private int deletePlaylistEntries(List<String> list) {
        int i = -1;
        if (list != null && !list.isEmpty()) {
            try {
                // makePlaceholders builds one "?" per id, and the ids are bound in the same order,
                // so the clause size always matches the argument count.
                i = this.dbHelper.getWritableDatabase().delete("def_playlist", "_id IN " + TextUtil.makePlaceholders(list.size()), (String[]) list.toArray(new String[0]));
            } catch (SQLException e) {
                PlaylistOperationException playlistOperationException = new PlaylistOperationException("SQLException occurred while executing deletePlaylistEntries() ", e);
                LogHelper.logWarn(tag, playlistOperationException, "SQLException occurred while executing deletePlaylistEntries() ");
                CrashReporterHolder.reporter.report(playlistOperationException);
            } catch (IllegalArgumentException e) {
                LogHelper.logError(tag, "IllegalArgumentException occurred while executing deletePlaylistEntries()", e);
                CrashReporterHolder.reporter.report(e);
            }
        }
        return i;
    }

    /**
     * Deletes every track row belonging to the given playlist ids; -1 means the list was empty or
     * the delete failed.
     */
    private int deletePlaylistSongEntries(List<String> list) {
        int i = -1;
        if (list != null && !list.isEmpty()) {
            try {
                i = this.dbHelper.getWritableDatabase().delete("def_playlist_song", "playlist_id IN " + TextUtil.makePlaceholders(list.size()), (String[]) list.toArray(new String[0]));
            } catch (SQLException e) {
                PlaylistOperationException playlistOperationException = new PlaylistOperationException("SQLException occurred while executing deletePlaylistEntriesFromPlaylistSong() ", e);
                LogHelper.logWarn(tag, playlistOperationException, "SQLException occurred while executing deletePlaylistEntriesFromPlaylistSong() ");
                CrashReporterHolder.reporter.report(playlistOperationException);
            } catch (IllegalArgumentException e) {
                LogHelper.logError(tag, "IllegalArgumentException occurred while executing deletePlaylistEntriesFromPlaylistSong() ", e);
                CrashReporterHolder.reporter.report(e);
            }
        }
        return i;
    }

    /**
     * Deletes the custom order rows of the given playlists. Unlike the two deletes above, a failed
     * delete returns 0 here; -1 is returned only for a null or empty list.
     */
    private int deletePlaylistSongOrderEntries(List<String> list) {
        if (list != null && !list.isEmpty()) {
            int i = 0;
            try {
                i = this.dbHelper.getWritableDatabase().delete("def_playlist_song_order", "playlist_id IN " + TextUtil.makePlaceholders(list.size()), (String[]) list.toArray(new String[0]));
            } catch (SQLException e) {
                PlaylistOperationException playlistOperationException = new PlaylistOperationException("SQLException occurred while executing deletePlaylistFromPlaylistSongUnder() ", e);
                LogHelper.logWarn(tag, playlistOperationException, "SQLException occurred while executing deletePlaylistFromPlaylistSongUnder() ");
                CrashReporterHolder.reporter.report(playlistOperationException);
            } catch (IllegalArgumentException e) {
                LogHelper.logError(tag, "IllegalArgumentException occurred while executing deletePlaylistFromPlaylistSongUnder() ", e);
                CrashReporterHolder.reporter.report(e);
            }
            return i;
        }
        return -1;
    }

    /**
     * Ends the current transaction without letting an IllegalStateException escape, for use in a
     * finally block; it logs whether the connection is still open to help tell a closed database
     * apart from a missing transaction.
     */
    private void endDbTransaction(SQLiteDatabase db) {
        LogHelper.logInfo(tag, "endDbTransaction() called with: db = [" + db + "]");
        if (db != null) {
            try {
                db.endTransaction();
            } catch (IllegalStateException e) {
                LogHelper.logError(tag, "IllegalStateException occurred while executing endDbTransaction() ", e);
                LogHelper.logInfo(tag, " is db connection open " + db.isOpen());
                CrashReporterHolder.reporter.report(e);
            }
        }
    }

    /**
     * Reads only the local tracks of one playlist, in the given sort order, as pairs of playlist
     * song row id and concat key. On an SQL error the pairs read so far are returned and the
     * cursor is still closed.
     */
    private List getPlaylistSongPairs(String playlistId, String sortOrder) {
        List pairs = new ArrayList();
        Cursor cursor = null;
        try {
            SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            // The left outer join keeps tracks that have no saved custom position; their order
            // columns come back as NULL.
            queryBuilder.setTables("def_playlist_song LEFT OUTER JOIN def_playlist_song_order ON def_playlist_song._id = def_playlist_song_order.playlist_song_id");
            // IFNULL gives unordered tracks Integer.MAX_VALUE as song_order, so they compare above
            // every stored position, which starts at 1.
            cursor = queryBuilder.query(readableDatabase, new String[]{"def_playlist_song._id", ConcatKeyUtil.getConcatKeyDurationExprV2(), "IFNULL(song_order, 2147483647) as song_order"}, "def_playlist_song.playlist_id = ? AND source = ?", new String[]{playlistId, "local"}, null, null, sortOrder);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Columns are read by position: 0 is the row _id and 1 is the concat key
                    // expression from ConcatKeyUtil.
                    pairs.add(new PlaylistSongPair(cursor.getString(0), cursor.getString(1)));
                }
            }
        }
        catch (SQLException e) {
            PlaylistOperationException playlistOperationException = new PlaylistOperationException("SQLException occurred while executing getPlaylistSongPair() ", e);
            LogHelper.logWarn(tag, playlistOperationException, "SQLException occurred while executing getPlaylistSongPair() ");
            CrashReporterHolder.reporter.report(playlistOperationException);
        }
        finally {
            MediaUtils.closeCursor(cursor);
        }
        LogHelper.logInfo(tag, "getPlaylistSongPair() :: playlistSongPairList : [" + pairs + "]");
        return pairs;
    }

    /**
     * Like getPlaylistSongPairs but covering every source, and returning PlaylistSongInfo objects
     * that also carry the source and YouTube id so callers can route local and YouTube tracks
     * separately.
     */
    private List getPlaylistSongTuples(String playlistId, String sortOrder) {
        List tuples = new ArrayList();
        Cursor cursor = null;
        try {
            SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables("def_playlist_song LEFT OUTER JOIN def_playlist_song_order ON def_playlist_song._id = def_playlist_song_order.playlist_song_id");
            // The concat key expression is aliased to concatKey so that the loop below can read it
            // by name.
            cursor = queryBuilder.query(readableDatabase, new String[]{"def_playlist_song._id", "def_playlist_song.source", ConcatKeyUtil.getConcatKeyDurationExprV2() + " as concatKey ", "youtube_id", "IFNULL(song_order, 2147483647) as song_order"}, "def_playlist_song.playlist_id = ?", new String[]{playlistId}, null, null, sortOrder);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Columns are looked up by name because this projection differs from the one
                    // in getPlaylistSongPairs.
                    String playlistSongId = cursor.getString(cursor.getColumnIndex("_id"));
                    String source = cursor.getString(cursor.getColumnIndex("source"));
                    String concatKey = cursor.getString(cursor.getColumnIndex("concatKey"));
                    String youtubeId = cursor.getString(cursor.getColumnIndex("youtube_id"));
                    PlaylistSongInfoBuilder infoBuilder = new PlaylistSongInfoBuilder();
                    infoBuilder.setPlaylistSongId(playlistSongId);
                    infoBuilder.setSource(source);
                    infoBuilder.setConcatKey(concatKey);
                    infoBuilder.setYoutubeId(youtubeId);
                    tuples.add(infoBuilder.build());
                }
            }
        }
        catch (SQLException e) {
            PlaylistOperationException playlistOperationException = new PlaylistOperationException("SQLException occurred while executing getPlaylistSongTupleList() ", e);
            LogHelper.logWarn(tag, playlistOperationException, "SQLException occurred while executing getPlaylistSongTupleList() ");
            CrashReporterHolder.reporter.report(playlistOperationException);
        }
        finally {
            MediaUtils.closeCursor(cursor);
        }
        LogHelper.logInfo(tag, "getPlaylistSongTupleList() :: playlistSongPairList : [" + tuples + "]");
        return tuples;
    }

    /**
     * Sets album_name on every track row, in any playlist, whose concat key is in the list.
     * Callers must keep the list within the chunk size used by updateAlbumNameForSongs; only
     * SQLiteException is caught, and it leaves the count at 0.
     */
    private int updateAlbumNameForSongsInBatch(List<String> list, String albumName) {
        int i = 0;
        try {
            SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
            // The concat key is computed in SQL from the row's columns, so matching compares that
            // computed value rather than a stored key column.
            String whereClause = ConcatKeyUtil.getConcatKeyDurationExprV2() + " IN " + TextUtil.makePlaceholders(list.size());
            String[] whereArgs = (String[]) list.toArray(new String[0]);
            ContentValues contentValues = new ContentValues();
            contentValues.put("album_name", albumName);
            i = writableDatabase.update("def_playlist_song", contentValues, whereClause, whereArgs);
        } catch (SQLiteException e) {
            LogHelper.logWarn(tag, e, "SQLException occurred while executing updateAlbumNameForSongsInBatch() ");
            CrashReporterHolder.reporter.report(e);
        }
        return i;
    }

    /**
     * Stamps def_playlist.modified_date with the current time. Returns -1 for an empty id, 0 on an
     * SQL error, or else the number of playlist rows updated, which is 0 when no playlist has that
     * id.
     */
    private int updatePlaylistModificationTime(String playlistId) {
        if (TextUtils.isEmpty(playlistId)) {
            return -1;
        }
        int i = 0;
        try {
            SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("modified_date", Long.valueOf(System.currentTimeMillis()));
            return writableDatabase.update("def_playlist", contentValues, "_id = ?", new String[]{playlistId});
        } catch (SQLException e) {
            LogHelper.logError(tag, "SQLException occurred while executing updatePlaylistModificationTime() ", e);
            CrashReporterHolder.reporter.report(e);
            return i;
        }
    }

    /**
     * Adds tracks to one playlist inside a single transaction and returns how many inserts
     * succeeded; -1 means a missing playlist id or an empty id list. Ids that buildSongValues
     * cannot resolve are not counted.
     */
    public int addSongsToPlaylist(String playlistId, List songIds) {
        if (TextUtils.isEmpty(playlistId) || songIds == null || songIds.isEmpty()) {
            return -1;
        }
        int i = 0;
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            // All inserts share this one transaction, so they are committed together when
            // endTransaction runs in the finally block.
            db.beginTransaction();

                for (ContentValues insert : buildSongValues(playlistId, (List<String>) songIds)) {
                    // SQLiteDatabase.insert returns -1 for a failed row instead of throwing, so
                    // only rows that got an id are counted.
                    if (db.insert("def_playlist_song", null, insert) != -1) {
                        i++;
                    }
                }
                // The modification time is updated after the transaction is marked successful but
                // before it ends, so it is written through the same connection and committed with
                // the inserts.
                db.setTransactionSuccessful();
                updatePlaylistModificationTime(playlistId);

        }
        catch (SQLException e) {
            PlaylistOperationException playlistOperationException = new PlaylistOperationException("SQLException occured while executing addSongsToPlaylist() ", e);
            LogHelper.logWarn(tag, playlistOperationException, "SQLException occured while executing addSongsToPlaylist() ");
            CrashReporterHolder.reporter.report(playlistOperationException);
        }
        finally {
            // endTransaction commits only if setTransactionSuccessful was reached; if an
            // SQLException was thrown first, the inserts are rolled back.
            if (db != null) {
                db.endTransaction();
            }
        }
        return i;
    }

    /**
     * Returns -1 for an empty name or a failed insert, 0 when the name is already used, or else
     * the new playlist's row id, which is greater than 0.
     */
    public long createPlaylist(String playlistName) {
        if (TextUtils.isEmpty(playlistName)) {
            return -1;
        }
        // A playlist with this name already exists
        if (getPlaylistId(playlistName) != -1) {
            return 0;
        }
        long rowId = -1;
        try {
            SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
            long currentTimeMillis = System.currentTimeMillis();
            ContentValues contentValues = new ContentValues();
            contentValues.put("playlist_name", playlistName);
            contentValues.put("created_date", Long.valueOf(currentTimeMillis));
            contentValues.put("modified_date", Long.valueOf(currentTimeMillis));
            // created_date and modified_date both start at the same timestamp.
            rowId = writableDatabase.insert("def_playlist", null, contentValues);
        } catch (SQLException e) {
            PlaylistOperationException playlistOperationException = new PlaylistOperationException("SQLException occured while executing createPlaylist() ", e);
            LogHelper.logWarn(tag, playlistOperationException, "SQLException occured while executing createPlaylist() ");
            CrashReporterHolder.reporter.report(playlistOperationException);
        }
        return rowId;
    }

    /**
     * Takes playlist ids and removes each playlist, its tracks, its custom order and its saved
     * sort preference. These are separate statements with no shared transaction, and the return
     * value comes only from the def_playlist delete.
     */
    public int deletePlaylistSongs(List list) {
        if (list == null || list.isEmpty()) {
            return -1;
        }
        // Only this count is returned; the results of the track and order deletes are ignored.
        int deletePlaylistEntries = deletePlaylistEntries(list);
        deletePlaylistSongEntries(list);
        deletePlaylistSongOrderEntries(list);
        PlaylistSortPrefs.clearSortForPlaylists(list);
        return deletePlaylistEntries;
    }

    /**
     * Removes a song matched by its concat key from every playlist at once, together with any
     * custom order rows for the removed tracks.
     */
    public void deleteSongInPlaylist(String concatKey) {
        if (!TextUtils.isEmpty(concatKey)) {
            String whereClause;
            String[] whereArgs;
            try {
                SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
                whereClause = ConcatKeyUtil.getConcatKeyDurationExprV2() + " = ?";
                whereArgs = new String[]{concatKey};
                // The order rows go first because the subquery finds them through
                // def_playlist_song rows that the next statement deletes; run in the other order,
                // the order rows would be left behind.
                writableDatabase.execSQL("DELETE FROM def_playlist_song_order WHERE playlist_song_id IN (SELECT _id FROM def_playlist_song WHERE " + whereClause + ")", whereArgs);
                // The same where clause and argument are reused so that both statements target
                // exactly the same tracks.
                writableDatabase.delete("def_playlist_song", whereClause, whereArgs);
            } catch (SQLException e) {
                PlaylistOperationException playlistOperationException = new PlaylistOperationException("SQLException occured while executing deleteSongInPlaylist() ", e);
                LogHelper.logWarn(tag, playlistOperationException, "SQLException occured while executing deleteSongInPlaylist() ");
                CrashReporterHolder.reporter.report(playlistOperationException);
            }
        }
    }

    /**
     * Returns the playlist only when id and name both match and it is flagged is_migrated = 1;
     * otherwise returns null, as it also does for empty arguments or an SQL error.
     */
    public PiPlaylistDAO getPlaylistByIdAndName(String playlistId, String playlistName) {
        if (TextUtils.isEmpty(playlistId) || TextUtils.isEmpty(playlistName)) {
            return null;
        }
        Cursor cursor = null;
        PiPlaylistDAO piPlaylistDAO = null;
        try {
            SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
            String[] selectionArgs = new String[]{playlistId, playlistName, String.valueOf(1)};
            // The migration flag is bound as the string "1", following the same pattern as
            // getPlaylistInfoCursor.
            cursor = readableDatabase.query("def_playlist", new String[]{"_id", "playlist_name"}, "_id = ? AND playlist_name = ? AND is_migrated = ? ", selectionArgs, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                PiPlaylistDAOBuilder daoBuilder = new PiPlaylistDAOBuilder();
                daoBuilder.setPlaylistId(cursor.getLong(cursor.getColumnIndex("_id")));
                daoBuilder.setPlaylistName(cursor.getString(cursor.getColumnIndex("playlist_name")));
                piPlaylistDAO = daoBuilder.build();
            }
        } catch (SQLException e) {
            PlaylistOperationException playlistOperationException = new PlaylistOperationException("SQLException occurred while executing getPlaylistByIdAndName() ", e);
            LogHelper.logWarn(tag, playlistOperationException, "SQLException occurred while executing getPlaylistByIdAndName() ");
            CrashReporterHolder.reporter.report(playlistOperationException);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return piPlaylistDAO;
    }

    /**
     * Looks up a playlist by exact name and returns its row id, or -1 if none is found, the name
     * is empty or the query fails. createPlaylist and renamePlaylist use this value to reject
     * duplicate names.
     */
    public long getPlaylistId(String playlistName) {
        if (TextUtils.isEmpty(playlistName)) {
            return -1;
        }
        long playlistRowId = -1;
        Cursor cursor = null;
        try {
            // When more than one row matches, the first row in the case-insensitive name order is
            // used.
            cursor = this.dbHelper.getReadableDatabase().query("def_playlist", new String[]{"_id"}, "playlist_name = ?", new String[]{playlistName}, null, null, "playlist_name COLLATE NOCASE ASC ");
            if (cursor != null && cursor.moveToFirst()) {
                playlistRowId = cursor.getLong(0);
            }
        } catch (SQLException e) {
            PlaylistOperationException playlistOperationException = new PlaylistOperationException("SQLException occured while executing getPlaylistID() ", e);
            LogHelper.logWarn(tag, playlistOperationException, "SQLException occured while executing getPlaylistID() ");
            CrashReporterHolder.reporter.report(playlistOperationException);
        } finally {
            MediaUtils.closeCursor(cursor);
        }
        return playlistRowId;
    }

    /**
     * Returns an open cursor over migrated playlists that the caller must close, or null on an SQL
     * error; sortOrder goes straight into ORDER BY, and null gives SQLite's default order.
     */
    public Cursor getPlaylistInfoCursor(String sortOrder) {
        Cursor cursor = null;
        try {
            cursor = this.dbHelper.getReadableDatabase().query("def_playlist", new String[]{"_id", "playlist_name"}, "is_migrated = ?", new String[]{String.valueOf(1)}, null, null, sortOrder);
        } catch (SQLException e) {
            PlaylistOperationException playlistOperationException = new PlaylistOperationException("SQLException occured while executing getPlaylistInfoCursor() ", e);
            LogHelper.logWarn(tag, playlistOperationException, "SQLException occured while executing getPlaylistInfoCursor() ");
            CrashReporterHolder.reporter.report(playlistOperationException);
        }
        return cursor;
    }

    /**
     * Returns an open cursor of song_id values in insertion order, which follows the date_added
     * offsets set by buildSongValues; the caller must close it. Returns null for an empty id or on
     * an error.
     */
    public Cursor getSongIdsInPlaylist(String playlistId) {
        if (TextUtils.isEmpty(playlistId)) {
            return null;
        }
        try {
            return this.dbHelper.getReadableDatabase().query("def_playlist_song", new String[]{"song_id"}, "playlist_id = ?", new String[]{playlistId}, null, null, "date_added");
        } catch (SQLException e) {
            LogHelper.logError(tag, "SQLException occurred while executing getSongIdListUnderPlaylist() ", e);
            CrashReporterHolder.reporter.report(e);
            return null;
        }
    }

    /**
     * Returns file paths, not Song objects, for the playable local tracks of a playlist in
     * playlist sort order. YouTube tracks are never included because getPlaylistSongPairs filters
     * on source = local.
     */
    public List getLocalSongsInPlaylist(Context context, String playlistId) {
        List songs = new ArrayList();
        if (context == null || TextUtils.isEmpty(playlistId)) {
            return songs;
        }
        List playlistSongPairs = getPlaylistSongPairs(playlistId, SortOrderBuilder.buildSongOrderClause("playlist"));
        if (playlistSongPairs.isEmpty()) {
            return songs;
        }
        // Keys are deduplicated before lookup, but the loop below walks every pair, so a song
        // added twice still yields its path twice.
        List concatKeys = new ArrayList();
        Iterator keyIterator = playlistSongPairs.iterator();
        while (keyIterator.hasNext()) {
            String concatKey = ((PlaylistSongPair) keyIterator.next()).getConcatKey();
            if (!concatKeys.contains(concatKey)) {
                concatKeys.add(concatKey);
            }
        }
        // One batch lookup maps every stored concat key to the current device song id; a key with
        // no match gives no id, and that track is skipped.
        Map concatKeyToSongIdMap = ConcatKeyUtil.getConcatKeyToSongIdMap(context, concatKeys);
        Iterator pairIterator = playlistSongPairs.iterator();
        while (pairIterator.hasNext()) {
            PlaylistSongPair playlistSongPair = (PlaylistSongPair) pairIterator.next();
            // Tracks whose song no longer resolves, or that the app excludes, are dropped
            // silently.
            String songId = (String) concatKeyToSongIdMap.get(playlistSongPair.getConcatKey());
            if (!TextUtils.isEmpty(songId) && !MyApplicationHelper.getInstance().getSongExclusions().isExcluded(songId)) {
                // The path comes from the selection map, so a resolved song that is not in that
                // map is also dropped.
                Song song = (Song) SelectionState.getSelectedMap().get(songId);
                if (song != null) {
                    songs.add(song.getPath());
                }
            }

        }
        return songs;
    }

    /**
     * Builds the playable track list for a playlist as a mixed list of SongRecord objects for
     * local tracks and YoutubeMetaData objects for YouTube tracks, kept in playlist sort order.
     * Returns null for an empty id and an empty list when the playlist has no tracks.
     */
    public List getPlaylistSongs(Context context, String playlistId) {
        if(TextUtils.isEmpty(playlistId))
            return null;
        List songs = new ArrayList();
        List playlistSongTuples = getPlaylistSongTuples(playlistId, SortOrderBuilder.buildSongOrderClause("playlist"));
        if (!playlistSongTuples.isEmpty()) {
            List localConcatKeys = new ArrayList();
            List youtubeIds = new ArrayList();
            Iterator tupleIterator = playlistSongTuples.iterator();
            while (tupleIterator.hasNext()) {
                PlaylistSongInfo playlistSongInfo = (PlaylistSongInfo) tupleIterator.next();
                String concatKey = playlistSongInfo.getConcatKey();
                // Source values are compared ignoring case; tracks with any other source are
                // skipped in both passes.
                if (playlistSongInfo.getSource().equalsIgnoreCase("local")) {
                    if (!localConcatKeys.contains(concatKey)) {
                        localConcatKeys.add(concatKey);
                    }
                } else if (playlistSongInfo.getSource().equalsIgnoreCase("youtube")) {
                    youtubeIds.add(playlistSongInfo.getYoutubeId());
                }
            }
            Map concatKeyToSongIdMap = ConcatKeyUtil.getConcatKeyToSongIdMap(context, localConcatKeys);
            // YouTube metadata is fetched in one batch from the YouTube metadata table instead of
            // being queried per track.
            Map idToYoutubeMetadata = YoutubeMetadataDao.getInstance(context).getIdToYoutubeMetadata(youtubeIds);
            Iterator songIterator = playlistSongTuples.iterator();
            while (songIterator.hasNext()) {
                PlaylistSongInfo songInfo = (PlaylistSongInfo) songIterator.next();
                String playlistSongId = songInfo.getPlaylistSongId();
                SongRecord songRecord;
                if (songInfo.getSource().equalsIgnoreCase("local")) {
                    // A key that does not resolve gives a null songId; buildSongFilter returning
                    // null then drops the track.
                    String songId = (String) concatKeyToSongIdMap.get(songInfo.getConcatKey());
                    if (!MyApplicationHelper.getInstance().getSongExclusions().isExcluded(songId)) {
                        if ((songRecord = SongsUtil.buildSongFilter(playlistSongId, songId)) != null) {
                            songs.add(songRecord);
                        }
                    }
                } else if (songInfo.getSource().equalsIgnoreCase("youtube")) {
                    YoutubeMetaData youtubeMetaData = (YoutubeMetaData) idToYoutubeMetadata.get(songInfo.getYoutubeId());
                    if (youtubeMetaData != null) {
                        // The playlist song row id is set on the metadata so that
                        // removeSongFromPlaylist and persistCustomSongOrder can find this track's
                        // row later.
                        youtubeMetaData.setPlaylistSongId(playlistSongId);
                        songs.add(youtubeMetaData);
                    }
                }
            }
        }
        return songs;
    }

    /**
     * Despite its name, this returns ids in playlist order: device song ids for local tracks that
     * resolve and are not excluded, and raw video ids for YouTube tracks, which are added without
     * any resolution or exclusion check.
     */
    public List getPlaylistSongPaths(Context context, String playlistId) {
        List songIds = new ArrayList();
        if (TextUtils.isEmpty(playlistId)) {
            return songIds;
        }
        List playlistSongTuples = getPlaylistSongTuples(playlistId, SortOrderBuilder.buildSongOrderClause("playlist"));
        if (playlistSongTuples.isEmpty()) {
            return songIds;
        }
        List localConcatKeys = new ArrayList();
        Iterator tupleIterator = playlistSongTuples.iterator();
        while (tupleIterator.hasNext()) {
            PlaylistSongInfo playlistSongInfo = (PlaylistSongInfo) tupleIterator.next();
            String concatKey = playlistSongInfo.getConcatKey();
            if (playlistSongInfo.getSource().equalsIgnoreCase("local") && !localConcatKeys.contains(concatKey)) {
                localConcatKeys.add(concatKey);
            }
        }
        Map concatKeyToSongIdMap = ConcatKeyUtil.getConcatKeyToSongIdMap(context, localConcatKeys);
        Iterator songIterator = playlistSongTuples.iterator();
        while (songIterator.hasNext()) {
            PlaylistSongInfo songInfo = (PlaylistSongInfo) songIterator.next();
            String songId;
            if (songInfo.getSource().equalsIgnoreCase("local")) {
                songId = (String) concatKeyToSongIdMap.get(songInfo.getConcatKey());
                if (!TextUtils.isEmpty(songId) && !MyApplicationHelper.getInstance().getSongExclusions().isExcluded(songId)) {
                    songIds.add(songId);
                }
            } else if (songInfo.getSource().equalsIgnoreCase("youtube")) {
                // The YouTube id is taken straight from the stored row, so it is added even when
                // no metadata is cached for it.
                songId = songInfo.getYoutubeId();
                songIds.add(songId);
            }
        }
        return songIds;
    }

    /**
     * Replaces a playlist's custom order with the order of the given list, position 1 for the
     * first item upward; for example, items A, B and C get song_order 1, 2 and 3. The delete and
     * the inserts share one transaction, so on any failure the previous order stays.
     */
    public void persistCustomSongOrder(String playlistId, List songs) {
        LogHelper.logInfo(tag, "persistPlaylistCustomSongOrder() called with: playlistId = [" + playlistId + "]");
        if (!TextUtils.isEmpty(playlistId) && songs != null && !songs.isEmpty()) {
            // SQL logging on the helper is enabled only for the duration of this method and
            // switched off again in finally.
            this.dbHelper.setLoggingEnabled(true);
            SQLiteDatabase db = null;
            try {
                db = this.dbHelper.getWritableDatabase();
                db.beginTransaction();
                // All earlier order rows for the playlist are removed first, so the new positions
                // never mix with old ones.
                db.delete("def_playlist_song_order", "playlist_id = ?", new String[]{playlistId});
                int i = 0;
                for (Object item : songs) {
                    AdIdProvider adIdProvider = (AdIdProvider) item;
                    i++;
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("playlist_id", playlistId);
                    contentValues.put("playlist_song_id", adIdProvider.getAdId());
                    // Positions start at 1; tracks without a row here are read back as
                    // Integer.MAX_VALUE by the read queries.
                    contentValues.put("song_order", Integer.valueOf(i));
                    // song_id defaults to "-1" for items that are neither a SongRecord nor
                    // YoutubeMetaData.
                    String songId = String.valueOf(-1);
                    if (adIdProvider instanceof SongRecord) {
                        songId = ((SongRecord) adIdProvider).getIdentifier();
                    } else if (adIdProvider instanceof YoutubeMetaData) {
                        songId = ((YoutubeMetaData) adIdProvider).getVideoId();
                    }
                    contentValues.put("song_id", songId);
                    db.insert("def_playlist_song_order", null, contentValues);
                }
                db.setTransactionSuccessful();
            }
            catch (Exception e) {
                PlaylistOperationException playlistOperationException = new PlaylistOperationException("Exception occurred while executing persistPlaylistCustomSongOrder() ", e);
                LogHelper.logWarn(tag, playlistOperationException, "Exception occurred while executing persistPlaylistCustomSongOrder() ");
                CrashReporterHolder.reporter.report(playlistOperationException);
            }
            finally {
                endDbTransaction(db);
                this.dbHelper.setLoggingEnabled(false);
            }
        }
    }

    /**
     * Removes a single track row by its playlist song id and returns the number of rows deleted,
     * or -1 for empty arguments or an SQL error.
     */
    public int removeSongFromPlaylist(String playlistId, String playlistSongId) {
        int delete = -1;
        if (!TextUtils.isEmpty(playlistId) && !TextUtils.isEmpty(playlistSongId)) {
            try {
                SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
                String[] whereArgs = new String[]{playlistSongId};
                // The track is matched only by playlistSongId; playlistId is used only for the
                // timestamp update below.
                delete = writableDatabase.delete("def_playlist_song", "_id = ? ", whereArgs);

                // The playlist is marked modified even when no track row matched.
                updatePlaylistModificationTime(playlistId);
                // The order row of the removed track is deleted too; the remaining positions keep
                // their numbers, with a gap.
                writableDatabase.delete("def_playlist_song_order", "playlist_song_id = ? ", whereArgs);
            } catch (SQLException e) {
                PlaylistOperationException playlistOperationException = new PlaylistOperationException("SQLException occurred while executing removeSongFromPlaylist() ", e);
                LogHelper.logWarn(tag, playlistOperationException, "SQLException occurred while executing removeSongFromPlaylist() ");
                CrashReporterHolder.reporter.report(playlistOperationException);
            }
        }
        return delete;
    }

    /**
     * Returns -1 for empty arguments or an SQL error, 0 when another playlist, or the same one,
     * already has newName, and otherwise the number of rows renamed.
     */
    public int renamePlaylist(String playlistId, String newName) {
        if (TextUtils.isEmpty(playlistId) || TextUtils.isEmpty(newName)) {
            return -1;
        }
        // A playlist with the new name already exists
        if (getPlaylistId(newName) != -1) {
            return 0;
        }
        try {
            SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
            long currentTimeMillis = System.currentTimeMillis();
            ContentValues contentValues = new ContentValues();
            contentValues.put("playlist_name", newName);
            contentValues.put("modified_date", Long.valueOf(currentTimeMillis));
            // Renaming also refreshes modified_date; created_date is left unchanged.
            return writableDatabase.update("def_playlist", contentValues, "_id = ? ", new String[]{playlistId});
        } catch (SQLException e) {
            PlaylistOperationException playlistOperationException = new PlaylistOperationException("SQLException occured while executing renamePlaylist() ", e);
            LogHelper.logWarn(tag, playlistOperationException, "SQLException occured while executing renamePlaylist() ");
            CrashReporterHolder.reporter.report(playlistOperationException);
            return -1;
        }
    }

    /**
     * Splits the concat keys into chunks and sums the per-chunk update counts; an empty list
     * returns 0 without touching the database.
     */
    public int updateAlbumNameForSongs(List list, String newAlbumName) {
        LogHelper.logInfo(tag, "updateAlbumNameForSongs() :: concatKeyList : [" + list + "], newAlbumName : [" + newAlbumName + "]");
        if (list.isEmpty()) {
            return 0;
        }
        int total = 0;
        // Updates the keys in chunks of at most 999 per statement
        for (int start = 0; start < list.size(); start += 999) {
            int end = start + 999;
            if (end >= list.size()) {
                end = list.size();
            }
            // subList is a view of the caller's list, so the list must not change while the
            // updates run.
            total += updateAlbumNameForSongsInBatch(list.subList(start, end), newAlbumName);
        }
        return total;
    }

    /**
     * Renames the song and/or album on every track row in every playlist that matches the concat
     * key, and returns the number of rows changed; it returns 0 for an empty key or an
     * SQLiteException.
     */
    public int updateSongMetaData(String concatKey, String songName, String albumName) {
        LogHelper.logInfo(tag, "updateSongMetaDataInPlaylist() :: concatKey : [" + concatKey + "], songName : [" + songName + "], albumName : [" + albumName + "]");
        if (TextUtils.isEmpty(concatKey)) {
            return 0;
        }
        ContentValues contentValues = new ContentValues();
        // Empty values are left out, so only the fields the caller actually supplied are
        // overwritten, and each of them is trimmed first.
        if (!TextUtils.isEmpty(songName)) {
            contentValues.put("song_name", songName.trim());
        }
        if (!TextUtils.isEmpty(albumName)) {
            contentValues.put("album_name", albumName.trim());
        }
        try {
            // The key is compared with the concat key expression computed from each row, as in
            // deleteSongInPlaylist.
            return this.dbHelper.getWritableDatabase().update("def_playlist_song", contentValues, ConcatKeyUtil.getConcatKeyDurationExprV2() + " = ? ", new String[]{concatKey});
        } catch (SQLiteException e) {
            LogHelper.logWarn(tag, e, "SQLException occurred while executing updateSongMetaDataInPlaylist() ");
            CrashReporterHolder.reporter.report(e);
            return 0;
        }
    }
}
