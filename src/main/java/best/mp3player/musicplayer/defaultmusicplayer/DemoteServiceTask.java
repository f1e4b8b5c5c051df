package best.mp3player.musicplayer.defaultmusicplayer;

/**
 * Posted by PlayHelperFunctions.onDuration: takes the service out of the foreground, which also
 * removes its notification, and stops it.
 */
class DemoteServiceTask implements Runnable {
    final PlayHelperFunctions service;

    DemoteServiceTask(PlayHelperFunctions service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.demoteService();
        service.stopSelf();
    }
}
