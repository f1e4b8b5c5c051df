/*
 * Draws a decoded audio file as a waveform and turns touches into callbacks for the editor.
 * setSoundFile normalises the frame gains into heights, and the zoom level picks a
 * pixels-per-frame factor from ZOOM_FACTORS. Selection, offset and playback position are pixel
 * values at that factor; the conversion helpers map them to and from seconds and milliseconds.
 * setParameters and setPlayback only store values and do not redraw, while zoomIn and zoomOut
 * rescale the stored positions. Touch events go to the scale detector, then the fling detector,
 * and only events neither takes become down, scroll, tap and up calls on listener.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.core.audio.Decoder;

/**
 * Waveform of the ringtone cutter (RingdroidEditActivity): one vertical line per pixel, its height
 * the gain of the frame under it. Positions are in pixels at the current zoom level; the selection
 * (start..end) is drawn bright, the rest dim, plus a line at the playback position. Touches,
 * flings and pinches are reported to listener.
 */
public class WaveformView extends View {

    // Pixels per frame at each zoom level.
    private static final double[] ZOOM_FACTORS = new double[]{0.125, 0.25, 0.5, 1.0, 2.0, 4.0};

    /**
     * While null, onTouchEvent still consumes touches but reports nothing.
     */
    WaveformGestureCallbacks listener;
    float lastSpanX;

    private final Paint gridPaint = new Paint();
    private final Paint selectedPaint = new Paint();
    private final Paint unselectedPaint = new Paint();
    private final Paint playbackPaint = new Paint();
    private final ScaleGestureDetector scaleGestureDetector;
    private final GestureDetector gestureDetector;

