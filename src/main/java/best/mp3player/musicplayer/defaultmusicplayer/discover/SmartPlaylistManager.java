/*
 * Reads and writes per-song play statistics and favourite flags through SmartPlaylistDao, and
 * builds the track lists for smart playlists. One process-wide instance, created by the first
 * getInstance call, holds the DAO, an executor fetched on first use and a main-thread Handler. The
 * most-played, recently-played and favourites lists come from the DAO, while the recently-added
 * list comes from a media cursor checked against the blocked-songs list. Local songs are keyed by
 * ConcatKeyUtil's concat-key SQL expression and other sources by youtube_id, with the now-playing
 * song's source and keys read from NowPlayingState. Background loads run on the shared executor,
 * and postToMain sends work back to the main thread.
 */
package best.mp3player.musicplayer.defaultmusicplayer.discover;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.BaseColumns;
import android.provider.MediaStore.Audio.AudioColumns;
import android.text.TextUtils;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.CursorFactory;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ConcatKeyUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SmartPlaylistType;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.TextUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.DbSongInfo;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.SongInfoFactory;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.SmartPlaylistDao;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.SongsLoadedCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Manager class for handling all smart playlist related db operations like insert, delete, update
 * and select.
 */

public class SmartPlaylistManager {
    private static final String logTag = LogHelper.toLogTag("SmartPlaylistManager");
    /**
     * Volatile so that the double-checked locking in getInstance gives other threads a fully
     * constructed object.
     */
    private static volatile SmartPlaylistManager instance;
    /**
     * Set once in the constructor; every query, insert, update and delete in this class goes
     * through it.
     */
    private SmartPlaylistDao database;
    /**
     * Null until the first executeAsync call, which fetches the shared executor from
     * MyApplicationHelper.
     */
    private ExecutorService executor;
    /**
     * Bound to the main looper, so anything posted through postToMain runs on the UI thread,
     * whatever thread posts it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Private, so the only instance comes from getInstance.
     */
    private SmartPlaylistManager(Context context) {
        database = SmartPlaylistDao.getInstance(context);
    }

