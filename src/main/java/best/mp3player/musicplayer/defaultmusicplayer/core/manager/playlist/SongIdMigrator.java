/*
 * Migrates locally stored song data so it lines up with MediaStore audio ids and metadata. Legacy
 * user song info rows are copied into the song info table with file size and duration read from
 * MediaStore, and song cover rows still holding -1 for size or duration are refilled from
 * MediaStore. Playlist song rows get size and album name through three public calls that feed one
 * another: collecting ids, looking them up in batches, then writing the result. Playlist song
 * order rows are linked to playlist song rows. All local work goes through one shared database
 * handler, and most failures surface as SongIdMigrationException.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.TextUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.DbSongInfo;
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.SongIdMigrationException;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.dao.PiSongDAO;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.dao.PiSongDAOBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * This class encapsulate functionality of migrating song data to MediaStore's song id
 * */
public class SongIdMigrator {

    /**
     * Volatile so that the double-checked getInstance sees a fully constructed instance published
     * by another thread.
     */
    private static volatile SongIdMigrator sInstance;

    /**
     * Shared handler for the app's SQLite database; every local read and write here goes through
     * it, while MediaStore lookups use the Context passed into each call instead.
     */
    private DatabaseHandler mDatabaseHelper;

    // Log tag
    private static final String TAG = LogHelper.toLogTag("SongIdMigratorDAL");