    private Decoder soundFile;
    // Frame gains scaled to 0..1.
    private double[] heights;
    private int sampleRate;
    private int samplesPerFrame;
    /**
     * Index into ZOOM_FACTORS; level 2 is factor 0.5, so one pixel covers two frames.
     */
    private int zoomLevel = 2;
    /**
     * Pixel position, at the current zoom, of the view's left edge.
     */
    private int offset;
    private int selectionStart;
    private int selectionEnd;
    /**
     * A negative value is never drawn, because onDraw only draws positions from offset to offset +
     * width.
     */
    private int playbackPos = -1;
    private float density = 1f;
    private float downX;
    private float lastX;
    private boolean initialized;

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        gridPaint.setAntiAlias(false);
        gridPaint.setColor(Color.argb(80, 255, 255, 255));
        selectedPaint.setAntiAlias(false);
        // Falls back to a fixed colour when ThemeColors.accentColor is still 0.
        selectedPaint.setColor(ThemeColors.accentColor != 0 ? ThemeColors.accentColor : Color.rgb(255, 64, 129));
        unselectedPaint.setAntiAlias(false);
        unselectedPaint.setColor(Color.GRAY);
        playbackPaint.setAntiAlias(false);
        playbackPaint.setColor(Color.WHITE);
        scaleGestureDetector = new ScaleGestureDetector(context, new WaveformScaleListener(this));
        gestureDetector = new GestureDetector(context, new WaveformFlingListener(this));
    }

    public void setListener(WaveformGestureCallbacks listener) {
        this.listener = listener;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Takes the frame gains of the decoded file and scales them to 0..1 (square root of the gain,
     * relative to the loudest frame).
     */
    public void setSoundFile(Decoder soundFile) {
        this.soundFile = soundFile;
        this.sampleRate = soundFile.getSampleRate();
        this.samplesPerFrame = soundFile.getSamplesPerFrame();
        int numFrames = soundFile.getNumFrames();
        int[] gains = soundFile.getFrameGains();
        heights = new double[numFrames];
        // max starts at 1.0, so a silent file (all gains 0) divides by 1 and gets all heights 0
        // rather than dividing by zero. Negative gains count as 0. Example: gains {4, 16} give
        // roots 2 and 4, max 4, heights 0.5 and 1.0. gains must hold at least numFrames entries.
        double max = 1.0;
        for (int i = 0; i < numFrames; i++) {
            max = Math.max(max, Math.sqrt(Math.max(0, gains[i])));
        }
        for (int i = 0; i < numFrames; i++) {
            heights[i] = Math.sqrt(Math.max(0, gains[i])) / max;
        }
        // The conversion helpers divide by sampleRate and use samplesPerFrame, so a file reporting
        // 0 for either stays uninitialized.
        initialized = sampleRate > 0 && samplesPerFrame > 0;
        invalidate();
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(int zoomLevel) {
        // Out-of-range levels are clamped to 0..5 instead of rejected.
        this.zoomLevel = Math.max(0, Math.min(ZOOM_FACTORS.length - 1, zoomLevel));
        invalidate();
    }

    public boolean canZoomIn() {
        return zoomLevel < ZOOM_FACTORS.length - 1;
    }

    public boolean canZoomOut() {
        return zoomLevel > 0;
    }

    /**
     * Doubles the scale; selection, offset and playback position are rescaled with it.
     */
    public void zoomIn() {
        if (canZoomIn()) {
            rescale(zoomLevel + 1);
        }
    }

    public void zoomOut() {
        if (canZoomOut()) {
            rescale(zoomLevel - 1);
        }
    }

    private void rescale(int newLevel) {
        // Example: going from level 2 (0.5) to level 3 (1.0) gives ratio 2, so a selection
        // 100..200 becomes 200..400.
        double ratio = ZOOM_FACTORS[newLevel] / ZOOM_FACTORS[zoomLevel];
        // The pixel at the middle of the view is scaled too and put back in the middle, so zooming
        // keeps the same audio centred. The offset is clamped at 0 near the start. The int casts
        // truncate, so a zoom in and out can shift positions by a pixel.
        int center = offset + getMeasuredWidth() / 2;
        selectionStart = (int) (selectionStart * ratio);
        selectionEnd = (int) (selectionEnd * ratio);
        if (playbackPos >= 0) {
            playbackPos = (int) (playbackPos * ratio);
        }
        offset = Math.max(0, (int) (center * ratio) - getMeasuredWidth() / 2);
        zoomLevel = newLevel;
        invalidate();
    }

    private double factor() {
        return ZOOM_FACTORS[zoomLevel];
    }

    public int maxPos() {
        return heights == null ? 0 : (int) (heights.length * factor());
    }

    public int secondsToPixels(double seconds) {
        // seconds × rate / samplesPerFrame gives frames, times the factor gives pixels, and + 0.5
        // rounds. Example: 44100 Hz, 1152 samples per frame, 10 s, factor 0.5: 382.8 frames, 191.4
        // pixels, result 191.
        return (int) (seconds * sampleRate / samplesPerFrame * factor() + 0.5);
    }

    public double pixelsToSeconds(int pixels) {
        // Exact inverse of secondsToPixels, with no rounding, so a round trip can differ by the
        // rounding of the forward step.
        return pixels / factor() * samplesPerFrame / sampleRate;
    }

    public int millisecsToPixels(int msecs) {
        return (int) (msecs / 1000.0 * sampleRate / samplesPerFrame * factor() + 0.5);
    }

    public int pixelsToMillisecs(int pixels) {
        return (int) (pixels / factor() * samplesPerFrame * 1000.0 / sampleRate + 0.5);
    }

    public void setParameters(int start, int end, int offset) {
        // Values are stored as given: no clamping against maxPos and no redraw.
        this.selectionStart = start;
        this.selectionEnd = end;
        this.offset = offset;
    }

    public int getStart() {
        return selectionStart;
    }

    public int getEnd() {
        return selectionEnd;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * -1 hides the playback line.
     */
    public void setPlayback(int pos) {
        playbackPos = pos;
    }

    /**
     * The display density scales the line widths.
     */
    public void recomputeHeights(float density) {
        // Besides the line widths, density also scales the tap threshold in onTouchEvent.
        this.density = density;
        gridPaint.setStrokeWidth(density);
        playbackPaint.setStrokeWidth(2 * density);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event, even ones the fling detector later consumes. While
        // a pinch is in progress, nothing else handles the event.
        scaleGestureDetector.onTouchEvent(event);
        if (scaleGestureDetector.isInProgress()) {
            return true;
        }
        // An event the fling detector consumes produces no down, move or up callback.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        if (listener == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                lastX = downX;
                listener.onTouchDown();
                break;
            case MotionEvent.ACTION_MOVE:
                // The distance is positive when the finger moves left. lastX is updated after each
                // move, so each call reports only the movement since the previous event.
                listener.scrollBy(lastX - event.getX());
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // A tap (no real drag) reports the tapped waveform position.
                if (Math.abs(event.getX() - downX) < 10 * density) {
                    listener.scrollToPosition(offset + event.getX());
                }
                listener.onTouchUp();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int center = height / 2;
        // The centre line is drawn even when no file is loaded.
        canvas.drawLine(0, center, width, center, gridPaint);
        if (heights == null || heights.length == 0) {
            return;
        }
        int maxPos = maxPos();
        // Stops at the view's width or at the end of the waveform, whichever comes first, so a
        // short file leaves the rest of the view empty.
        for (int x = 0; x < width && offset + x < maxPos; x++) {
            int pos = offset + x;
            // Example: at factor 0.5, pixel 10 shows frame 20; at factor 2, pixel 11 shows frame
            // 5. The min keeps the index inside heights when rounding lands past the last frame.
            int frame = Math.min(heights.length - 1, (int) (pos / factor()));
            // Heights are scaled to half the view height minus one, and the line runs from center
            // - h to center + 1 + h, so a silent frame still draws a 1-pixel line.
            int h = (int) (heights[frame] * (center - 1));
            // The selection is half-open: pixel selectionStart is drawn selected, pixel
            // selectionEnd is not.
            Paint paint = (pos >= selectionStart && pos < selectionEnd) ? selectedPaint : unselectedPaint;
            canvas.drawLine(x, center - h, x, center + 1 + h, paint);
        }
        if (playbackPos >= offset && playbackPos < offset + width) {
            int x = playbackPos - offset;
            canvas.drawLine(x, 0, x, height, playbackPaint);
        }
    }
}
