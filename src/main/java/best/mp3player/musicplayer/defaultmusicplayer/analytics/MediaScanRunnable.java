/*
 * Runnable that performs the host's full audio scan with the stored context, which lets the scan
 * run on an executor thread.
 */
package best.mp3player.musicplayer.defaultmusicplayer.analytics;

import android.content.Context;

class MediaScanRunnable implements Runnable {
    final MediaScannerHelper host;
    final Context context;

    MediaScanRunnable(MediaScannerHelper host, Context context) {
        this.host = host;
        this.context = context;
    }

    @Override
    public void run() {
        this.host.scanAllAudioFilesNow(this.context);
    }
}
