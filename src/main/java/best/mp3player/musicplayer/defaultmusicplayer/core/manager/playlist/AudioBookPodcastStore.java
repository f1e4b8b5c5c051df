/*
 * Keeps the audiobook and podcast flags and resume positions of tracks in the def_song_info table,
 * reached through the shared DatabaseHandler. Writes find a row by comparing the legacy concat-key
 * SQL expression with Song.getDescription(). Reads return that key with lastplayed_location and
 * then resolve keys to song ids through ConcatKeyUtil. The add methods take ids that must already
 * be in SelectionState's selected map, and the remove methods take HistorySong items. Each write
 * batch runs in one transaction, and a batch that changes at least one row clears PlayerListStore
 * and notifies QueueNotifier observers.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerListStore;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.TrackIdStore;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ConcatKeyUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.HistorySong;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.youtube.metadata.SongMetaData;
import best.mp3player.musicplayer.defaultmusicplayer.core.notifiers.QueueNotifier;
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.selection.SelectionState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AudioBookPodcastStore {
    private static final String TAG = LogHelper.toLogTag("AudioBookPodcastDAL");

    /**
     * Double-checked singleton: volatile makes the instance built inside the lock visible to
     * threads that read it without locking.
     */
    private static volatile AudioBookPodcastStore instance;
    private DatabaseHandler dbHelper;

    /**
     * The context is not stored here; it is passed to DatabaseHandler.getInstance, which builds
     * the helper only on its first call.
     */
    private AudioBookPodcastStore(Context context) {
        dbHelper = DatabaseHandler.getInstance(context);
    }

    /**
     * Returns concat key to lastplayed_location for every row whose is_audiobook column (type
     * "audiobooks") or is_podcast column (type "podcasts") is 1. On SQLiteException the error is
     * logged and reported, and the map keeps the rows read before it. The cursor is closed in
     * every case.
     */
    private Map getLastPlayedMap(String type) {
        Map concatKeyToLastPlayedMap = new HashMap();
        String[] querySelectColumns = new String[]{ConcatKeyUtil.getConcatKeyLegacyExpr(), "lastplayed_location"};
        String whereClause = null;
        if (type.equals("audiobooks")) {
            whereClause = "is_audiobook = ? ";
        } else if (type.equals("podcasts")) {
            whereClause = "is_podcast = ? ";
        }
        String[] whereValues = new String[]{String.valueOf(1)};
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query("def_song_info", querySelectColumns, whereClause, whereValues, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String concatKey = cursor.getString(0);
                    long lastPlayedTime = (long) cursor.getLong(1);

                    // When a key appears on two rows, the later row's value replaces the earlier
                    // one.
                    concatKeyToLastPlayedMap.put(concatKey, lastPlayedTime);
                }
            }
        } catch (final SQLiteException ex) {
            LogHelper.logError(TAG, "SQLiteException occured while executing getConcatKeyToLastPlayedAudiobookPodcast");
            CrashReporterHolder.INSTANCE.recordException(ex);
        } finally {
            MediaUtils.closeCursor(cursor);
        }
        return concatKeyToLastPlayedMap;
    }

    /**
     * Only the first caller's context is used; later calls get the same instance whatever context
     * they pass.
     */
    public static AudioBookPodcastStore getInstance(Context context) {
        if (instance == null) {
            synchronized (AudioBookPodcastStore.class) {
                if (instance == null) {
                    instance = new AudioBookPodcastStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * Same as getLastPlayedMap, but it also requires song_name to contain searchText anywhere, by
     * wrapping it in % wildcards: searching "intro" binds "%intro%".
     */
    private Map getMatchedLastPlayedMap(String contenttype, String searchText) {
        Map concatKeyToLastPlayedMap = new HashMap();
        String[] querySelectColumns = new String[]{ConcatKeyUtil.getConcatKeyLegacyExpr(), "lastplayed_location"};
        StringBuilder whereClause = new StringBuilder();
        if (contenttype.equals("audiobooks")) {
            whereClause.append("is_audiobook = ? ");
        } else if (contenttype.equals("podcasts")) {
            whereClause.append("is_podcast = ? ");
        }
        whereClause.append(" AND song_name LIKE ? ");
        String[] whereValues = new String[]{String.valueOf(1), new StringBuilder().append("%").append(searchText).append("%").toString()};
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query("def_song_info", querySelectColumns, whereClause.toString(), whereValues, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    concatKeyToLastPlayedMap.put(cursor.getString(0), cursor.getLong(1));
                }
            }
        } catch (final SQLiteException ex) {
            LogHelper.logError(TAG, "SQLiteException occured while executing getMatchedConcatKeyToLastPlayedAudiobookPodcast");
            CrashReporterHolder.INSTANCE.recordException(ex);
        } finally {
            MediaUtils.closeCursor(cursor);
        }
        return concatKeyToLastPlayedMap;
    }

    /**
     * Sets the audiobook flag and clears the podcast flag for each selected id, and returns how
     * many distinct ids were written. Each id is first updated by concat key; a new row with the
     * track's label, duration, size and album is inserted only when no row matches. Ids missing
     * from SelectionState's selected map are skipped. Any exception makes the method return 0, and
     * one thrown before setTransactionSuccessful also rolls back every row of the batch.
     */
    public int addToAudioBook(List<String> list) {
        int addedCount = 0;
        List newlyAddedIds = new ArrayList();
        Set processedSongs = new HashSet();
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            for (String id : list) {
                Song songObject = SelectionState.instance.getSelectedMap().get(id);
                if (songObject != null) {
                    ContentValues contentValues = new ContentValues();
                    // An id that was already processed is skipped
                    if (processedSongs.contains(id)) {
                        continue;
                    } else {
                        // Because the id is recorded here, a repeated id is written and counted
                        // once: the list [a, a, b] yields at most 2.
                        processedSongs.add(id);
                    }
                    contentValues.put("is_audiobook", 1);
                    contentValues.put("is_podcast", 0);
                    LogHelper.logInfo(TAG, "addToAudioBook() :: Trying update for song id " + id);
                    // update returns the number of matched rows. A result of 0 means no
                    // def_song_info row has this concat key yet, so the insert below runs with
                    // both flags already in contentValues.
                    if (db.update("def_song_info", contentValues,
                            ConcatKeyUtil.getConcatKeyLegacyExpr() + " = ? ",
                            new String[]{songObject.getDescription()}) == 0) {
                        LogHelper.logInfo(TAG, "addToAudioBook() :: Update Failed for " + id +
                                ".Trying insert ");
                        contentValues.put("song_name", songObject.getLabel());
                        contentValues.put("duration", songObject.getDuration());
                        contentValues.put("file_size", songObject.getFileSize());
                        contentValues.put("album_name", songObject.getAlbumName());
                        // insert returns the new row id, or -1 when it fails, for example on a
                        // clash with the UNIQUE (file_size, duration, song_name, youtube_id)
                        // constraint. A failed insert is not counted.
                        long resumePosition = db.insert("def_song_info", null, contentValues);
                        if (resumePosition != -1) {
                            newlyAddedIds.add(id);
                            LogHelper.logInfo(TAG, "addToAudioBook() :: Insert Successful for song ID " + id);
                        }
                        continue;
                    } else {
                        newlyAddedIds.add(id);
                        LogHelper.logInfo(TAG, "addToAudioBook() :: Update Successful for song ID " + id);
                    }
                }
            }
            // Marks the batch for commit. The rows are written when endTransaction runs in
            // finally, after the notifications below.
            db.setTransactionSuccessful();
            // The written ids go to TrackIdStore.addIds even when the list is empty.
            // removeBlockedIds is applied to the same ids only when at least one was written.
            TrackIdStore.getInstance().addIds(newlyAddedIds);
            if (!newlyAddedIds.isEmpty()) {
                // Cached player lists are cleared and queue observers are notified only when some
                // row was written, so a batch that writes nothing triggers no refresh.
                PlayerListStore.getInstance().clearAll();
                QueueNotifier.getInstance().markChanged();
                QueueNotifier.getInstance().notifyObservers();
                addedCount = newlyAddedIds.size();
                TrackIdStore.getInstance().removeBlockedIds(newlyAddedIds);
            }
        } catch (Exception e) {
            LogHelper.logWarn(TAG, e, "addToAudioBook --> Exception while adding list of tracks to " +
                    "audio books");
            CrashReporterHolder.INSTANCE.recordException(e);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return addedCount;
    }


    /**
     * Podcast counterpart of addToAudioBook. It sets is_podcast and clears is_audiobook, and uses
     * the same update-then-insert order and the same counting.
     */
    public int addToPodcast(List<String> list) {
        int addedCount = 0;
        List newlyAddedIds = new ArrayList();
        Set processedSongs = new HashSet();
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            for (String id : list) {
                Song songObject = SelectionState.instance.getSelectedMap().get(id);
                if (songObject != null) {
                    ContentValues contentValues = new ContentValues();
                    if (processedSongs.contains(id)) {
                        continue;
                    } else {
                        processedSongs.add(id);
                    }
                    contentValues.put("is_podcast", 1);
                    contentValues.put("is_audiobook", 0);
                    if (db.update("def_song_info", contentValues,
                            ConcatKeyUtil.getConcatKeyLegacyExpr() + " = ? ",
                            new String[]{songObject.getDescription()}) == 0) {
                        // Unlike addToAudioBook, the inserted name comes from getSongTitle rather
                        // than getLabel.
                        contentValues.put("song_name", songObject.getSongTitle());
                        contentValues.put("duration", songObject.getDuration());
                        contentValues.put("file_size", songObject.getFileSize());
                        contentValues.put("album_name", songObject.getAlbumName());
                        // As in addToAudioBook, a -1 result leaves the id out of the count.
                        long id1 = db.insert("def_song_info",
                                null, contentValues);
                        if (id1 != -1) {
                            newlyAddedIds.add(id);
                        }
                        Log.i(TAG, "addToPodcast: id " + id1);
                    } else {
                        newlyAddedIds.add(id);
                    }
                }
            }
            db.setTransactionSuccessful();
            // Written ids go to TrackIdStore.addBlockedIds, and removeIds is applied only when
            // some id was written, which reverses the pairing used in addToAudioBook.
            TrackIdStore.getInstance().addBlockedIds(newlyAddedIds);
            if (!newlyAddedIds.isEmpty()) {
                PlayerListStore.getInstance().clearAll();
                QueueNotifier.getInstance().markChanged();
                QueueNotifier.getInstance().notifyObservers();
                addedCount = newlyAddedIds.size();
                TrackIdStore.getInstance().removeIds(newlyAddedIds);
            }
        } catch (Exception e) {
            LogHelper.logWarn(TAG, e, "addToAudioBook --> Exception while adding list of tracks to " +
                    "podcast.");
            CrashReporterHolder.INSTANCE.recordException(e);
        } finally {
            // endTransaction commits if setTransactionSuccessful was reached and rolls back
            // otherwise.
            if (db != null)
                db.endTransaction();
        }
        return addedCount;
    }

    /**
     * Returns song id to lastplayed_location for tracks flagged with mediaType ("audiobooks" or
     * "podcasts"). Concat keys from the table are resolved to song ids with ConcatKeyUtil, and
     * keys it does not return are left out, so the result can hold fewer entries than there are
     * flagged rows. If two keys resolve to the same song id, the later entry in iteration order
     * wins.
     */
    public HashMap getSongNamesByType(Context context, String mediaType) {
        HashMap songList = new HashMap();
        Map concatKeyToLastPlayedMap = getLastPlayedMap(mediaType);
        if (!concatKeyToLastPlayedMap.isEmpty()) {
            List concatKeys = new ArrayList(concatKeyToLastPlayedMap.keySet());
            Map<String, String> songDetailMap = ConcatKeyUtil.getConcatKeyToSongIdMap(context, concatKeys);
            if (!songDetailMap.isEmpty()) {
                for (Map.Entry<String, String> entry : songDetailMap.entrySet()) {
                    String concatKey = entry.getKey();
                    songList.put(entry.getValue(), concatKeyToLastPlayedMap.get(concatKey));
                }
            }
        }
        return songList;
    }

    /**
     * Reads lastplayed_location for one concat key and returns it as an int. When no row matches
     * or the query throws, the result is 0, the same as the column default, so a missing row looks
     * like a track at position 0. When several rows match, only the first is read.
     */
    public  int getLastPlayedLocation (String str) {
        int count = 0;
        Cursor query = null;
        try {
            query = dbHelper.getReadableDatabase().query(
                    "def_song_info",
                    new String[]{
                            "lastplayed_location"},
                    ConcatKeyUtil.getConcatKeyLegacyExpr() +
                            " = ?", new String[]{str},
                    null, null, null, null);
            if (query != null && query.getCount() > 0) {
                query.moveToFirst();
                count = query.getInt(query.getColumnIndex("lastplayed_location"));
            }
        } catch (Exception ex) {
            LogHelper.logWarn(TAG, ex, "Exception while executing getLastPlayedLocation " +
                    "concatKey : "+str);
            CrashReporterHolder.INSTANCE.recordException(ex);
        } finally {
            MediaUtils.closeCursor(query);
        }
        return count;
    }

    /**
     * Search variant of getSongNamesByType: only rows whose song_name contains searchText are
     * resolved, with the same key-to-id mapping and the same dropping of unresolved keys.
     */
    public HashMap getMatchedSongNames(Context context, String mediaType, String searchText) {
        HashMap songList = new HashMap();
        Map concatKeyToLastPlayedMap = getMatchedLastPlayedMap(mediaType, searchText);
        if (!concatKeyToLastPlayedMap.isEmpty()) {
            List concatKeys = new ArrayList(concatKeyToLastPlayedMap.keySet());
            Map<String, String> songDetailMap = ConcatKeyUtil.getConcatKeyToSongIdMap(context, concatKeys);
            if (!songDetailMap.isEmpty()) {
                for (Map.Entry<String, String> entry : songDetailMap.entrySet()) {
                    String concatKey = entry.getKey();
                    songList.put(entry.getValue(), concatKeyToLastPlayedMap.get(concatKey));
                }
            }
        }
        return songList;
    }

    /**
     * Clears is_audiobook for each item and returns the items whose row was found; is_podcast and
     * the row itself are kept. Each item must be a HistorySong, because any other type throws
     * ClassCastException, which is caught and logged and ends the loop. Duplicate items are
     * detected through SongMetaData equality.
     */
    public List removeFromAudioBook(List<SongMetaData> list) {
        List deletedSongs = new ArrayList();
        Set processedSongs = new HashSet();
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            for (SongMetaData item : list) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("is_audiobook", 0);
                if (processedSongs.contains(item)) {
                    continue;
                } else {
                    processedSongs.add(item);
                }
                Song songObject = (HistorySong) item;
                String songId = songObject.getIdentifier();
                String concatKey = songObject.getDescription();
                if (db.update("def_song_info",
                        contentValues,
                        ConcatKeyUtil.getConcatKeyLegacyExpr() + " = ? ",
                        new String[]{concatKey}) != 0) {
                    deletedSongs.add(item);
                    // The track id is removed from TrackIdStore as soon as its row changes, inside
                    // the loop and before the transaction commits.
                    TrackIdStore.getInstance().removeId(songId);
                } else {
                    LogHelper.logWarn(TAG, "removeFromAudiobook: failed to remove from" +
                            " audiobook song id " + songId);
                }
            }
        } catch (Exception e) {
            LogHelper.logWarn(TAG, e, "removeFromAudiobook --> Exception while removing a" +
                    " track from audiobook.");
            CrashReporterHolder.INSTANCE.recordException(e);
        } finally {
            if (db != null) {
                // Success is marked in finally, so rows updated before an exception are still
                // committed by endTransaction, and the refresh below also runs after an exception.
                db.setTransactionSuccessful();
                if (!deletedSongs.isEmpty()) {
                    PlayerListStore.getInstance().clearAll();
                    QueueNotifier.getInstance().markChanged();
                    QueueNotifier.getInstance().notifyObservers();
                }
                db.endTransaction();
            }
        }
        return deletedSongs;
    }

    /**
     * Podcast counterpart of removeFromAudioBook: it clears is_podcast and calls
     * TrackIdStore.removeBlockedId for each changed row. Here success is marked inside try, so an
     * exception, including a failed HistorySong cast, rolls back every update made so far.
     */
    public List removeFromPodcast(List<SongMetaData> list) {
        List deletedSongs = new ArrayList();
        Set processedSongs = new HashSet();
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            for (SongMetaData item : list) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("is_podcast", 0);
                if (processedSongs.contains(item)) {
                    continue;
                } else {
                    processedSongs.add(item);
                }
                Song songObject = (HistorySong) item;
                String songId = songObject.getIdentifier();
                String concatKey = songObject.getDescription();
                if (db.update("def_song_info",
                        contentValues,
                        ConcatKeyUtil.getConcatKeyLegacyExpr() + " = ? ",
                        new String[]{concatKey}) != 0) {
                    deletedSongs.add(item);
                    TrackIdStore.getInstance().removeBlockedId(songId);
                } else {
                    LogHelper.logWarn(TAG, "removeFromPodcast: failed to remove from podcast " +
                            "song id " + songId);
                }
            }
            db.setTransactionSuccessful();
            if (!deletedSongs.isEmpty()) {
                PlayerListStore.getInstance().clearAll();
                QueueNotifier.getInstance().markChanged();
                QueueNotifier.getInstance().notifyObservers();
            }
        } catch (Exception e) {
            LogHelper.logWarn(TAG, e,
                    "removeFromPodcast --> Exception while removing a track from podcast.");
            CrashReporterHolder.INSTANCE.recordException(e);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return deletedSongs;
    }
}
