/*
 * Counterpart for the end marker: it sets the activity's endMarkerVisible flag and returns the end
 * marker's alpha to fully opaque.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

class EditWaveformFadeInRunnable implements Runnable{
    final RingdroidEditActivity activity;

    EditWaveformFadeInRunnable(RingdroidEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.endMarkerVisible = true;
        this.activity.endMarker.setAlpha( 1f );
    }
}
