/*
 * Counts media-scanner completions for one batch of files and reports percentage progress to the
 * host's current callback, firing onComplete when the count reaches the batch size.
 */
package best.mp3player.musicplayer.defaultmusicplayer.analytics;

import android.media.MediaScannerConnection;
import android.net.Uri;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final MediaScannerHelper host;
    final int totalFiles;
    int scannedCount;
    int progress;

    MediaScanListener(final MediaScannerHelper host, int totalFiles) {
        this.host = host;
        this.totalFiles = totalFiles;
        this.scannedCount = 0;
        this.progress = 0;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        LogHelper.logInfo(MediaScannerHelper.TAG, "onScanCompleted() :: uri[" + uri + "]");
        if(this.host.callback != null) {
            // Integer percentage after incrementing: with 3 files the steps are 33, 66 and 100.
            // The callback is read from the host on each completion, and scans that finish while
            // it is null are not counted.
            this.progress = ++this.scannedCount * 100 / this.totalFiles;
            this.host.callback.onProgress(this.progress);
            if(this.scannedCount == this.totalFiles) {
                this.host.callback.onComplete();
            }
        }
    }
}
