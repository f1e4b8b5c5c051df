/*
 * Prepares the editor's waveform: focuses the start marker, applies the zoom level, recomputes
 * heights for the screen density, then redraws. The zoom and heights are set before updateDisplay
 * so the redraw uses them.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

class ZoomInitRunnable implements Runnable {

    final RingdroidEditActivity activity;
    final int zoomLevel;

    ZoomInitRunnable(final RingdroidEditActivity activity, final int zoomLevel) {
        this.activity = activity;
        this.zoomLevel = zoomLevel;
    }

    public void run() {
        {
            activity.startMarker.requestFocus();
            activity.markerFocus(activity.startMarker);
            activity.waveformView.setZoomLevel(zoomLevel);
            activity.waveformView.recomputeHeights(activity.density);
            activity.updateDisplay();
        }
    }
}
