/*
 * Copies playlists and their songs from the platform MediaStore into the app's own SQLite tables
 * and tracks which playlists have been copied. insertPlaylistMetadata adds a def_playlist row with
 * is_migrated = 0. getPlaylistsToMigrate returns every row still at 0. migratePlaylist then reads
 * the playlist members through CursorFactory and turns them into song records. It replaces that
 * playlist's rows in def_playlist_song inside one transaction, and sets is_migrated to 1 only if
 * that write succeeds. Unless skipModification is set, it also moves song-order rows and sort
 * preferences from the Android playlist id to the new id. Database errors are logged and reported
 * instead of thrown.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.MediaStore;
import android.text.TextUtils;

import best.mp3player.musicplayer.defaultmusicplayer.CursorFactory;
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.PlaylistSortPrefs;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.dao.PiPlaylistDAO;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.dao.PiSongDAO;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.dao.PiSongDAOBuilder;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PlaylistMigrationOperationException;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PlaylistOperationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class  PlaylistMigratorDal {
    /**
     * Single shared instance built by getInstance with double-checked locking; a context passed
     * after the first call is ignored.
     */
    private static volatile PlaylistMigratorDal instance;
    private DatabaseHandler databaseHelper;
    private static final String logTag = LogHelper.toLogTag("PlaylistMigratorDAL");

    private PlaylistMigratorDal(Context context) {
        databaseHelper = DatabaseHandler.getInstance(context);
    }

    public static PlaylistMigratorDal getInstance(Context context) {
        if (instance == null) {
            synchronized (PlaylistMigratorDal .class) {
                if (instance == null) {
                    instance = new PlaylistMigratorDal(context);
                }
            }
        }
        return instance;
    }

    /**
     * Builds one song record per cursor row, all tagged with the given playlistId. Returns null
     * for a null or empty cursor. The cursor is left open; migratePlaylist closes it.
     */
    private List<PiSongDAO> readSongsFromCursor(long playlistId, Cursor cursor) {
        List<PiSongDAO> songsList = null;

        if(cursor != null){
            try{
                // An empty cursor leaves songsList null, which appendSongsToPlaylist treats as
                // nothing to insert.
                if(cursor.getCount() > 0){
                    songsList = new ArrayList<>();
                    // Taken once before the loop so every song in the batch shares the same base
                    // time.
                    long addedTimestamp = System.currentTimeMillis();
                    while(cursor.moveToNext()){
                        long songId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID));
                        long songDuration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.DURATION));
                        String songName= cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.TITLE));
                        // Adding the play order to the shared base keeps the playlist order when
                        // songs are sorted by date added: with base T and play orders 0, 1 and 2,
                        // the dates become T, T+1 and T+2.
                        long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.PLAY_ORDER)) + addedTimestamp;
                        Integer fileSize = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.SIZE));
                        String  albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM));

                        PiSongDAOBuilder builder = new PiSongDAOBuilder();
                        builder.setPlaylistId(playlistId);
                        builder.setSongId(songId);
                        builder.setSongName(songName);
                        builder.setSongDuration(songDuration);
                        builder.setDateAdded(dateAdded);
                        builder.setFileSize(fileSize);
                        builder.setAlbumName(albumName);

                        songsList.add(builder.build());
                    }
                }

            } catch(Exception e) {
                // A failure partway through is only reported; the rows already read are still
                // returned as a shorter list.
                PlaylistMigrationOperationException ex = new PlaylistMigrationOperationException(
                        "SQLException while trying to get metadata of songs under Playlist ", e);
                LogHelper.logError(logTag, "SQLException while trying to get metadata of songs under Playlist " , e);
                CrashReporterHolder.reporter.recordException(ex);
            }
        }

        return songsList;
    }


    /**
     * Replaces every stored song row of one playlist with the given list. Returns true when the
     * list is null or empty, without touching the database, and false if any database step throws.
     */
    private boolean appendSongsToPlaylist(List<PiSongDAO> songs) {
        if(songs == null || songs.isEmpty()){
            return true;
        }

        SQLiteDatabase dbWritable = null;
        try {
            dbWritable = databaseHelper.getWritableDatabase();
            dbWritable.beginTransaction();
            // Delete all the old entries
            String deleteSelection = "playlist_id = ? ";
            // The playlist id comes from the first song alone; readSongsFromCursor gives every
            // song in a list the same id.
            String[] deleteSelectionArgs = {String.valueOf(songs.get(0).getPlaylistId())};
            dbWritable.delete("def_playlist_song", deleteSelection, deleteSelectionArgs);

            // Insert the new ones
            for (PiSongDAO song: songs) {
                ContentValues values = new ContentValues();
                values.put("playlist_id", song.getPlaylistId());
                values.put("song_id", song.getSongId());
                values.put("song_name", song.getSongName());
                values.put("album_name", song.getAlbumName());
                values.put("song_duration", song.getSongDuration());
                values.put("date_added", song.getDateAdded());
                values.put("file_size", song.getFileSize());
                // insertOrThrow throws on failure instead of returning -1, which sends control to
                // the catch and skips setTransactionSuccessful.
                dbWritable.insertOrThrow("def_playlist_song", null, values);
            }

            // Skipped when the delete or an insert throws, so endTransaction rolls back every
            // change of this call.
            dbWritable.setTransactionSuccessful();
        }  catch(Exception e) {
            LogHelper.logError(logTag,"appendSongsToExistingPlaylistSongOrder() --> Exception occurred while appending songs to playlist song order " , e);
            PlaylistMigrationOperationException ex = new PlaylistMigrationOperationException(
                    "appendSongsToExistingPlaylistSongOrder() --> Exception occurred while appending songs to playlist song order ", e);
            CrashReporterHolder.reporter.recordException(ex);
            return false;
        } finally {
            if(dbWritable != null) {
                // Ends the transaction on every path, committing only if it was marked successful
                // and otherwise rolling back the delete and all inserts.
                dbWritable.endTransaction();
            }
        }
        return true;
    }

    /**
     * Sets is_migrated to 1 for the def_playlist row with this id, so getPlaylistsToMigrate stops
     * returning it. A failure is only reported, and the caller is not told.
     */
    private void markAsMigrated(long playlistId) {
        try {
            SQLiteDatabase dbWritable = databaseHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("is_migrated", 1);

            // which row to update, based on the ID
            String selection = "_id = ?";
            String[] selectionArgs = {String.valueOf(playlistId)};

            dbWritable.update(
                    "def_playlist",
                    values,
                    selection,
                    selectionArgs);
        } catch(Exception e) {
            PlaylistMigrationOperationException ex = new PlaylistMigrationOperationException(
                    "SQLException occured while executing setMigrationSuccessful() ", e);
            CrashReporterHolder.reporter.recordException(ex);
        }
    }

   /**
    * Moves every def_playlist_song_order row from oldPlaylistId to newPlaylistId. Errors are
    * logged and reported, not thrown.
    */
   private void updatePlaylistId(Long oldPlaylistId, Long newPlaylistId) {
        try {
            SQLiteDatabase dbWritable = databaseHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("playlist_id", newPlaylistId);

            // which row to update, based on the ID
            String selection = "playlist_id = ?";
            String[] selectionArgs = {String.valueOf(oldPlaylistId)};

            dbWritable.update(
                    "def_playlist_song_order",
                    values,
                    selection,
                    selectionArgs);
        } catch(Exception e) {
            LogHelper.logWarn(logTag,"updatePlaylistIdInPlaylistSongOrder() --> Failed to update Playlist ID " + oldPlaylistId + " with " + newPlaylistId);
            PlaylistOperationException ex = new PlaylistOperationException(
                    "SQLException occured while executing updatePlaylistIdInPlaylistSongOrder() ", e);
            LogHelper.logWarn(logTag,ex, "SQLException occured while executing updatePlaylistIdInPlaylistSongOrder() ");
            CrashReporterHolder.reporter.recordException(ex);
        }
    }

    /**
     * Returns a Map of all playlist names mapped to their DB ID for Playlists that are not yet migrated
     */
    public Map<String, Long> getPlaylistsToMigrate() {
        SQLiteDatabase dbReadable = null;
        Cursor cursor = null;
        Map<String, Long> playlists = null;

        try {
            dbReadable = databaseHelper.getReadableDatabase();
            // The map is created only after the database opens, so the method returns null if
            // opening fails and an empty map if no rows match.
            playlists = new HashMap<>();
            String selection = "is_migrated = ?";
            String[] selectionArgs = {String.valueOf(0)};

            cursor = dbReadable.query(
                    "def_playlist",   // The table to query
                    new String[] {
                            "playlist_name",
                            "_id"
                    },
                    selection,
                    selectionArgs,
                    null,
                    null,
                    null
            );
            if (cursor != null && cursor.getCount() > 0) {
                if(cursor.moveToFirst()) {
                    do{
                        // Keyed by name, so when two unmigrated playlists share a name, the one
                        // read later overwrites the earlier id.
                        playlists.put(cursor.getString(cursor.getColumnIndex("playlist_name")), cursor.getLong(cursor.getColumnIndex("_id")));
                    } while(cursor.moveToNext());
                }
            }

        } catch(Exception e) {
            PlaylistMigrationOperationException ex = new PlaylistMigrationOperationException(
                    "SQLException occured while executing getAllPlaylistsToBeMigrated() ", e);
            LogHelper.logWarn(logTag, ex, "SQLException occured while executing getAllPlaylistsToBeMigrated() ");
            CrashReporterHolder.reporter.recordException(ex);
        } finally {
            MediaUtils.closeCursor(cursor);
        }
        return playlists;
    }

    /**
     * Inserts all the metadata into the table of a playlist
     * @param playlist : Playlist
     * @return row ID of newly inserted playlist, or -1 if nothing was inserted
     */
    public long insertPlaylistMetadata(PiPlaylistDAO playlist, int conflictHandlingStrategy) {
        String playlistName = playlist.getPlaylistName();
        long createdDate = playlist.getCreatedDate();
        long modifiedDate = playlist.getModifiedDate();
        long androidPlaylistId = playlist.getAndroidPlaylistId();
        long newRowId = -1;

        // Empty names and names that MediaUtils.isSpecialPlaylistName accepts are never inserted,
        // and -1 is returned.
        if(TextUtils.isEmpty(playlistName) || MediaUtils.isSpecialPlaylistName(playlistName)) {
            return newRowId;
        }

        try {
            SQLiteDatabase dbWritable = databaseHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("playlist_name", playlistName);
            values.put("created_date", createdDate);
            values.put("modified_date", modifiedDate);
            values.put("android_playlist_id", androidPlaylistId);
            // Starts unmigrated so the row appears in getPlaylistsToMigrate until migratePlaylist
            // marks it.
            values.put("is_migrated", 0);

            // The caller's SQLiteDatabase conflict constant decides what happens when the new row
            // clashes with an existing one.
            newRowId = dbWritable.insertWithOnConflict(
                    "def_playlist",
                    null,          // NOTE: adding null as nullColumnHack is not used/needed
                    values,
                    conflictHandlingStrategy);

        } catch (SQLException ex) {
            LogHelper.logError(logTag,"SQLException occured while executing insertPlaylistMetadataIntoTable() ", ex);
            PlaylistMigrationOperationException  e = new PlaylistMigrationOperationException("SQLException occured while executing insertPlaylistMetadataIntoTable() ", ex);
            CrashReporterHolder.reporter.recordException(e);
        }
        return newRowId;
    }

    /**
     * Copies the members of the Android playlist androidPlaylistId into the app playlist
     * playlistId and returns whether the song rows were written. An empty or unreadable member
     * list still counts as success, and the playlist is then marked as migrated.
     */
    public boolean migratePlaylist(long androidPlaylistId, long playlistId, Context context, boolean skipModification){
        Cursor playlistMetaCursor = null;
        boolean isMigrationSuccessful = false;
        try{
            // Fetch the songs of the playlist
            playlistMetaCursor = CursorFactory.getPlaylistMembers(context, androidPlaylistId);

            // Create the song data
            List<PiSongDAO> songDataList = readSongsFromCursor(playlistId, playlistMetaCursor);
            // Insert into Repository
            isMigrationSuccessful = appendSongsToPlaylist(songDataList);
            // Marking and the follow-up copies run only after the song rows were committed; a
            // failed write leaves is_migrated at 0, so the playlist is returned again by
            // getPlaylistsToMigrate.
            if (isMigrationSuccessful) {
                // Mark them as migrated
                markAsMigrated(playlistId);
                // When skipModification is true, the song-order rows and the sort preferences stay
                // under the Android playlist id.
                if(!skipModification) {
                    // Update the playlist order
                    updatePlaylistId(androidPlaylistId, playlistId);
                    // Copy the sort_param
                    PlaylistSortPrefs.copySortParam(String.valueOf(androidPlaylistId), String.valueOf(playlistId));
                    // Copy the sort_order
                    PlaylistSortPrefs.copySortOrder(String.valueOf(androidPlaylistId), String.valueOf(playlistId));
                }
            }
        } finally {
            // Closes the member cursor on every exit path, including when an exception leaves this
            // method.
            MediaUtils.closeCursor(playlistMetaCursor);
        }

        return isMigrationSuccessful;
    }


}
