/*
 * Reads the embedded title, artist and cover art of an audio Uri into a SongCoverHolder using
 * MediaMetadataRetriever. getMetaData is the entry point; it calls getMetaDataFromUri, which loads
 * the retriever data and, if no title came back, fills it from the file name or the provider's
 * display name. Note the slots used: the title is stored with setAlbumName and the artist with
 * setSongName.
 */
package best.mp3player.musicplayer.defaultmusicplayer.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.SongCoverHolder;

public class TrackMetaDataProvider {

    private static final String TAG = LogHelper.toLogTag(TrackMetaDataProvider.class.getSimpleName());


    /**
     * The fallback runs only when the title slot is null; an empty title string is kept as is. The
     * fallback can itself return null.
     */
    private SongCoverHolder getMetaDataFromUri(Context context, Uri uri) {
        LogHelper.logInfo(TAG, "getMetaDataFromUri:: Getting meta data form MediaMetadataRetriever");
        SongCoverHolder metaData = loadFromMediaMetaDataReceiver(context, uri);

        if (metaData.getAlbumName() == null) {
            LogHelper.logInfo(TAG, "getMetaDataFromUri:: Couldn't get track name from MediaMetadataRetriever. Invoking fall back mechanism for uri scheme :" + uri.getScheme());
            String trackName = getFallbackTrackName(context, uri);
            metaData.setAlbumName(trackName);
        }
        return metaData;
    }

    /**
     * Always returns a holder, never null. If setDataSource throws, every field is left unset. The
     * retriever is released on both the failure path and the success path.
     */
    private SongCoverHolder loadFromMediaMetaDataReceiver(Context context, Uri uri) {
        SongCoverHolder metaData = new SongCoverHolder();

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();


        try {
            // File Uris are opened by their raw path; every other scheme uses the Context-based
            // overload so the content resolver can open the stream.
            if (UriUtil.isFileScheme(uri.getScheme())) {
                retriever.setDataSource(uri.getPath());
            } else {
                retriever.setDataSource(context, uri);
            }
        } catch (RuntimeException ex) {
            LogHelper.logWarn(TAG, ex, "loadFromMediaMetaDataReceiver: " + ex.getMessage() );
            releaseRetriever(retriever);
            return metaData;
        }

        metaData.setAlbumName(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
        metaData.setSongName(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
        Bitmap mediaBitmap = null;
        try {
            byte[] rawArt = retriever.getEmbeddedPicture();
            // decodeByteArray returns null for bytes it cannot decode, so the cover can be null
            // even when a picture is embedded.
            if (null != rawArt) mediaBitmap = BitmapFactory.decodeByteArray(rawArt, 0, rawArt.length);
        } catch (Exception ex){} // no usable embedded picture: cover stays null
        releaseRetriever(retriever);
        metaData.setCover(mediaBitmap);
        return metaData;
    }

    /**
     * Release failures are only logged, so metadata already extracted is still returned.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ex) {
            LogHelper.logWarn(TAG, ex, "releaseRetriever: " + ex.getMessage());
        }
    }

    /**
     * For a file Uri with path "/sdcard/Music/song.mp3" this gives "song.mp3"; a path ending in
     * "/" gives null. Other schemes query OpenableColumns.DISPLAY_NAME, which is null if the query
     * fails or has no rows.
     */
    private String getFallbackTrackName(Context context, Uri uri) {
        String trackName = null;
        if (UriUtil.isFileScheme(uri.getScheme())) {
            if (!TextUtils.isEmpty(uri.getPath())) {
                String fileName = UriUtil.getLastPathSegment(uri.getPath());
                trackName = fileName;
            }
        } else {
            trackName = UriUtil.queryColumnValue(context, uri, OpenableColumns.DISPLAY_NAME, null, null);
        }

        return trackName;
    }

    private void logMetaDataInfo(SongCoverHolder metaData) {
        if (metaData != null) {
            LogHelper.logInfo(TAG, "logMetaDataInfo:: TrackName: " + metaData.getAlbumName());
            LogHelper.logInfo(TAG, "logMetaDataInfo:: TrackArtist: " + metaData.getSongName());
            LogHelper.logInfo(TAG, "logMetaDataInfo:: Is Bitmap retrieved: " + (metaData.getCover() != null));
        } else {
            LogHelper.logInfo(TAG, "logMetaDataInfo:: Received empty TrackMetaData object for logging");
        }
    }

    /**
     * Returns null only when uri or context is null; otherwise it returns the holder built above,
     * whose fields may still be null.
     */
    public SongCoverHolder getMetaData(Context context, Uri uri) {
        LogHelper.logInfo(TAG, "getMetaData:: Begin");
        SongCoverHolder metaData = null;
        if (uri != null && context != null) {
            LogHelper.logInfo(TAG, "getMetaData() :: Getting metadata for uri : " + uri.toString());
            metaData = getMetaDataFromUri(context, uri);
            logMetaDataInfo(metaData);
        } else {
            LogHelper.logInfo(TAG, "getMetaData:: Either context or uri is null");
        }
        LogHelper.logInfo(TAG, "getMetaData:: End");
        return metaData;
    }

}
