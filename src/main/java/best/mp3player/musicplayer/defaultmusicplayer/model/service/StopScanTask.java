/*
 * Runnable that asks the service to stop itself if it is still active; the service posts it as a
 * delayed idle check.
 */
package best.mp3player.musicplayer.defaultmusicplayer.model.service;

class StopScanTask implements Runnable {

    final PIMediaScanService service;

    StopScanTask(PIMediaScanService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.stopIfIdle();
    }
}
