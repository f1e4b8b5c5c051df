/*
 * Builds a TrackUriInfo from a Uri in two steps. It first finds a file path: file Uris use their
 * own path, content Uris go through ContentPathResolver, and any other scheme gives null. It then
 * looks that path up with CursorFactory.getTrackByPath to get a MediaStore song id. The
 * in-MediaStore flag is set from whether that id was found.
 */
package best.mp3player.musicplayer.defaultmusicplayer.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import best.mp3player.musicplayer.defaultmusicplayer.CursorFactory;
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;

public class UriInfoParser {

    private static final String TAG = LogHelper.toLogTag("UriParser");

    /**
     * Schemes other than file and content, or a null scheme, leave the path null.
     */
    private String getPathFromUri(Context context, Uri uri) {

        String path = null;

        if (UriUtil.isFileScheme(uri.getScheme())) {
            path = uri.getPath();
        } else if (UriUtil.isContentScheme(uri.getScheme())) {
            ContentPathResolver provider = new ContentPathResolver();
            path = provider.getPath(context, uri);
        }

        return path;
    }

    /**
     * A null path skips the lookup and returns null. Only the first matching row's _id is read,
     * and the cursor is handed to closeCursor whether or not it had rows.
     */
    private String getSongIdFromPath(Context context, String path) {
        String songId = null;

        if (path != null) {
            Cursor trackCursor = CursorFactory.getTrackByPath(context, path);
            if (trackCursor != null && trackCursor.moveToFirst()) {
                songId = trackCursor.getString(trackCursor.getColumnIndex(MediaStore.Audio.Media._ID));
            }
            MediaUtils.closeCursor(trackCursor);
        }

        return songId;
    }

    /**
     * Returns null when uri or context is null. Otherwise it returns an object whose path and
     * songId may still be null.
     */
    public TrackUriInfo getUriInfo(Context context, Uri uri) {

        LogHelper.logInfo(TAG, "getUriInfo:: Begin uri parsing");

        TrackUriInfo trackUriInfo = null;
        if (uri != null && context != null) {
            trackUriInfo = new TrackUriInfo();
            trackUriInfo.setScheme(uri.getScheme());
            LogHelper.logInfo(TAG, "getUriInfo:: Uri Scheme type: " + uri.getScheme());

            String uriAudioPath = getPathFromUri(context, uri);
            trackUriInfo.setPath(uriAudioPath);
            LogHelper.logInfo(TAG, "getUriInfo:: Uri Audio Path: " + uriAudioPath);

            String songId = getSongIdFromPath(context, uriAudioPath);
            String inStorage = null;

            // The flag is true exactly when songId is non-null and non-empty. It passes through
            // the "true"/"false" string and Boolean.parseBoolean, so it ends up as the matching
            // boolean.
            if (!TextUtils.isEmpty(songId)) {
                inStorage = "true";
                LogHelper.logInfo(TAG, "getUriInfo:: Song id: " + songId);
            } else {
                inStorage = "false";
            }
            LogHelper.logInfo(TAG, "getUriInfo:: isMediaStoreContainsSongMetaData: " + inStorage);
            trackUriInfo.setMediaStoreContainsSongMetaData(Boolean.parseBoolean(inStorage));

            trackUriInfo.setSongId(songId);

        } else {
            LogHelper.logInfo(TAG, "getUriInfo:: Either context or uri is null");
        }
        LogHelper.logInfo(TAG, "getUriInfo:: End uri parsing");
        return trackUriInfo;
    }


}
