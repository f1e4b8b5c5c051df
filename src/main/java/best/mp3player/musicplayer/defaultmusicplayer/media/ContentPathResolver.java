/*
 * Resolves an audio content Uri to a file system path, returning null whenever no path can be
 * found. getPath is the entry point: on KitKat and later, document Uris are sent through
 * resolveDocumentPath, which picks a helper by authority (external storage, downloads or media
 * documents); any other Uri queries the MediaStore DATA column directly. The helpers share no
 * state and each builds its path from the document id, either by string assembly or by a
 * single-column query through UriUtil.queryColumnValue.
 */
package best.mp3player.musicplayer.defaultmusicplayer.media;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;

import java.io.File;

public class ContentPathResolver {

    private static final String TAG = LogHelper.toLogTag("ContentUriHandler");

    /**
     * Expects a document id of the form "type:id" such as "audio:42", which queries the external
     * audio table for the DATA column of the row with _id 42. Only the "audio" type is handled;
     * other types return null.
     */
    private String getAudioPathFromMediaDocument(Context context, Uri uri) {
        String path = null;
        LogHelper.logInfo(TAG, "getPathForMediaDocumentUri:: Getting Audio path from media document uri");
        final String docId = DocumentsContract.getDocumentId(uri);
        if (docId != null) {
            // An id with no colon or with more than one colon gives a split length other than 2,
            // so the method returns null.
            final String[] split = docId.split(":");
            if (split.length == 2) {
                final String type = split[0];
                if ("audio".equalsIgnoreCase(type)) {
                    String[] selectionArgs = new String[]{
                            split[1]
                    };
                    path = UriUtil.queryColumnValue(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA, "_id=?",
                            selectionArgs);
                }
            }
        }

        return path;
    }

    /**
     * Authorities are checked in order and only one helper runs; a document Uri from any other
     * authority returns null.
     */
    private String resolveDocumentPath(Context context, Uri uri) {
        String path = null;

        if (UriUtil.isExternalStorageDocumentUri(uri)) {
            path = getPathFromExternalStorageDocumentUri(uri);
        } else if (UriUtil.isDownloadsDocumentUri(uri)) {
            path = getPathFromDownloadsDocumentUri(context, uri);
        } else if (UriUtil.isMediaDocumentUri(uri)) {
            path = getAudioPathFromMediaDocument(context, uri);
        }

        return path;
    }

    /**
     * An id such as "raw:/storage/emulated/0/a.mp3" already carries the path, so only the prefix
     * is stripped. Any other id is treated as a numeric download id appended to the public
     * downloads Uri.
     */
    private String getPathFromDownloadsDocumentUri(Context context, Uri uri) {
        String path = null;
        LogHelper.logInfo(TAG, "getPathFromDownloadsDocumentUri:: Getting Audio path from downloads document uri");
        final String id = DocumentsContract.getDocumentId(uri);
        if (id != null) {
            if (id.startsWith("raw:")) {
                path = id.replaceFirst("raw:", "");
            } else {
                try {
                    // A non-numeric id makes Long.valueOf throw NumberFormatException, which the
                    // catch below logs, leaving the path null.
                    final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    path = UriUtil.queryColumnValue(context, contentUri, MediaStore.Audio.Media.DATA, null, null);
                } catch (Exception e) {
                    LogHelper.logWarn(TAG, e,
                            "getPathFromDownloadsDocumentUri:: Something went wrong while fetching audio file path. Reason: " + e.getMessage());
                }
            }
        }
        return path;
    }

    /**
     * Splits ids like "primary:Music/a.mp3" into volume and relative path. "primary" maps to the
     * external storage directory plus "/Music/a.mp3"; another volume name X maps to
     * "/storage/X/Music/a.mp3".
     */
    private String getPathFromExternalStorageDocumentUri(Uri uri) {
        String path = null;
        LogHelper.logInfo(TAG, "getPathFromExternalStorageDocumentUri:: Getting Audio path from external storage Document uri");
        final String docId = DocumentsContract.getDocumentId(uri);
        if (docId != null) {
            final String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if (split.length == 2) {
                final String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    // This branch does not check that the file exists; the non-primary branch
                    // below returns its path only when the file exists.
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                } else {
                    if (!TextUtils.isEmpty(type)) {
                        try {
                            String file = "/storage/" + type + "/" + split[1];
                            if (new File(file).exists()) {
                                path = file;
                            }
                        } catch (Exception e) {
                            LogHelper.logWarn(TAG, e,
                                    "getPathFromExternalStorageDocumentUri:: Something went wrong while fetching audio file path. Reason: " + e.getMessage());
                        }
                    }
                }
            }
        }
        return path;
    }

    /**
     * Returns null if context or uri is null, or if the chosen strategy finds nothing.
     */
    public String getPath(Context context, Uri uri) {
        String path = null;
        LogHelper.logInfo(TAG, "getPath:: Begin");
        if (context != null && uri != null) {
            // Before KitKat, and for Uris that are not document Uris, control goes to the else
            // branch and queries DATA on the Uri itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
                if (DocumentsContract.isDocumentUri(context, uri)) {
                    path = resolveDocumentPath(context, uri);
                }
            } else {
                path = UriUtil.queryColumnValue(context, uri, MediaStore.Audio.Media.DATA, null, null);
            }
            LogHelper.logInfo(TAG, "getPath: Audio path obtained from content uri is: " + path);
        } else {
            LogHelper.logInfo(TAG, "getPath:: Either context or uri is null. Can't proceed further");
        }
        LogHelper.logInfo(TAG, "getPath:: End");
        return path;
    }

}