    /**
     * Private so instances come only from getInstance; the handler is fetched once here and kept
     * for the singleton's lifetime.
     */
    private SongIdMigrator(Context ctx){
        this.mDatabaseHelper = DatabaseHandler.getInstance(ctx);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building one. Only the first
     * caller's context is used to build the handler; later contexts are ignored.
     */
    public static SongIdMigrator getInstance(Context context){
        if(sInstance == null){
            synchronized (SongIdMigrator.class){
                if(sInstance == null){
                    sInstance = new SongIdMigrator(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Queries MediaStore for one batch of ids and maps each returned id to a PiSongDAO carrying
     * its file size and album name. Every element of songIds must be a String, since the list is
     * copied into a String[]. The IN clause gets one placeholder per id, so batches must stay
     * within SQLite's bound-parameter limit, which getSongIdToPlaylistSongMapBatched keeps. Ids
     * that MediaStore does not return get no entry. Query failures are logged, reported and
     * rethrown as SongIdMigrationException.
     */
    private Map loadSongIdToPlaylistSongMap(Context context, List songIds) throws SongIdMigrationException {
        LogHelper.logInfo(TAG, "getSongIdToPlaylistSongDAOFromMediaStoreImpl() :: ");
        Map<Long, PiSongDAO> mSongIdToPlaylistSongDAO = new HashMap<>();

        Cursor cursor = null;

        try{

            // projection for mediastore query, ie. the columns that will be returned
            String projection[] = { BaseColumns._ID, MediaStore.Audio.Media.SIZE, MediaStore.Audio.AudioColumns.ALBUM
            };

            // selection for mediastore query, ie. the 'where' clause
            String selection = MediaStore.Audio.Media._ID
                    + " IN " + TextUtil.makePlaceholders(songIds.size());

            // The match arguments for the 'where' clause specified by the selection;
            String selectionArgs[] = (String[]) songIds.toArray(new String[0]);

            // querying the media store
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    selectionArgs,
                    null);

            if(cursor != null){

                // iterating through the cursor to build the PlaylistSongDAO
                while(cursor.moveToNext()){

                    // Getting the values for song id, file size and album name
                    long songId = cursor.getLong(0);
                    // Columns are read by position, so indices 0, 1 and 2 follow the projection
                    // order _ID, SIZE, ALBUM; reordering the projection means changing these too.
                    long fileSize = cursor.getLong(1);
                    String albumName = cursor.getString(2);

                    // Construct song ID to playlist-song data access object map
                    PiSongDAOBuilder playlistSongDAOBuilder = new PiSongDAOBuilder();
                    playlistSongDAOBuilder.setSongId(songId);
                    playlistSongDAOBuilder.setFileSize(fileSize);
                    playlistSongDAOBuilder.setAlbumName(albumName);
                    PiSongDAO playlistSongDAO = playlistSongDAOBuilder.build();
                    // A repeated id simply replaces the earlier entry under the same key.
                    mSongIdToPlaylistSongDAO.put(songId, playlistSongDAO);
                }
            }
        } catch (SQLiteException e) {
            LogHelper.logError(TAG, "SQLException occurred while executing getSongIdToPlaylistSongDAOFromMediaStoreImpl() ", e);
            CrashReporterHolder.INSTANCE.logException(e);
            throw new SongIdMigrationException("SQLException occurred while executing getSongIdToPlaylistSongDAOFromMediaStoreImpl() ", e);
        } catch (IllegalArgumentException e){
            LogHelper.logError(TAG, "IllegalArgumentException occurred while executing getSongIdToPlaylistSongDAOFromMediaStoreImpl" , e);
            CrashReporterHolder.INSTANCE.logException(e);
            throw new SongIdMigrationException("IllegalArgumentException occurred while executing getSongIdToPlaylistSongDAOFromMediaStoreImpl" , e);
        } finally {
            // Handling the closing of cursor
            MediaUtils.closeCursor(cursor);
        }

        return mSongIdToPlaylistSongDAO;
    }

    /**
     * Reads every row of the legacy user song info table into DbSongInfo objects keyed by the song
     * id as a String. That is the same form in which the MediaStore cursor's _ID is read later, so
     * updateDbSongInfoListWithNewMetaData can look rows up by it. A SQLiteException is logged and
     * reported but not rethrown, so a failed read yields an empty or partly filled map rather than
     * an error.
     */
    private Map getUserSongInfoToMigrate(){
        LogHelper.logInfo(TAG, "getUserSongInfoToMigrate() :: ");
        Map<String, DbSongInfo> dbSongInfoMap = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = mDatabaseHelper.getReadableDatabase().query("def_usersonginfotable",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);

            if(cursor != null){
                while(cursor.moveToNext()){
                    // Columns are looked up by name, so the reads work whatever column order the
                    // legacy table has.
                    long songId = cursor.getLong(cursor.getColumnIndex("songid"));
                    String songName = cursor.getString(cursor.getColumnIndex("songname"));
                    String albumName = cursor.getString(cursor.getColumnIndex("albumname"));
                    long playCount = cursor.getLong(cursor.getColumnIndex("count"));
                    long lastPlayTimestamp = cursor.getLong(cursor.getColumnIndex("lastplayedtimestamp"));
                    int isFavorite = cursor.getInt(cursor.getColumnIndex("isfavourite"));
                    int lastPlayedLocation = cursor.getInt(cursor.getColumnIndex("lastplayedlocation"));
                    int isAudioBook = cursor.getInt(cursor.getColumnIndex("isaudiobook"));
                    int isPodcast = cursor.getInt(cursor.getColumnIndex("ispodcast"));
                    DbSongInfo dbSongInfo = new DbSongInfo();
                    dbSongInfo.setSongId(songId);
                    dbSongInfo.setSongName(songName);
                    dbSongInfo.setAlbumName(albumName);
                    dbSongInfo.setCount(playCount);
                    dbSongInfo.setTimestamp(lastPlayTimestamp);
                    dbSongInfo.setFavorite(isFavorite);
                    dbSongInfo.setLastPlayedLoc(lastPlayedLocation);
                    dbSongInfo.setAudioBook(isAudioBook);
                    dbSongInfo.setPodcast(isPodcast);
                    dbSongInfoMap.put(String.valueOf(songId), dbSongInfo);
                }
            }
        } catch (SQLiteException e){
            LogHelper.logError(TAG, "SQLException occurred while executing getUserSongInfoToMigrate() ", e);
            CrashReporterHolder.INSTANCE.logException(e);
        } finally {
            MediaUtils.closeCursor(cursor);
        }
        LogHelper.logInfo(TAG, "getUserSongInfoToMigrate() :: dbSongInfoMap : [" + dbSongInfoMap +"]");
        return dbSongInfoMap;
    }

    /**
     * Inserts each DbSongInfo as a row of the song info table inside one transaction. On a
     * SQLiteException the transaction is never marked successful, so endTransaction in the finally
     * block rolls back every insert of this call before the wrapped exception reaches the caller.
     * Elements must be DbSongInfo, or the cast fails.
     */
    private void insertSongInfoRows(List songInfoList) throws SongIdMigrationException {
        LogHelper.logInfo(TAG, "migrateUserSongInfoToPISongInfo() :: rows to insert : ["+ songInfoList.size()+"]");
        SQLiteDatabase database = null;
        int rowsInserted = 0;
        try {
            database = mDatabaseHelper.getWritableDatabase();
            database.beginTransaction();
            for (Object object : songInfoList) {
                ContentValues cv = new ContentValues();
                DbSongInfo dbSongInfo = (DbSongInfo)object;
                cv.put("song_name", dbSongInfo.getSongName());
                cv.put("album_name", dbSongInfo.getAlbumName());
                cv.put("play_count", dbSongInfo.getCount());
                cv.put("lastplayed_timestamp", dbSongInfo.getTimestamp());
                cv.put("file_size", dbSongInfo.getFileSize());
                cv.put("duration", dbSongInfo.getDurationInMs());
                cv.put("is_favourite", dbSongInfo.isFavorite());
                cv.put("lastplayed_location", dbSongInfo.getLastPlayedLoc());
                cv.put("is_audiobook", dbSongInfo.isAudioBook());
                cv.put("is_podcast", dbSongInfo.isPodcast());

                // Inserting the row with OnConflict ignored
                long id = database.insertWithOnConflict("def_song_info", null, cv, SQLiteDatabase.CONFLICT_IGNORE);

                // With CONFLICT_IGNORE a row that breaks a constraint is skipped and -1 is
                // returned, so rowsInserted counts only rows actually added, and skipped rows do
                // not abort the transaction.
                if(id != -1L){
                    rowsInserted ++;
                }
            }
            // Must come after the loop and before endTransaction; without it every insert above is
            // rolled back.
            database.setTransactionSuccessful();

            LogHelper.logInfo(TAG, "migrateUserSongInfoToPISongInfo() :: rowsInserted : ["+rowsInserted+"]");
        } catch (SQLiteException e){
            LogHelper.logError(TAG, "SQLException occurred while executing migrateUserSongInfoToPISongInfo() ", e);
            CrashReporterHolder.INSTANCE.logException(e);
            throw new SongIdMigrationException("SQLException occurred while executing migrateUserSongInfoToPISongInfo() ", e);
        } finally {
            // inTransaction covers the case where getWritableDatabase failed before
            // beginTransaction ran.
            if( database != null && database.inTransaction() ) {
                database.endTransaction();
            }
        }
    }

    /**
     * Copies MediaStore file size and duration into the legacy rows, querying in slices of at most
     * 999 ids. Songs that MediaStore does not return are left out of the result, so they are not
     * migrated. The map's keys must be Strings because they become query arguments. Example for
     * 2500 ids: finalIndex goes to 999, then 1998, then 2997, which is clamped to 2500, giving
     * slices [0,999), [999,1998) and [1998,2500).
     */
    private List updateDbSongInfoListWithNewMetaData(Context ctx, Map dbSongInfoOldMap) throws SongIdMigrationException {
        LogHelper.logInfo(TAG, "updateDbSongInfoListWithNewMetaData() :: ");
        List oldSongIdList = new ArrayList<>(dbSongInfoOldMap.keySet());
        List newDbSongInfoList = new ArrayList<>();
        int playlistSongListSize = oldSongIdList.size();
        int initialIndex = 0;
        int finalIndex = initialIndex;
        Cursor cursor = null;
        try {
            while (initialIndex < playlistSongListSize) {
                // Grows from the previous finalIndex, which equals initialIndex because
                // initialIndex is set to finalIndex at the end of every pass.
                finalIndex = finalIndex + 999;
                if(finalIndex >= playlistSongListSize){
                    finalIndex = playlistSongListSize;
                }
                LogHelper.logInfo(TAG, "updateDbSongInfoListWithNewMetaData() :: initial index : [" + initialIndex + "], final index : ["+finalIndex+"]");

                // subList is a view onto oldSongIdList and is only read while the query arguments
                // are built.
                List subSongIdList = oldSongIdList.subList(initialIndex, finalIndex);
                cursor = getCursorForUserSongInfoWithNewMetaData(ctx, subSongIdList);
                //Preparing the batch
                if(cursor != null){
                    while (cursor.moveToNext()){
                        String songId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                        long fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                        long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                        // fetching the update value from the map
                        DbSongInfo dbSongInfo = (DbSongInfo)dbSongInfoOldMap.get(songId);
                        dbSongInfo.setFileSize(fileSize);
                        dbSongInfo.setDurationInMs(duration);
                        newDbSongInfoList.add(dbSongInfo);
                    }
                }
                // Closing the batch cursor before the next query replaces it
                MediaUtils.closeCursor(cursor);
                // Cleared so the finally block closes only a cursor left open when a later batch
                // throws.
                cursor = null;
                // Preparing the initial index for next iteration
                initialIndex = finalIndex;
            }
        } finally {
            MediaUtils.closeCursor(cursor);
        }
        return newDbSongInfoList;
    }

    /**
     * Runs one MediaStore query for _ID, SIZE and DURATION of the given ids and hands the open
     * cursor to the caller, who must close it. The result may be null if the resolver returns
     * none. Elements must be Strings. Failures are logged, reported and rethrown as
     * SongIdMigrationException.
     */
    private Cursor getCursorForUserSongInfoWithNewMetaData(Context ctx, List subSongIdList) throws SongIdMigrationException {
        Cursor cursor;

        //defining which columns to return
        String[] projection = new String[]{BaseColumns._ID, MediaStore.Audio.AudioColumns.SIZE, MediaStore.Audio.AudioColumns.DURATION};

        //query selection
        String selection = MediaStore.Audio.Media._ID + " IN " + TextUtil.makePlaceholders(subSongIdList.size());

        //query selection arguments
        String[] selectionArgs = (String[])subSongIdList.toArray(new String[0]);
        try {
            cursor = ctx.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        } catch (SQLiteException e) {
            LogHelper.logError(TAG, "SQLException occurred while executing getCursorForUserSongInfoWithNewMetaData() " , e);
            CrashReporterHolder.INSTANCE.logException(e);
            throw new SongIdMigrationException("SQLException occurred while executing getCursorForUserSongInfoWithNewMetaData() ", e);
        } catch (IllegalArgumentException e){
            LogHelper.logError(TAG, "IllegalArgumentException occurred while executing getCursorForUserSongInfoWithNewMetaData()" , e);
            CrashReporterHolder.INSTANCE.logException(e);
            throw new SongIdMigrationException("IllegalArgumentException occurred while executing getCursorForUserSongInfoWithNewMetaData()" , e);
        }
        return cursor;
    }

    /**
     * Collects, as Strings from column 0, the songid of each song cover row whose file size or
     * duration is still -1. A SQLiteException is only logged and reported, so the caller then sees
     * an empty or partial list and updates fewer rows.
     */
    private List getSongIdsToUpdateFileSizeInSongCover(){
        LogHelper.logInfo(TAG, "getSongIdsToUpdateFileSizeInSongCover() :: ");
        List songIdList = new ArrayList();
        final String[] projection = {"songid"};
        Cursor cursor = null;
        final String selection = "file_size = ? OR song_duration = ? ";
        final String selectionArgs[] = {
                String.valueOf(-1),
                String.valueOf(-1),
        };
        try {
            final SQLiteDatabase database = mDatabaseHelper.getReadableDatabase();
            cursor = database.query("def_songcover",
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    null );
            if(cursor != null){
                while (cursor.moveToNext()){
                    String songId = cursor.getString(0);
                    songIdList.add(songId);
                }
            }
        } catch (SQLiteException e){
            LogHelper.logError(TAG, "SQLException occurred while executing getSongIdsToUpdateFileSizeInSongCover() ", e);
            CrashReporterHolder.INSTANCE.logException(e);
        } finally {
            MediaUtils.closeCursor(cursor);
        }
        LogHelper.logInfo(TAG, "getSongIdsToUpdateFileSizeInSongCover() :: songIdList to update : ["+songIdList+"]");
        return songIdList;
    }

    /**
     * Writes file size and album name from each PiSongDAO into the playlist song rows whose
     * song_id matches the map key, all in one transaction. Keys must be Long and values PiSongDAO,
     * as cast below. An empty map returns before the database is opened. A failure rolls back all
     * updates of this call and is rethrown.
     */
    public void updateNewMetaDataInPlaylistSongTable(Map songIdToPlaylistSongDAOMap)
            throws SongIdMigrationException {
        LogHelper.logInfo(TAG, "updateNewMetaDataInPlaylistSongTable() :: ");
        if(songIdToPlaylistSongDAOMap.isEmpty()){
            return;
        }
        SQLiteDatabase database = null;
        try{
            database = mDatabaseHelper.getWritableDatabase();
            database.beginTransaction();
            Set songIdToPlaylistSongDAOEntrySet = songIdToPlaylistSongDAOMap.entrySet();
            for (Object object : songIdToPlaylistSongDAOEntrySet){
                Map.Entry<Long, PiSongDAO> entry = (Map.Entry<Long, PiSongDAO>)object;
                Long songId = entry.getKey();
                PiSongDAO playlistSongDAO = entry.getValue();
                ContentValues contentValues = new ContentValues();
                // Updating the file size and album name
                contentValues.put("file_size", playlistSongDAO.getFileSize());
                contentValues.put("album_name", playlistSongDAO.getAlbumName());
                final String selection = "song_id = ? ";
                final String selectionArgs[] = { String.valueOf(songId) };
                // Changes every row with that song_id, so a song in several playlists is updated
                // in each; a key with no matching row changes nothing.
                database.update("def_playlist_song",
                        contentValues,
                        selection,
                        selectionArgs);
            }
            database.setTransactionSuccessful();
        } catch (  SQLiteException e){
            LogHelper.logError(TAG, "SQLException occurred while executing updateNewMetaDataInPlaylistSongTable() ", e);
            CrashReporterHolder.INSTANCE.logException(e);
            throw new SongIdMigrationException("SQLException occurred while executing updateNewMetaDataInPlaylistSongTable() ", e);
        } finally {
            // Handling closing of transaction
            if( database != null && database.inTransaction() ) {
                database.endTransaction();
            }
        }
    }

    // Loads song info from the media store in batches of at most 999 song ids
    private List loadSongInfoInBatches(Context context, List songIds) throws SongIdMigrationException {
        // Appends each batch's DbSongInfo list in order, so the result is shorter than songIds
        // when MediaStore lacks some ids. Example: 1000 ids give batches [0,999) and [999,1000).
        LogHelper.logInfo(TAG, "formDbSongInfoToUpdateFileSize() :: ");
        List mDbSongInfoList = new ArrayList();
        int playlistSongListSize = songIds.size();
        int initialIndex = 0;
        int finalIndex = initialIndex;
        while(initialIndex < playlistSongListSize){
            finalIndex = finalIndex + 999;
            if(finalIndex >= playlistSongListSize){
                finalIndex = playlistSongListSize;
            }
            LogHelper.logInfo(TAG, "formDbSongInfoToUpdateFileSize() :: initial index : [" + initialIndex + "], final index : ["+finalIndex+"]");
            List batchSongInfoList = fetchDbSongInfoFromMediaStore(context, songIds.subList(initialIndex, finalIndex));
            mDbSongInfoList.addAll(batchSongInfoList);
            // Preparing the initial index for next iteration
            initialIndex = finalIndex;
        }
        return mDbSongInfoList;
    }

    /**
     * Queries MediaStore for title, album, size and duration of one batch of String ids and builds
     * one DbSongInfo per returned row from those values. Play count, favourite and the other flags
     * are never set here. Failures are logged, reported and rethrown, and the cursor is closed in
     * every case.
     */
    private List fetchDbSongInfoFromMediaStore(Context ctx, List subSongIdList) throws SongIdMigrationException {
        List mBatchDbSongInfoList = new ArrayList();

        // projection for mediastore query, ie. the columns that will be returned
        String[] projection = {BaseColumns._ID, MediaStore.Audio.Media.TITLE,
                                                MediaStore.Audio.Media.ALBUM,
                                                MediaStore.Audio.Media.SIZE,
                                                MediaStore.Audio.Media.DURATION
        };

        // selection for mediastore query, ie. the 'where' clause
        String selection = MediaStore.Audio.Media._ID
                + " IN " + TextUtil.makePlaceholders(subSongIdList.size());

        // The match arguments for the 'where' clause specified by the selection;
        String selectionArgs[] = (String[]) subSongIdList.toArray(new String[0]);
        Cursor cursor = null;
        try {
            cursor = ctx.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    selectionArgs,
                    null);
            if(cursor != null){
                while(cursor.moveToNext()){
                    long songId = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
                    String songName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                    long fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                    Integer duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    DbSongInfo dbSongInfo = new DbSongInfo();
                    dbSongInfo.setSongId(songId);
                    dbSongInfo.setSongName(songName);
                    dbSongInfo.setAlbumName(albumName);
                    dbSongInfo.setFileSize(fileSize);
                    dbSongInfo.setDurationInMs(duration);
                    mBatchDbSongInfoList.add(dbSongInfo);
                }
            }
        } catch (SQLiteException e) {
            LogHelper.logError(TAG, "SQLException occurred while executing formDbSongInfoToUpdateFileSizeInBatch() ", e);
            CrashReporterHolder.INSTANCE.logException(e);
            throw new SongIdMigrationException("SQLException occurred while executing formDbSongInfoToUpdateFileSizeInBatch() ", e);
        } catch (IllegalArgumentException e){
            LogHelper.logError(TAG, "IllegalArgumentException occurred while executing formDbSongInfoToUpdateFileSizeInBatch()" , e);
            CrashReporterHolder.INSTANCE.logException(e);
            throw new SongIdMigrationException("IllegalArgumentException occurred while executing formDbSongInfoToUpdateFileSizeInBatch()" , e);
        } finally {
            // Handling the closing of cursor
            MediaUtils.closeCursor(cursor);
        }
        return mBatchDbSongInfoList;
    }

    /**
     * Copies the user song info rows into the song info table, with file size and
     * duration taken from the media store.
     */
    public void migrateUserSongInfoTable(Context context) throws SongIdMigrationException {
        // Each step runs only if the one before found something: the legacy table must exist, hold
        // rows, and have at least one song still known to MediaStore before any insert happens.
        LogHelper.logInfo(TAG, "migrateUserSongInfoTable() :: ");
        if(checkIfUserSongInfoTableExists()){
            Map userSongInfoToMigrate = getUserSongInfoToMigrate();
            if(!userSongInfoToMigrate.isEmpty()){
                List newSongInfo = updateDbSongInfoListWithNewMetaData(context, userSongInfoToMigrate);
                if(!newSongInfo.isEmpty()){
                    insertSongInfoRows(newSongInfo);
                }
            }
        }
    }

    /**
     * Fills missing file size and duration in the song cover table. Ids with -1 values are looked
     * up in MediaStore in batches, then each found song's name, album, size and duration are
     * written in one transaction. Ids that MediaStore does not return keep their -1 values, so a
     * later call selects them again. A failure during the writes rolls all of them back and is
     * rethrown.
     */
    public void updateFileSizeNDurationInSongCover(Context context) throws SongIdMigrationException {
        LogHelper.logInfo(TAG, "updateFileSizeNDurationInSongCover() :: ");
        List songIdsToUpdate = getSongIdsToUpdateFileSizeInSongCover();
        if(!songIdsToUpdate.isEmpty()){
            //fetching the data in batch
            List dbSongInfoList = loadSongInfoInBatches(context, songIdsToUpdate);
            if(!dbSongInfoList.isEmpty()){
                // Iterate over the song id list and update
                SQLiteDatabase database = null;
                try {
                    database = mDatabaseHelper.getWritableDatabase();
                    database.beginTransaction();
                    for (DbSongInfo dbSongInfo : (List<DbSongInfo>)dbSongInfoList) {
                        final String songId = String.valueOf(dbSongInfo.getSongId());
                        final long fileSize = dbSongInfo.getFileSize();
                        final long duration = dbSongInfo.getDurationInMs();
                        LogHelper.logInfo(TAG, "updateFileSizeNDurationInSongCover() :: songId : [" + songId + "], fileSize : [" + fileSize + "], duration : [" + duration + "]");
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("song_name", dbSongInfo.getSongName());
                        contentValues.put("album_name", dbSongInfo.getAlbumName());
                        contentValues.put("file_size", fileSize);
                        contentValues.put("song_duration", duration);
                        final String selection = "songid = ? ";
                        final String selectionArgs[] = {songId};
                        // updating the song cover table
                        database.update("def_songcover",
                                contentValues,
                                selection,
                                selectionArgs);
                    }
                    database.setTransactionSuccessful();
                } catch (SQLiteException e) {
                    LogHelper.logError(TAG, "SQLException occurred while executing updateFileSizeNDurationInSongCover() ", e);
                    CrashReporterHolder.INSTANCE.logException(e);
                    throw new SongIdMigrationException("SQLException occurred while executing updateFileSizeNDurationInSongCover() ", e);
                } finally {
                    if ((database != null) && (database.inTransaction())) {
                        database.endTransaction();
                    }
                }
            }
        }
    }

    /**
     * Returns each distinct song_id, as a String, of playlist song rows whose file_size is still
     * -1. The projection text follows SELECT directly, so " DISTINCT (song_id)" returns each id
     * once even when a song sits in several playlists. String ids suit
     * getSongIdToPlaylistSongMapBatched, whose queries need Strings.
     */
    public List getSongIdsToUpdateFileSizeInUserPlaylist() throws SongIdMigrationException {
        LogHelper.logInfo(TAG, "getSongIdsToUpdateFileSizeInUserPlaylist() :: ");
        List songIdList = new ArrayList();

        //defining which columns to return in projection
        final String[] projection = new String[]{ " DISTINCT (song_id)" };
        Cursor cursor = null;

        //query selection
        final String selection = "file_size = ? ";

        //query selection arguments
        final String[] selectionArgs = new String[]{"-1"};
        try {
            // getting database to query
            final SQLiteDatabase database = mDatabaseHelper.getReadableDatabase();
            cursor = database.query("def_playlist_song",
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    null );
            if(cursor != null){
                while (cursor.moveToNext()){
                    final String songId = cursor.getString(0);
                    songIdList.add(songId);
                }
            }
        } catch (SQLiteException e){
            LogHelper.logError(TAG, "SQLException occurred while executing getSongIdsToUpdateFileSizeInUserPlaylist() ", e);
            CrashReporterHolder.INSTANCE.logException(e);
            throw new SongIdMigrationException("SQLException occurred while executing getSongIdsToUpdateFileSizeInUserPlaylist() ", e);
        } finally {
            MediaUtils.closeCursor(cursor);
        }
        return songIdList;
    }

    /**
     * Looks the legacy table up in sqlite_master by type and name; any returned row means it
     * exists. Failures are rethrown as SongIdMigrationException, which stops
     * migrateUserSongInfoTable before it reads anything.
     */
    private boolean checkIfUserSongInfoTableExists() throws SongIdMigrationException {
        Cursor cursor = null;
        boolean tableExists = false;
        try{
            String query = "SELECT name FROM sqlite_master WHERE type = ? AND name = ?";
            cursor = mDatabaseHelper.getReadableDatabase().rawQuery(query, new String[]{"table", "def_usersonginfotable"});
            if(cursor != null && cursor.getCount() > 0){
                tableExists = true;
            }
        } catch (SQLiteException e){
            LogHelper.logError(TAG, "SQLException occurred while executing migrateUserSongInfoToPISongInfo() ", e);
            CrashReporterHolder.INSTANCE.logException(e);
            throw new SongIdMigrationException("SQLException occurred while executing migrateUserSongInfoToPISongInfo() ", e);
        } finally {
            MediaUtils.closeCursor(cursor);
        }
        LogHelper.logInfo(TAG, "checkIfUserSongInfoTableExists() :: tableExists : ["+tableExists+"]");
        return tableExists;
    }

    /**
     * IF EXISTS means a call after the table is gone does nothing. Errors are logged and reported
     * but not thrown, so the caller cannot tell whether the drop happened.
     */
    public void dropUserSongInfoTable() {
        LogHelper.logDebug(TAG, "dropUserSongInfoTable() :: ");
        try {
            mDatabaseHelper.getWritableDatabase().execSQL("DROP TABLE IF EXISTS def_usersonginfotable");
        } catch (SQLiteException e) {
            LogHelper.logError(TAG, "SQLException occurred while executing dropUserSongInfoTable() ", e);
            CrashReporterHolder.INSTANCE.logException(e);
        }
    }

    /**
     * Splits songIds into slices of at most 999 and merges each slice's map from
     * loadSongIdToPlaylistSongMap into one result. Empty input returns an empty map at once.
     * Elements must be Strings. A failure in any slice throws and discards the slices already
     * merged. Example: 1998 ids give exactly two slices, [0,999) and [999,1998).
     */
    public Map getSongIdToPlaylistSongMapBatched(Context context, List songIds) throws SongIdMigrationException {
        Map resultantMap = new HashMap<>();
        if(songIds.isEmpty()){
            return resultantMap;
        }
        int playlistSongListSize = songIds.size();
        int initialIndex = 0;
        int finalIndex = initialIndex;
        while(initialIndex < playlistSongListSize){
            finalIndex = finalIndex + 999;
            if(finalIndex >= songIds.size()){
                finalIndex = songIds.size();
            }
            // Result variable is the map from the response
            resultantMap.putAll(loadSongIdToPlaylistSongMap(context, songIds.subList(initialIndex, finalIndex)));
            // Preparing the initial index for next iteration
            initialIndex = finalIndex;
        }
        return resultantMap;
    }

    /**
     * Links playlist song order rows to playlist song rows. For each row of the playlist song
     * table, one order row with the same song_id and playlist_id whose playlist_song_id is still
     * -1 receives that row's _id. Example: song 7 appears twice in playlist 3 as rows 10 and 11,
     * with two unlinked order rows. Row 10 claims one of them, and then only the other still
     * matches, so row 11 gets that one.
     */
    public void updatePlaylistSongIdInPSOTable() throws SongIdMigrationException {
        LogHelper.logInfo(TAG, "updatePlaylistSongIdInPSOTable() :: ");
        Cursor cursor = null;
        SQLiteDatabase database = null;
        try {
            database = mDatabaseHelper.getWritableDatabase();
            String[] projection = {
                    "_id",
                    "song_id",
                    "playlist_id"
            };
            cursor = database.query("def_playlist_song",
                    projection,
                    null,
                    null,
                    null,
                    null,
                    null);
            // An empty table skips the transaction. The cursor stays open while updates run on the
            // same database and is closed in finally after the transaction ends.
            if(cursor != null && cursor.getCount() > 0){
                database.beginTransaction();
                while (cursor.moveToNext()){
                    final String songId = cursor.getString(1);
                    final String playlistId = cursor.getString(2);
                    final String playlistSongId = cursor.getString(0);
                    // -1 marks order rows not yet linked. Once a row is set it no longer matches,
                    // so a later iteration cannot overwrite it, and LIMIT 1 lets each playlist
                    // song row claim only one order row.
                    final String newSongId = String.valueOf(-1);
                    final String query = "UPDATE def_playlist_song_order SET playlist_song_id = ? WHERE _id IN ( SELECT _ID FROM def_playlist_song_order WHERE song_id = ? AND playlist_id = ?  AND playlist_song_id = ? LIMIT 1 )";
                    database.execSQL(query, new String[]{ playlistSongId, songId, playlistId, newSongId });
                }
                database.setTransactionSuccessful();
            }
        } catch (SQLiteException e){
            LogHelper.logError(TAG, "SQLException occurred while executing updatePlaylistSongIdInPSOTable() ", e);
            CrashReporterHolder.INSTANCE.logException(e);
            throw new SongIdMigrationException("SQLException occurred while executing updatePlaylistSongIdInPSOTable() ", e);
        } finally {
            // Handling closing of transaction
            if( database != null && database.inTransaction() ) {
                database.endTransaction();
            }
            MediaUtils.closeCursor(cursor);
        }
    }

}
