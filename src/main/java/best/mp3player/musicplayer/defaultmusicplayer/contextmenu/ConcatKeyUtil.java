/*
 * Builds a string key that identifies a song by its file size, duration and title joined with '#',
 * and maps lists of such keys to MediaStore audio ids. formConcatKey builds the key in Java, and
 * the SQL expression getters build the same layout inside a query. getConcatKeyToSongIdMap splits
 * the key list into chunks and hands each chunk to getConcatKeyToSongIdMapImpl. That method
 * matches the keys against the MediaStore expression with an IN clause, then rebuilds each
 * returned row's key with formConcatKey to use as the map key.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.provider.MediaStore;
import android.text.TextUtils;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConcatKeyUtil {

    private static final String TAG = LogHelper.toLogTag("ConcatKeyUtil");

    /**
     * Example: size 3500000, duration 215000 and name " Song " give "3500000#215000#Song". A null
     * or empty name is logged and reported to the crash reporter, and the method returns "", so
     * callers must treat "" as meaning no key.
     */
    public static String formConcatKey(long fileSize, long duration,
                                                  String songName) {
        if (TextUtils.isEmpty(songName)) {
            LogHelper.logInfo(TAG, "formConcatKey() :: Invalid Concat Key. " +
                    "fileSize : " + fileSize + ". duration : " + duration + ". songName : " + songName);
            final PiException exception = new PiException("InvalidConcatkeyException");
            CrashReporterHolder.crashReporter.logException(exception);
            return "";
        }
        return fileSize + "#" + duration + "#" + songName.trim();
    }

    /**
     * These SQL expressions give the same '#'-joined layout as formConcatKey, so their values can
     * be matched against its keys. The SQL side does not trim the name.
     */
    public static String getConcatKeyFileSizeSongNameExpr() {
        return "file_size||'#'||duration||'#'||song_name";
    }

    /**
     * Uses MediaStore's own column names (_size, duration, title), and it is the only expression
     * the lookup below uses.
     */
    public static String getConcatKeyMediaStoreExpr() {
        return "_size||'#'||duration||'#'||title";
    }

    public static String getConcatKeyLegacyExpr() {
        return "file_size||'#'||duration||'#'||song_name";
    }

    /**
     * Same layout, but the duration is read from song_duration instead of duration.
     */
    public static String getConcatKeyDurationExpr() {
        return "file_size||'#'||song_duration||'#'||song_name";
    }

    public static String getConcatKeyDurationExprV2() {
        return "file_size||'#'||song_duration||'#'||song_name";
    }

    // maps concat keys to MediaStore song ids, querying in batches
    public static Map getConcatKeyToSongIdMap(final Context context,
                                                          final List concatKeys) {
        Map concatKeyToSongIdMap = new HashMap<>();
        // An empty list returns an empty map without querying, which also keeps makePlaceholders
        // from being called with zero.
        if (concatKeys.isEmpty()) {
            return concatKeyToSongIdMap;
        }

        int finalIndex;
        int initialIndex = 0;
        final int size = concatKeys.size();
        while (initialIndex < size) {
            // at most 999 host parameters per query
            finalIndex = initialIndex + 999;
            // Clamps the exclusive end to the list size. Example: 2500 keys are queried as
            // [0,999), [999,1998) and [1998,2500).
            if (finalIndex >= size) {
                finalIndex = size;
            }

            LogHelper.logInfo(TAG,
                    "getConcatKeyToSongIdMap() :: initial index : [" + initialIndex + "], " +
                            "final index : [" + finalIndex + "]");

            // Merges each chunk's results into one map; a key found in two chunks keeps the id
            // from the later chunk.
            concatKeyToSongIdMap.putAll(
                    getConcatKeyToSongIdMapImpl(context,
                            concatKeys.subList(initialIndex, finalIndex)));

            // The exclusive end becomes the next start, so no key is skipped or queried twice.
            initialIndex = finalIndex;
        }
        return concatKeyToSongIdMap;
    }

    /**
     * Runs one query for at most 999 keys, because makePlaceholders rejects more. Keys with no
     * matching row are absent from the result. On SQLException or IllegalArgumentException the
     * error is logged and reported, and whatever was collected before the failure is returned.
     */
    private static Map getConcatKeyToSongIdMapImpl(
            final Context context,
            final List concatKeys) {

        LogHelper.logInfo(TAG, "getConcatKeyToSongIdMap() :: ");

        Map concatKeyToSongIdMap = new HashMap<>();
        Cursor cursor = null;
        try {
            String sql = getConcatKeyMediaStoreExpr();
            String[] columns={MediaStore.Audio.Media.SIZE,MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.TITLE,MediaStore.Audio.Media._ID};
            // Example: three keys give the clause "_size||'#'||duration||'#'||title IN (?,?,?)",
            // with each key bound as a string argument.
            sql = sql + " IN " + TextUtil.makePlaceholders(concatKeys.size());

            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    columns, sql, (String[]) concatKeys.toArray(new String[0]), null);
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    long fileSize = cursor.getLong(cursor.
                            getColumnIndex(MediaStore.Audio.Media.SIZE));
                    long songDuration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    String songName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    String mediaStoreId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    // The map key is rebuilt from the row rather than taken from the input list,
                    // so it goes through formConcatKey's trimming; a row with an empty title is
                    // stored under "".
                    concatKeyToSongIdMap.put(ConcatKeyUtil.formConcatKey(fileSize, songDuration, songName), mediaStoreId);
                }
            }
        } catch (SQLException exception) {
            LogHelper.logError(TAG, "SQLException occurred while executing getConcatKeyToSongIdMapImpl() ", exception);
            CrashReporterHolder.crashReporter.logException(exception);
        } catch (IllegalArgumentException iae) {
            LogHelper.logError(TAG, "IllegalArgumentException occurred while executing getConcatKeyToSongIdMapImpl() ", iae);
            CrashReporterHolder.crashReporter.logException(iae);
        } finally {
            // Runs on every path, including both caught exceptions, so the cursor is always
            // released.
            MediaUtils.closeCursor(cursor);
        }

        LogHelper.logInfo(TAG, "getConcatKeyToSongIdMap() :: returning concatKeyToSongIdMap : [" + concatKeyToSongIdMap + "]");
        return concatKeyToSongIdMap;
    }
}
