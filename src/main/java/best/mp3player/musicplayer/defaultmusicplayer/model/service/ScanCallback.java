/*
 * Bridges media scanner callbacks into PIMediaScanService. Progress updates refresh the
 * notification and re-arm the idle timer. Completion clears the running flag so a new scan can
 * start, shows a completion toast and asks the service to stop.
 */
package best.mp3player.musicplayer.defaultmusicplayer.model.service;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.MediaScanCallback;

class ScanCallback implements MediaScanCallback {

    final PIMediaScanService service;

    ScanCallback(PIMediaScanService service) {
        this.service = service;
    }

    @Override
    public void onProgress(int progress) {
        service.updateProgress(progress);
    }

    @Override
    public void onComplete() {
        service.scanRunning = false;
        service.showToast(service.getString(R.string.rescan_music_complete));
        service.stopIfIdle();
    }
}
