/*
 * Static helpers shared by the media classes: case-insensitive scheme checks, exact authority
 * checks for the three document providers, last-segment extraction, and a single-column content
 * query that returns null instead of throwing.
 */
package best.mp3player.musicplayer.defaultmusicplayer.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;

public class UriUtil {

    private static final String TAG = LogHelper.toLogTag(UriUtil.class.getSimpleName());

    /**
     * "/a/b.mp3" gives "b.mp3". "/a/" gives null because the index after the slash equals the
     * length, and a path without any slash also gives null. A null path throws
     * NullPointerException.
     */
    public static String getLastPathSegment(String path) {
        String result = null;

        int lastPathSegmentStartIdx = path.lastIndexOf("/");
        // The pre-increment moves the index past the slash before both the bounds check and the
        // substring.
        if (lastPathSegmentStartIdx != -1 && ++lastPathSegmentStartIdx < path.length()) {
            result = path.substring(lastPathSegmentStartIdx, path.length());
        }

        return result;
    }

    /**
     * Queries with a projection of only columnName and reads the first row. It returns null for a
     * null cursor, no rows, a missing column, a null cell, or any exception, which is logged
     * rather than thrown. The cursor is closed in finally on every path.
     */
    public static String queryColumnValue(Context context, Uri uri, String columnName, String selection, String[] selectionArgs) {
        String columnValue = null;
        Cursor cursor = null;
        try {
            LogHelper.logInfo(TAG, "getInfoForUri:: Trying to get " + columnName + " from cursor ");
            cursor = context.getContentResolver().query(uri, new String[]{columnName}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int nameColindex = cursor.getColumnIndex(columnName);
                if (nameColindex != -1) {
                    columnValue = cursor.getString(nameColindex);
                }
            }
            LogHelper.logInfo(TAG, "getInfoForUri:: Retrieved value for attribute " + columnName + " is " + columnValue);
        } catch (Exception ex) {
            LogHelper.logInfo(TAG, "getInfoForUri:: Received exception while querying attribute " + columnName + " from cursor. Reason : " + ex.getMessage());
        } finally {
            MediaUtils.closeCursor(cursor);
        }

        return columnValue;
    }


    public static boolean isContentScheme(String scheme) {
        return "content".equalsIgnoreCase(scheme);
    }

    public static boolean isDownloadsDocumentUri(Uri uri) {
        // Authority matches are case-sensitive, and a null authority returns false.
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocumentUri(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isFileScheme(String scheme) {
        return "file".equalsIgnoreCase(scheme);
    }

    public static boolean isMediaDocumentUri(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * A null holder counts as not being in the MediaStore.
     */
    public static boolean isInMediaStore(TrackUriInfo trackUriInfo) {
        boolean inMediaStore = false;
        if (trackUriInfo != null) inMediaStore = trackUriInfo.isMediaStoreContainsSongMetaData();
        return inMediaStore;
    }

}
