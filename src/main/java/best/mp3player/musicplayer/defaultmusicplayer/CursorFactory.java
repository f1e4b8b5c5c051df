/*
 * Builds MediaStore and app-playlist queries for the music library and returns raw Cursors without
 * closing them, so closing is left to the caller. Three dispatchers choose a query by a
 * lower-cased category name. getLevelOneCursor lists a category's top level, getLevelTwoCursor
 * lists short rows under one chosen id, and getLevelThreeCursor returns fuller track rows with
 * path, duration and size. Sort clauses come from SortOrderBuilder and selection filters from
 * MediaHelper. On Android 10 and above, a one-row probe runs before the main track query and logs
 * and reports any failure it hits.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AlbumColumns;
import android.provider.MediaStore.Audio.Albums;
import android.provider.MediaStore.Audio.ArtistColumns;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.Audio.Genres;
import android.provider.MediaStore.Audio.GenresColumns;
import android.provider.Settings;
import android.util.Log;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.PiUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.UserPlaylistDal;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException;

import java.util.List;
import java.util.Set;

public class CursorFactory {

    /**
     * Log tag shared by every message from this class.
     */
    private static String TAG=LogHelper.toLogTag("CursorFactory");

    /**
     * Diagnostic probe called only after the main probe fails. It reads one row from the volume
     * URI built from the name "external" and logs its title. Failures are logged and reported, and
     * the cursor is closed in the finally block.
     */
    private static void tryQueryingByPassingVolumeName(Context context) {
        if (!PiUtil.isAndroid10OrAbove()) {
            return;
        }
        LogHelper.logInfo(TAG, "tryQueryingByPassingVolumeName() : start");

        Cursor cursor = null;
        try {
            Uri mediaUri =   MediaStore.Audio.Media.getContentUri("external");
            LogHelper.logInfo(TAG, "tryQueryingByPassingVolumeName() :: mediaUri : "+mediaUri);
            // The sort argument "title LIMIT 1" orders by title and adds a row limit, so at most
            // one row is read.
            cursor = context.getApplicationContext().getContentResolver().query(mediaUri,null,null, null,"title LIMIT 1");
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    String trackName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
                    LogHelper.logInfo(TAG, "tryQueryingByPassingVolumeName() :: title : "+trackName);
                }
            }
        }catch (Exception e) {
            String errorMsg = "Exception occurred while executing tryQueryingByPassingVolumeName() "+e.getMessage();
            PiException myException = new PiException(errorMsg,e);
            LogHelper.logWarn(TAG, myException, errorMsg);
            CrashReporterHolder.crashReporter.reportException(myException);
        }finally {
            MediaUtils.closeCursor(cursor);
        }
        LogHelper.logInfo(TAG, "tryQueryingByPassingVolumeName() : End");
    }

    /**
     * Same one-row probe as above, but against the "external_primary" volume, so the logs show
     * which of the two volume URIs can be queried.
     */
    private static void tryQueryingUsingVolumeExternalPrimary(Context context){

        if (!PiUtil.isAndroid10OrAbove()) {
            return;
        }

        LogHelper.logInfo(TAG, "tryQueryingUsingVolumeExternalPrimary() : start");

        Cursor cursor = null;
        try {
            Uri audioCollectionUri =   MediaStore.Audio.Media.getContentUri("external_primary");
            LogHelper.logInfo(TAG, "tryQueryingUsingVolumeExternalPrimary() :: audioCollectionUri : "+audioCollectionUri);
            cursor = context.getApplicationContext().getContentResolver().query(audioCollectionUri,null,null,null,"title LIMIT 1");
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    String trackName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
                    LogHelper.logInfo(TAG, "tryQueryingUsingVolumeExternalPrimary() :: title : "+trackName);
                }
            }
        }catch (Exception e) {
            String errorMsg = "Exception occurred while executing tryQueryingUsingVolumeExternalPrimary() "+e.getMessage();
            PiException myException = new PiException(errorMsg,e);
            LogHelper.logWarn(TAG, myException, errorMsg);
            CrashReporterHolder.crashReporter.reportException(myException);
        }finally {
            MediaUtils.closeCursor(cursor);
        }
        LogHelper.logInfo(TAG, "tryQueryingUsingVolumeExternalPrimary() : End");
    }

    /**
     * Albums sorted by SortOrderBuilder's album clause. The projection fixes which columns callers
     * can read by name.
     */
    public static Cursor getAlbumsCursor(Context context) {
        String orderClause = SortOrderBuilder.buildOrderClause("album");
        String[] colsList = new String[]{BaseColumns._ID, AlbumColumns.ALBUM, AlbumColumns.ARTIST,
                AlbumColumns.NUMBER_OF_SONGS, AlbumColumns.ALBUM_ART};
        return context.getApplicationContext().getContentResolver().query(Albums.EXTERNAL_CONTENT_URI, colsList, null, null,orderClause);
    }

    /**
     * Albums on which the given artist appears, taken from the artist-specific albums URI and
     * sorted by album name ignoring case. The id column name comes from PiUtil, not
     * BaseColumns._ID.
     */
    public static Cursor getAlbumsByArtist(Context context, Long idLong) {
        String[] colsList = new String[]{PiUtil.getIdColumnName(), AlbumColumns.ALBUM, AlbumColumns.ARTIST,
                AlbumColumns.NUMBER_OF_SONGS, AlbumColumns.ALBUM_ART};
        String orderBy = "album COLLATE NOCASE ASC";
        String selection = null;
        String[] selectionArgs = null;
        Uri contentURI = MediaStore.Audio.Artists.Albums.getContentUri("external", idLong);
        return context.getApplicationContext().getContentResolver().query(contentURI,colsList, selection, selectionArgs, orderBy);
    }

    /**
     * All music tracks with every column, since the projection is null. They are filtered by
     * MediaHelper's music selection and sorted by the track clause.
     */
    public static Cursor getTracksCursor(Context context) {
        String[] colsList = null;
        String selection = MediaHelper.getMusicSelection();
        String sortOrder = SortOrderBuilder.buildOrderClause("track");
        // The probe runs first and swallows its own errors, so its failure is only logged and
        // reported. The real query below can still throw.
        testForAndroid10CursorIssue(context);
        Cursor cursorData =  context.getApplicationContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                colsList,
                selection,
                null,
                sortOrder);
        return cursorData;
    }

    /**
     * Like getTracksCursor, but the caller's string is used unchanged as the ORDER BY clause, for
     * example "title ASC". No probe runs here.
     */
    public static Cursor getTracksSortedBy(Context context, String sortParamForTracks) {
        String[] colsList = null;
        String selection = MediaHelper.getMusicSelection();
        String sortOrder = sortParamForTracks;
        Log.d("SoryBy","SortBy Param is "+sortParamForTracks);
        return context.getApplicationContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                colsList,
                selection,
                null,
                sortOrder);
    }

    /**
     * MediaStore playlists sorted by name. The playlist case of getLevelOneCursor does not use
     * this; it reads the app's own playlists instead.
     */
    public static Cursor getPlaylistsCursor(Context context) {
        String orderBy = "name";
        String[] colsList = new String[]{BaseColumns._ID, "name", "_data",
                "date_added", "date_modified"};

        return context.getApplicationContext().getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, colsList, null, null,orderBy);

    }

    /**
     * Artists with their track and album counts, sorted by the artist clause.
     */
    public static Cursor getArtistsCursor(Context context) {
        String[] colsList = new String[]{BaseColumns._ID, ArtistColumns.ARTIST, ArtistColumns.NUMBER_OF_TRACKS,
                ArtistColumns.NUMBER_OF_ALBUMS};
        String orderBy = SortOrderBuilder.buildOrderClause("artist");
        return context.getApplicationContext().getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, colsList, null, null,orderBy);
    }

    /**
     * Top-level list for a category. sRequest must not be null, because it is lower-cased first;
     * that is also why "Album" and "album" both match. "track" and "folder" share the tracks
     * query, and an unknown name logs a warning and returns null.
     */
    public static Cursor getLevelOneCursor(Context context, String sRequest) {
        if (context == null) {
            // A null context falls back to the application context. getLevelTwoCursor,
            // getLevelThreeCursor, getTracksByIds and getTrackByPath use the same fallback.
            context = getContext();
        }
        sRequest = sRequest.toLowerCase();
        Cursor cursor = null;
        try {
            switch (sRequest) {
                case "track":
                case "folder":
                    cursor = CursorFactory.getTracksCursor(context);
                    break;
                case "album":
                    cursor = CursorFactory.getAlbumsCursor(context);
                    break;
                case "artist":
                    cursor = CursorFactory.getArtistsCursor(context);
                    break;
                case "genre":
                    cursor = CursorFactory.getGenresCursor(context);
                    break;
                case "playlist":

                    cursor = getCustomPlaylistCursor(context);
                    break;
                case "recentlyadded":
                    cursor = CursorFactory.getRecentlyAddedCursor(context);
                    break;
                default:
                    LogHelper.logWarn("CURSOR_FACTORY", "default case: should not have come here ");


            }
        }catch (SecurityException securityException){
            // Only SecurityException is caught here, and other query errors reach the caller.
            // After the catch the cursor is still null, so the caller gets null.
            securityException.printStackTrace();
            CrashReporterHolder.crashReporter.reportException(securityException);
            String errorMsg = "getCursorForLevelOne --> Exception thrown while trying to query mediastore for "+sRequest;
            LogHelper.logWarn(TAG, securityException, errorMsg);
            // Unless PlayerSettings.alreadyRated is set, the app's system settings page opens so media
            // access can be granted.
            if(!PlayerSettings.alreadyRated) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null));
                // NEW_TASK is required when the context is not an activity, for example the
                // application context fallback above.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
        return cursor;
    }

    /**
     * Second-level rows for the item with the given id: one track, an album's or artist's tracks,
     * a genre's members, or an app playlist's tracks. Nothing is caught here, so exceptions from
     * the query methods reach the caller, except the SecurityException that getTrackById handles
     * itself. An unknown name returns null.
     */
    public static Cursor getLevelTwoCursor(Context context, Long id, String sRequest) {
        if (context == null) {
            context = getContext();
        }
        Cursor cursor = null;
        sRequest = sRequest.toLowerCase();
        switch (sRequest) {
            case "track":

                cursor = CursorFactory.getTrackById(context, id);
                break;
            case "album":

                cursor = CursorFactory.getAlbumTracksCursor(context, id);
                break;
            case "artist":

                cursor = CursorFactory.getArtistTracksCursor(context, id);
                break;
            case "genre":

                cursor = CursorFactory.getGenreTrackIds(context, id);
                break;
            case "playlist":

                // Level two reads playlist contents from the app's own store, while level three
                // reads MediaStore playlist members through getPlaylistTracks.
                cursor = getCustomPlaylistTracks(context, id);
                break;
            default:
                LogHelper.logWarn("CURSOR_FACTORY", "default case: should not have come here.");
        }
        return cursor;
    }

    /**
     * Tracks whose ids appear in trackIds, using a selection that MediaHelper builds from the
     * list. Any exception is reported and null is returned, so callers must handle a null cursor.
     */
    public static Cursor getTracksByIds(Context context, List trackIds) {
        if (context == null) {
            context = getContext();
        }
        Cursor cur =null;
        String[] colsList = new String[]{AudioColumns.DATA, MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.AudioColumns.ALBUM_ID, MediaStore.Audio.AudioColumns.ARTIST_ID, MediaStore.Audio.AudioColumns.DURATION,
                MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns._ID};
        String selection = MediaHelper.getTrackIdsSelection(trackIds);

        try {
             cur =  context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    colsList,

                    selection,
                    null,
                    null);
        }catch (Exception e){
            CrashReporterHolder.crashReporter.reportException(e);
        }
        return cur;
    }

    /**
     * Tracks whose DATA path matches sPath. A null sPath becomes the text "null" through
     * String.valueOf. Any exception is reported and null is returned.
     */
    public static Cursor getTrackByPath(Context context, String sPath) {
        if (context == null) {
            context = getContext();
        }
        Cursor cur = null;
        String[] colsList = new String[]{AudioColumns.DATA,
                MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.AudioColumns.ALBUM_ID,
                MediaStore.Audio.AudioColumns.DURATION,
                MediaStore.Audio.AudioColumns.TITLE,
                MediaStore.Audio.AudioColumns._ID};

        try {
            // the path is bound as an argument so quotes in file names cannot break the query
            cur = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, colsList, AudioColumns.DATA + " LIKE ?", new String[]{String.valueOf(sPath)}, null);
        }catch (Exception e){
            CrashReporterHolder.crashReporter.reportException(e);
        }
        return cur;
    }

    /**
     * Third-level track rows with path, duration and size for an album, artist, genre or
     * MediaStore playlist. Each case sorts by SortOrderBuilder's song clause for that category.
     * There is no track case, so "track" falls to the default and returns null.
     */
    public static Cursor getLevelThreeCursor(Context context, Long id, String sRequest) {
        if (context == null) {
            context = getContext();
        }
        Cursor cursor = null;
        sRequest = sRequest.toLowerCase();
        switch (sRequest) {
            case "album":

                cursor = CursorFactory.getAlbumTracks(context, id);
                break;
            case "artist":

                cursor = CursorFactory.getArtistTracks(context, id);
                break;
            case "genre":

                cursor = CursorFactory.getGenreTracks(context, id);
                break;
            case "playlist":

                cursor = CursorFactory.getPlaylistTracks(context, id);
                break;
            default:
                LogHelper.logWarn("CURSOR_FACTORY", "default case: should not have come here.");
        }
        return cursor;
    }

    /**
     * Genres with id and name, sorted by the genre clause.
     */
    public static Cursor getGenresCursor(Context context) {
        String[] colsList = new String[]{BaseColumns._ID, GenresColumns.NAME};
        String orderBy = SortOrderBuilder.buildOrderClause("genre");
        return context.getApplicationContext().getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, colsList, null,null,orderBy);
    }

    /**
     * Application context held by the MyApplicationHelper singleton. It is used whenever a caller
     * passes a null context.
     */
    public static Context getContext(){
        return MyApplicationHelper.getInstance().getContext();
    }

    /**
     * Probe for Android 10 and above that reads one row from EXTERNAL_CONTENT_URI and logs its
     * title. Only if that throws does it log the external volume names, run the two per-volume
     * probes and report the first error. Every exception is handled inside this method, so
     * getTracksCursor always goes on to its own query.
     */
    private static void testForAndroid10CursorIssue(Context context) {
        if (!PiUtil.isAndroid10OrAbove()) {
            return;
        }
        LogHelper.logInfo(TAG, "testForAndroid10CursorIssue() : start");

        Cursor cursor = null;
        try {
            cursor = context.getApplicationContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,null,null,null,"title LIMIT 1");
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    String trackName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
                    LogHelper.logInfo(TAG, "testForAndroid10CursorIssue() :: title : "+trackName);
                }
            }
        }catch (Exception e) {
            // consume exception
            LogHelper.logInfo(TAG, "testForAndroid10CursorIssue() EXTERNAL_CONTENT_URI : "+MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
            // getExternalVolumeNames is available from Android 10, which the early return above
            // ensures.
            Set<String> volumeNameSet = MediaStore.getExternalVolumeNames(context);
            for(String volumeName : volumeNameSet){
                LogHelper.logInfo(TAG, "testForAndroid10CursorIssue() ::  getExternalVolumeNames() : volumeName : "+volumeName);
            }
            tryQueryingByPassingVolumeName(context);
            tryQueryingUsingVolumeExternalPrimary(context);
            String errorMsg = "Exception occurred while executing testForAndroid10CursorIssue() "+e.getMessage();
            PiException myException = new PiException(errorMsg,e);
            LogHelper.logWarn(TAG, myException, errorMsg);
            CrashReporterHolder.crashReporter.reportException(myException);
        }finally {
            MediaUtils.closeCursor(cursor);
        }
        LogHelper.logInfo(TAG, "testForAndroid10CursorIssue() : End");
    }


    /**
     * Playlists from the app's own UserPlaylistDal store, not MediaStore, ordered by the playlist
     * sort clause.
     */
    public static Cursor getCustomPlaylistCursor(Context context) {
        String sortOrder = SortOrderBuilder.buildOrderClause("playlist");
        Cursor cursor = UserPlaylistDal.getInstance(context).getPlaylistInfoCursor(sortOrder);
        return cursor;

    }

    /**
     * All music tracks, newest first by DATE_ADDED.
     */
    public static Cursor getRecentlyAddedCursor(Context context) {
        String selection = MediaHelper.getMusicSelection();
        String sortOrder = AudioColumns.DATE_ADDED + " COLLATE NOCASE DESC";
        return context.getApplicationContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,selection,null, sortOrder);
    }

    /**
     * Short rows (id, title, album) for one album. The filter is built by joining strings. For id
     * 7 it reads "is_music=1 AND title != '' AND album_id=7 AND " followed by MediaHelper's
     * excluded-folder selection. Rows are sorted by track number, then title key.
     */
    public static Cursor getAlbumTracksCursor(Context context,Long id) {
        String[] projection = new String[]{BaseColumns._ID,AudioColumns.TITLE, AudioColumns.ALBUM, AudioColumns.ALBUM};
        String selection = "is_music=1 AND title != ''"; // check for audio and name not blank
        String additionalAlbumSelection = " AND album_id=" + id;
        String excludedFolderSelection = " AND "+MediaHelper.getExcludedFolderSelection();
        selection = selection+additionalAlbumSelection+excludedFolderSelection;
        String sortOrder = AudioColumns.TRACK+", "+AudioColumns.TITLE_KEY;
        return context.getApplicationContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, sortOrder);
    }

    /**
     * Short rows for one artist's tracks, built the same way with artist_id. For example, id 3
     * adds " AND artist_id=3". Rows are sorted by track number, then title key.
     */
    public static Cursor getArtistTracksCursor(Context context,Long id) {
        String[] projection = new String[]{BaseColumns._ID,AudioColumns.TITLE, AudioColumns.ARTIST, AudioColumns.ARTIST};
        // check for audio and name not blank
        String selection = "is_music=1 AND title != ''";
        String additionalArtistSelection =  " AND artist_id=" + id;
        String excludedFolderSelection = " AND "+MediaHelper.getExcludedFolderSelection();
        selection = selection+additionalArtistSelection+excludedFolderSelection;
        String sortOrder = AudioColumns.TRACK+", "+AudioColumns.TITLE_KEY;
        return context.getContentResolver().query( MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,projection,selection,null, sortOrder);

    }

    /**
     * Full rows of one album's tracks, with path, duration and size. The album and excluded-folder
     * filter is the same as in getAlbumTracksCursor, but the order comes from SortOrderBuilder's
     * album song clause.
     */
    public static Cursor getAlbumTracks(Context context,Long id) {
        String[] projection = new String[]{BaseColumns._ID,AudioColumns.TITLE, AudioColumns.ALBUM, AudioColumns.ARTIST,
                AudioColumns.DATA, AudioColumns.DURATION, AudioColumns.SIZE};
        // check for audio and name not blank
        String selection = "is_music=1 AND title != ''";
        String additionalAlbumSelection =  " AND album_id=" + id;
        String excludedFolderSelection = " AND "+MediaHelper.getExcludedFolderSelection();
        selection = selection+additionalAlbumSelection+excludedFolderSelection;
        String sortOrder = SortOrderBuilder.buildSongOrderClause("album");

        return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,projection,selection,null, sortOrder   );
    }

    /**
     * Full rows of one artist's tracks, filtered like getArtistTracksCursor and ordered by the
     * artist song clause.
     */
    public static Cursor getArtistTracks(Context context,Long id) {
        String[] projection = new String[]{BaseColumns._ID,AudioColumns.TITLE, AudioColumns.ALBUM, AudioColumns.ARTIST,
                AudioColumns.DATA, AudioColumns.DURATION, AudioColumns.SIZE};
        // check for audio and name not blank
        String selection = "is_music=1 AND title != ''";
        String additionalArtistSelection =  " AND artist_id=" + id;
        String excludedFolderSelection = " AND "+MediaHelper.getExcludedFolderSelection();
        selection = selection+additionalArtistSelection+excludedFolderSelection;
        String sortOrder = SortOrderBuilder.buildSongOrderClause("artist");

        return context.getContentResolver().query( MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,projection,selection,null, sortOrder);
    }

    /**
     * Full rows of one genre's members from the genre members URI. The first column is the
     * member's AUDIO_ID, which is the track id, in place of _ID. The filter is MediaHelper's
     * members selection.
     */
    public static Cursor getGenreTracks(Context context,Long id) {
        String[] projection = new String[]{Genres.Members.AUDIO_ID,MediaStore.Audio.AudioColumns.TITLE,
                MediaStore.Audio.AudioColumns.ALBUM, MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns.DURATION, MediaStore.Audio.AudioColumns.SIZE};
        Uri uri = Genres.Members.getContentUri("external", id);
        String selection = MediaHelper.getMembersSelection();
        String orderClause = SortOrderBuilder.buildSongOrderClause("genre");
        return context.getContentResolver().query(uri,projection,selection,null, orderClause);
    }

    /**
     * Full rows of one MediaStore playlist, including PLAY_ORDER, ordered by the playlist song
     * clause. The selection repeats the playlist id that is already in the URI. For example, id 5
     * gives "playlist_id = 5 AND " followed by MediaHelper's playlist members selection.
     */
    public static Cursor getPlaylistTracks(Context context, Long id) {
        String[] projection = new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID,MediaStore.Audio.AudioColumns.TITLE,
            MediaStore.Audio.AudioColumns.ALBUM, MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.DATA,
            MediaStore.Audio.AudioColumns.DURATION, MediaStore.Audio.Playlists.Members.PLAY_ORDER};

        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", id);
        String selection = MediaStore.Audio.Playlists.Members.PLAYLIST_ID + " = " + id+" AND "+MediaHelper.getPlaylistMembersSelection();
        String sortOrder = SortOrderBuilder.buildSongOrderClause("playlist");

        return context.getContentResolver().query(uri,projection,selection,null,sortOrder);
    }

    /**
     * Members of one MediaStore playlist with date, size and album columns. They are filtered like
     * getPlaylistTracks but use the members' default sort order instead of SortOrderBuilder.
     */
    public static Cursor getPlaylistMembers(Context context, Long id) {
        String[] projection = new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID,MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns.DURATION, MediaStore.Audio.Playlists.Members.PLAY_ORDER,MediaStore.Audio.AudioColumns.DATE_ADDED,
                MediaStore.Audio.AudioColumns.DATE_MODIFIED,MediaStore.Audio.AudioColumns.SIZE, MediaStore.Audio.AudioColumns.ALBUM};


        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", id);
        String orderBy = MediaStore.Audio.Playlists.Members.DEFAULT_SORT_ORDER; //PLAY ORDER
        String selection = MediaStore.Audio.Playlists.Members.PLAYLIST_ID + " = " + id+" AND "+MediaHelper.getPlaylistMembersSelection();

        return context.getContentResolver().query(uri,projection,selection,null, orderBy);

    }

    /**
     * Id and title of one genre's members. With no sort order, rows come in the provider's default
     * order.
     */
    public static Cursor getGenreTrackIds(Context context,Long id) {
        String[] projection = new String[]{BaseColumns._ID,AudioColumns.TITLE};
        Uri uri = Genres.Members.getContentUri("external", id);
        String selection = MediaHelper.getMembersSelection();
        String sortOrder = null;

        return context.getApplicationContext().getContentResolver().query(uri,projection,selection,null,sortOrder);
    }

    /**
     * Track ids of an app playlist from UserPlaylistDal, which takes the id as text. A null id
     * becomes "null".
     */
    public static Cursor getCustomPlaylistTracks(Context context, Long selectedPlaylistId) {
        Cursor cursor = UserPlaylistDal.getInstance(context).getSongIdsInPlaylist(String.valueOf(selectedPlaylistId));
        return cursor;
    }

    /**
     * One track by id, compared as quoted text. For example, id 42 gives "_id LIKE '42'". On a
     * SecurityException the settings page always opens, without the alreadyRated check, and null is
     * returned.
     */
    public static Cursor getTrackById(Context context, Long id) {
        String[] projection = new String[]{AudioColumns.DATA, AudioColumns.ARTIST, AudioColumns.ALBUM, AudioColumns.ALBUM_ID,
                AudioColumns.DURATION, AudioColumns.TITLE, AudioColumns._ID, AudioColumns.ARTIST_ID, AudioColumns.SIZE};

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,  AudioColumns._ID + " LIKE '" + id + "'", null, null);
        }catch (SecurityException securityException){
            securityException.printStackTrace();
            CrashReporterHolder.crashReporter.reportException(securityException);
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            // NEW_TASK lets the settings page start even when the context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return cursor;

    }
}