    /**
     * Fetches the executor on first use rather than in the constructor, then queues the task and
     * returns before the task runs.
     */
    private void executeAsync(Runnable task) {
        if (executor == null) {
            executor = MyApplicationHelper.getInstance().getExecutor();
        }
        executor.execute(task);
    }

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second check inside the lock stops two racing threads from each building one. Only the
     * context passed on the first call reaches the DAO; contexts passed on later calls are
     * ignored.
     */
    public static SmartPlaylistManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SmartPlaylistManager.class) {
                if (instance == null) {
                    instance = new SmartPlaylistManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * Builds up to tracksLimit song infos from the recently-added cursor, in cursor order. Rows
     * with no title, id or path, and rows whose id is blocked, are skipped and take no position.
     * The limit is tested only after a song is added, so a limit of zero or less still returns one
     * song if any row qualifies. Example: with a limit of 3 and the second row blocked, rows 1, 3
     * and 4 get positions 0, 1 and 2, and then the loop stops. A null cursor gives an empty list.
     */
    private List loadRecentlyAdded(Context context, int tracksLimit) {
        List songList = new ArrayList<>();

        Cursor cursor = CursorFactory.getLevelOneCursor(context, "recentlyadded");

        if (cursor != null) {
            // Counts accepted songs only; it is both the position given to each Song and the tally
            // compared with tracksLimit.
            int count = 0;

            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(AudioColumns.TITLE));
                Long id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
                String path = cursor.getString(cursor.getColumnIndex(AudioColumns.DATA));
                String album = TextUtil.unknownAlbumIfNull(cursor.getString(cursor.getColumnIndex(AudioColumns.ALBUM)));
                // The album id, not an art path, is what goes into the song's albumId field
                // below.
                String albumArt = TextUtil.defaultIdIfNull(cursor.getString(cursor.getColumnIndex(AudioColumns.ALBUM_ID)));
                String artist = TextUtil.unknownArtistIfNull(cursor.getString(cursor.getColumnIndex(AudioColumns.ARTIST)));
                Long duration = cursor.getLong(cursor.getColumnIndex(AudioColumns.DURATION));
                // The raw millisecond duration also goes into the Song, alongside this formatted
                // string.
                String durationString = MediaUtils.formatDuration(duration);
                Integer size = cursor.getInt(cursor.getColumnIndex(AudioColumns.SIZE));

                // Songs that are excluded are not added to the list
                if (name != null && id != null && path != null
                        && !MyApplicationHelper.getInstance().getBlockedSongs().isBlocked(String.valueOf(id))) {
                    Song song = new Song(count, id.toString(), name, artist, durationString, path, album, duration, size);
                    song.setAlbumId(albumArt);
                    SongInfoFactory songInfoFactory = new SongInfoFactory();
                    // Every recently-added song info gets the playlist id "-1".
                    songInfoFactory.setPlaylistId("-1");
                    songList.add(songInfoFactory.toSongInfo(song));
                    count++;
                    if (count >= tracksLimit) {
                        break;
                    }
                }
            }
        }

        // Reached after the loop ends normally or breaks at the limit, so the cursor is closed in
        // both cases.
        MediaUtils.closeCursor(cursor);
        return songList;
    }


    /**
     * The task is given this manager along with the load arguments and the callback.
     */
    private Runnable createLoadTask(Context context, SmartPlaylistType playlistType, int tracksLimit, SongsLoadedCallback callback) {
        return new LoadListTask(this, context, playlistType, tracksLimit, callback);
    }

    /**
     * Dispatches by type: the three database-backed types query the DAO, RECENTLY_ADDED reads the
     * media cursor, and any other value returns an empty list. A null type throws
     * NullPointerException at the switch.
     */
    final List getSmartPlaylistTracks(Context context, SmartPlaylistType smartPlaylistType, int tracksLimit) {
        LogHelper.logInfo(logTag, "getSmartPlaylistTracks() :: smartPlaylistType : [" + smartPlaylistType + "], tracksLimit [" + tracksLimit + "]");
        List songList = new ArrayList<>();
        switch (smartPlaylistType) {
            case MOST_PLAYED:
            case RECENTLY_PLAYED:
            case PI_FAVOURITES:
                songList = loadTracksByType(context, smartPlaylistType, tracksLimit);
                break;
            case RECENTLY_ADDED:
                songList = loadRecentlyAdded(context, tracksLimit);
                break;
        }
        return songList;
    }

    /**
     * Hands the limit to the DAO unchanged; how the DAO orders and filters the rows is up to the
     * DAO.
     */
    private List loadTracksByType(Context context, SmartPlaylistType smartPlaylistType, int tracksLimit) {
        LogHelper.logInfo(logTag, "getTrackListBasedOnChoice() :: smartPlaylistType : [" + smartPlaylistType + "], tracksLimit : [" + tracksLimit + "]");
        return database.getSongsUnderSmartPlaylist(context, smartPlaylistType, tracksLimit);
    }

    /**
     * Search for local favourite records with the given concat key
     *
     * @param concatKey concat key
     * @return true if records found else false
     */
    private boolean hasLocalFavourite(String concatKey) {
        // Only whether a row exists matters; no column value is read, so the narrow projection
        // just keeps the query small.
        String[] projection = new String[]{
                "file_size",
                "duration",
                "is_favourite"
        };

        // Uses the same concat-key expression as the update methods, limited to rows whose
        // favourite flag is 1.
        String whereClause = ConcatKeyUtil.getConcatKeyLegacyExpr() + " = ? AND is_favourite = ?";
        String[] selectionArgs = new String[]{concatKey, String.valueOf(1)};
        boolean hasRecord = false;
        Cursor cursor = null;

        try {
            cursor = database.getSongInfoCursor(projection, whereClause, selectionArgs, null, null, null, null);
            // True when at least one row matches; duplicate rows do not change the result.
            if (cursor != null && cursor.getCount() > 0) {
                hasRecord = true;
            }
        } finally {
            MediaUtils.closeCursor(cursor);
        }

        return hasRecord;
    }

    /**
     * The same existence test as hasLocalFavourite, but keyed by youtube_id and run with a null
     * projection.
     */
    private boolean hasYoutubeFavourite(String videoId) {
        String whereClause = "youtube_id = ? AND is_favourite = ?";
        String[] selectionArgs = new String[]{videoId, String.valueOf(1)};

        boolean hasRecord = false;
        Cursor cursor = null;

        try {
            cursor = database.getSongInfoCursor(null, whereClause, selectionArgs, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                hasRecord = true;
            }
        } finally {
            MediaUtils.closeCursor(cursor);
        }

        return hasRecord;
    }

    /**
     * Queues the runnable on the main looper and returns at once, without waiting for it to run.
     */
    final void postToMain(Runnable event) {
        mainHandler.post(event);
    }

    /**
     * Insert a record for the passed song
     *
     * @return true for successful insertion else false
     */
    public boolean insertSongRecord(DbSongInfo songInfo) {
        boolean result = false;
        // Song name and audio source must both be non-empty; otherwise nothing is written and
        // false is returned.
        if (!TextUtils.isEmpty(songInfo.getSongName()) && !TextUtils.isEmpty(songInfo.getAudioSource())) {
            //Construct values to insert
            ContentValues values = new ContentValues();
            values.put("song_name", songInfo.getSongName());
            values.put("album_name", songInfo.getAlbumName());
            values.put("play_count", songInfo.getCount());
            // The insert time is stored as the last-played time.
            values.put("lastplayed_timestamp", System.currentTimeMillis());
            values.put("is_favourite", songInfo.isFavorite());
            values.put("duration", songInfo.getDurationInMs());
            values.put("file_size", songInfo.getFileSize());
            values.put("youtube_id", songInfo.getYoutubeId());
            values.put("source", songInfo.getAudioSource());
            values.put("channel_name", songInfo.getChannelName());

            // Whether the insert succeeded is decided by the DAO's addSongInfo.
            result = database.addSongInfo(values);
        }
        return result;
    }

    /**
     * The audio source check is case-sensitive here, unlike isCurrentFavourite. Every source other than
     * "local" is looked up by youtube_id, using the songId field as the video id.
     */
    public boolean addCurrentToFavourites() {
        //Construct values for update
        ContentValues values = new ContentValues();
        // Only the favourite flag changes; play count and timestamps keep their values.
        values.put("is_favourite", 1);

        String where;
        String[] selectionArgs = new String[1];
        // The key comes from NowPlayingState: the concat key for "local", and for any other
        // source, a null one included, the song id matched against youtube_id.
        if ("local".equals(NowPlayingState.getAudioSource())) {
            where = ConcatKeyUtil.getConcatKeyLegacyExpr() + " = ? ";
            selectionArgs[0] = NowPlayingState.getConcatKey();
        } else {
            selectionArgs[0] = NowPlayingState.getSongId();
            where = "youtube_id = ? ";
        }

        // Updates every matching row and never inserts one, so a song with no record gives false.
        int updatedRecords = database.updateSongInfo(values, where, selectionArgs);
        boolean result = updatedRecords > 0;

        return result;
    }

    /**
     * The argument is matched against the concat-key expression; any matching row counts, whether
     * or not it is a favourite.
     */
    public boolean hasTrackRecord(String displayText) {
        String[] projection = new String[]{
                "file_size",
                "duration"
        };

        String whereClause = ConcatKeyUtil.getConcatKeyLegacyExpr() + " = ? ";
        String[] selectionArgs = new String[]{displayText};
        boolean hasRecord = false;
        Cursor cursor = null;

        try {
            cursor = database.getSongInfoCursor(projection, whereClause, selectionArgs, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                hasRecord = true;
            }
        } finally {
            MediaUtils.closeCursor(cursor);
        }

        return hasRecord;
    }

    /**
     * Deletes every row whose concat key equals the argument; nothing is returned, so a missing
     * row goes unnoticed.
     */
    public void deleteTrackRecord(String displayText) {
        String whereClause = ConcatKeyUtil.getConcatKeyLegacyExpr() + " = ? ";
        String[] selectionArgs = new String[]{displayText};
        database.deleteSongInfo(whereClause, selectionArgs);
    }

    /**
     * Returns the DAO's song ids for the three database-backed types; RECENTLY_ADDED and any other
     * type give an empty list. Unlike getSmartPlaylistTracks, this takes no track limit.
     */
    public List getPlaylistTracks(Context context, SmartPlaylistType smartPlaylistType) {
        List result = new ArrayList<>();
        switch (smartPlaylistType) {
            case MOST_PLAYED:
            case RECENTLY_PLAYED:
            case PI_FAVOURITES:
                result = database.getSmartPlaylistSongIds(context, smartPlaylistType);
                break;
        }
        return result;
    }

    /**
     * Returns at once; the load runs on the shared executor, and the callback is passed to the
     * task with the other arguments.
     */
    public void loadSmartPlaylistAsync(Context context, SmartPlaylistType playlistType, int tracksLimit, SongsLoadedCallback callback) {
        executeAsync(createLoadTask(context, playlistType, tracksLimit, callback));
    }

    /**
     * Find and return the song record having concat key equals the given one
     *
     * @param concatKey concat key of the song record needed
     * @return matching SongInfo record
     */
    public DbSongInfo getSongRecord(String concatKey) {
        // Always returned, even when no row matches; in that case its fields keep whatever the
        // DbSongInfo constructor set.
        DbSongInfo dbSongInfo = new DbSongInfo();
        Cursor cursor = null;
        try {
            String[] projection = new String[]{
                    "file_size",
                    "duration",
                    "play_count",
                    "lastplayed_location"
            };
            String whereClause = ConcatKeyUtil.getConcatKeyLegacyExpr() + " = ? ";
            String[] selectionArgs = new String[]{
                    concatKey
            };
            cursor = database.getSongInfoCursor(projection, whereClause, selectionArgs, null, null, null, null);
            // Only the first matching row is read; other rows with the same key are ignored.
            if (cursor != null && cursor.moveToFirst()) {
                // file_size, duration and lastplayed_location are read as int and play_count as
                // long.
                dbSongInfo.setFileSize(cursor.getInt(cursor.getColumnIndex("file_size")));
                dbSongInfo.setDurationInMs(cursor.getInt(cursor.getColumnIndex("duration")));
                dbSongInfo.setCount(cursor.getLong(cursor.getColumnIndex("play_count")));
                dbSongInfo.setLastPlayedLoc(cursor.getInt(cursor.getColumnIndex("lastplayed_location")));
            }
        } finally {
            MediaUtils.closeCursor(cursor);
        }
        return dbSongInfo;
    }

    /**
     * Method to check whether currently playing song set as Favourite
     *
     * @return true if set as Favourite else false
     */
    public boolean isCurrentFavourite() {
        // The audio source is compared case-insensitively. Any source other than local or youtube counts
        // as not a favourite.
        if ("local".equalsIgnoreCase(NowPlayingState.getAudioSource())) {
            return hasLocalFavourite(NowPlayingState.getConcatKey());
        } else if ("youtube".equalsIgnoreCase(NowPlayingState.getAudioSource())) {
            return hasYoutubeFavourite(NowPlayingState.getSongId());
        } else {
            return false;
        }
    }

    /**
     * Mirror of addCurrentToFavourites: the same case-sensitive audio source test and key choice, but it
     * clears the flag to 0.
     */
    public boolean removeCurrentFavourite() {
        boolean result = false;
        //Construct values for update
        ContentValues values = new ContentValues();
        values.put("is_favourite", 0);

        String where;
        String[] selectionArgs = new String[1];
        // Example: a source of "LOCAL" passes isCurrentFavourite's local test, but here it is
        // matched against youtube_id.
        if ("local".equals(NowPlayingState.getAudioSource())) {
            where = ConcatKeyUtil.getConcatKeyLegacyExpr() + " = ? ";
            selectionArgs[0] = NowPlayingState.getConcatKey();
        } else {
            selectionArgs[0] = NowPlayingState.getSongId();
            where = "youtube_id = ? ";
        }

        int updatedRecords = database.updateSongInfo(values, where, selectionArgs);
        // True only when at least one row changed; a song with no record gives false.
        result = updatedRecords > 0;

        return result;
    }

    /**
     * Update the play count and last played time of the song with the given concat key
     */
    public int updatePlayCount(String displayText, long songPlayCount) {
        //Construct values for update
        ContentValues values = new ContentValues();
        // The count is stored as given and is not incremented here, so the caller supplies the new
        // total.
        values.put("play_count", songPlayCount);
        // Each play-count update also refreshes the last-played time.
        values.put("lastplayed_timestamp", System.currentTimeMillis());

        //condition to update row when concat key matches the given one
        String where = ConcatKeyUtil.getConcatKeyLegacyExpr() + " = ? ";
        String[] selectionArgs = new String[]{displayText};

        // The number of rows updated; 0 when no record has this key.
        int result = database.updateSongInfo(values, where, selectionArgs);
        return result;
    }

    /**
     * Stores the playback position for the song with this concat key and refreshes
     * lastplayed_timestamp too; returns the number of rows updated, which is 0 when no record
     * matches.
     */
    public int updateLastPlayedLocation(String concatKey, int lastPlayedLocation) {
        String where = ConcatKeyUtil.getConcatKeyLegacyExpr() + " = ? ";
        String[] selectionArgs = new String[]{concatKey};

        ContentValues values = new ContentValues();
        values.put("lastplayed_location", lastPlayedLocation);
        values.put("lastplayed_timestamp", System.currentTimeMillis());

        int result = database.updateSongInfo(values, where, selectionArgs);
        return result;
    }
}
