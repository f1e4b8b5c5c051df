/*
 * Restores the edit activity's start marker: it sets startMarkerVisible and sets the marker's
 * alpha back to fully opaque.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

class EditControlsFadeInRunnable implements Runnable {
    final RingdroidEditActivity activity;

    EditControlsFadeInRunnable(RingdroidEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.startMarkerVisible = true;
        this.activity.startMarker.setAlpha( 1f );
    }
}
