/*
 * Turns pinch gestures on the waveform into discrete zoom steps by comparing the horizontal finger
 * span with the span at the last step.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.util.Log;
import android.view.ScaleGestureDetector;

class WaveformScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
    final WaveformView waveform;

    WaveformScaleListener(WaveformView waveform) {
        this.waveform = waveform;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector d) {
        Log.v( "Ringdroid", "ScaleBegin " + d.getCurrentSpanX() );
        this.waveform.lastSpanX = Math.abs( d.getCurrentSpanX() );
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector d) {
        float scale = Math.abs( d.getCurrentSpanX() );
        Log.v( "Ringdroid", "Scale " + (scale - this.waveform.lastSpanX) );
        // Each step needs a change of more than 40 pixels and then resets the baseline. For
        // example, with a baseline of 100, a span of 145 zooms in and makes 145 the new baseline;
        // smaller moves accumulate.
        if (scale - this.waveform.lastSpanX > 40.0f) {
            this.waveform.listener.zoomIn();
            this.waveform.lastSpanX = scale;
        }
        if (scale - this.waveform.lastSpanX < -40.0f) {
            this.waveform.listener.zoomOut();
            this.waveform.lastSpanX = scale;
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector d) {
        Log.v( "Ringdroid", "ScaleEnd " + d.getCurrentSpanX() );
    }
}
