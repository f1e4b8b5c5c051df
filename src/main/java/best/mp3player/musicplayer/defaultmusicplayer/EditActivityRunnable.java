/*
 * Runnable that calls runScheduledTask on the RingdroidEditActivity it was built with, each time
 * it runs.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

class EditActivityRunnable implements Runnable {
    final RingdroidEditActivity activity;

    EditActivityRunnable(RingdroidEditActivity ringdroidEditActivity) {
        this.activity = ringdroidEditActivity;
    }

    @Override
    public void run() {
        this.activity.runScheduledTask();
    }
}
