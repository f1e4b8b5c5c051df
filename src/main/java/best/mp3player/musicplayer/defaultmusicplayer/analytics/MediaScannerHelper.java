/*
 * Scans the device's audio files with the Android media scanner off the calling thread.
 * scanAllAudioFiles stores the callback in a field shared with MediaScanListener, then queues a
 * MediaScanRunnable on the app's media-scan executor. That runnable calls scanAllAudioFilesNow,
 * which collects the paths and hands them to MediaScannerConnection.
 */
package best.mp3player.musicplayer.defaultmusicplayer.analytics;

import android.content.Context;
import android.media.MediaScannerConnection;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.FileUtil;

import java.util.Set;

public class MediaScannerHelper {
    static final String TAG = LogHelper.toLogTag("MediaScannerHelper");
    /**
     * Read by MediaScanListener on every completion, so a second scanAllAudioFiles call redirects
     * the progress of a scan still running.
     */
    MediaScanCallback callback;

    public MediaScannerHelper() {
    }

    final void scanAllAudioFilesNow(Context context) {
        LogHelper.logInfo(TAG, "scanAllAudioFilesImpl() :: ");
        Set<String> audioFilePaths = FileUtil.getAudioFilePathsToScan(context);
        // With no paths, onComplete is called at once on the executor thread, with no progress
        // calls before it.
        if(!audioFilePaths.isEmpty()) {
            LogHelper.logInfo(TAG, "scanAllAudioFilesImpl() :: audioFilePaths : [" + audioFilePaths + "]");
            String[] files = audioFilePaths.toArray(new String[0]);
            int length = files.length;
            // Null MIME types let the scanner infer each type from the file extension; the
            // listener is given the batch size so it can compute percentages.
            MediaScannerConnection.scanFile(context, files, null, new MediaScanListener(this, length));
        } else {
            LogHelper.logInfo(TAG, "scanAllAudioFilesImpl() :: No Files to scan");
            if(this.callback != null){
                this.callback.onComplete();
            }
        }
    }

    public void scanAllAudioFiles(Context context, MediaScanCallback callback) {
        this.callback = callback;
        MyApplicationHelper.getInstance().getMediaScanExecutor().execute(new MediaScanRunnable(this, context));
    }
}
