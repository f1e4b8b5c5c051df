/*
 * Custom view drawing a rounded track, centred text and a round thumb whose left edge sits
 * progress pixels from the left padding. A touch landing on the thumb starts a drag that moves
 * progress; on release, progress of at least 90% of the maximum animates to the end and registers
 * SlideAnimatorListener, anything less animates back to 0 without it. While completed is set,
 * touches are ignored until resetSlider or setCompleted(false).
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.cutomviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide-to-unlock bar: a rounded track with a round thumb. Dragging the thumb to the end
 * animates it home (SlideUpdateListener), marks the view completed and calls the listeners
 * (SlideAnimatorListener). Releasing it earlier slides it back to the start.
 */
public class SlideToUnlockView extends View {

    /**
     * Called once the slide has completed.
     */
    public interface OnSlideCompleteListener {
        void onSlideComplete(SlideToUnlockView view);
    }

    /**
     * Start and end of the completion animation.
     */
    public interface OnSlideToActAnimationEventListener {
        void onSlideToActAnimationStart(SlideToUnlockView view, int progress);

        void onSlideToActAnimationEnd(SlideToUnlockView view);
    }

    /**
     * Share of the maximum progress the thumb must reach on release to count as a completed slide.
     */
    private static final float COMPLETE_FRACTION = 0.9f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();

    /**
     * Thumb offset in pixels from the left padding; setProgress keeps it between 0 and
     * getMaxProgress.
     */
    private int progress;
    private boolean completed;
    private boolean dragging;
    /**
     * Distance from the thumb's left edge to where the finger landed, so the thumb does not jump
     * under the finger when the drag starts.
     */
    private float touchOffset;
    private String text = ">>";

    private OnSlideCompleteListener onSlideCompleteListener;
    private OnSlideToActAnimationEventListener onSlideToActAnimationEventListener;

    public SlideToUnlockView(Context context) {
        this(context, null);
    }

    public SlideToUnlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideToUnlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(Color.parseColor("#66FFFFFF"));
        thumbPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamps to 0..getMaxProgress; before layout the width is 0, so the maximum and any stored
        // value are 0.
        this.progress = Math.max(0, Math.min(progress, getMaxProgress()));
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public OnSlideCompleteListener getOnSlideCompleteListener() {
        return onSlideCompleteListener;
    }

    public void setOnSlideCompleteListener(OnSlideCompleteListener listener) {
        this.onSlideCompleteListener = listener;
    }

    public OnSlideToActAnimationEventListener getOnSlideToActAnimationEventListener() {
        return onSlideToActAnimationEventListener;
    }

    public void setOnSlideToActAnimationEventListener(OnSlideToActAnimationEventListener listener) {
        this.onSlideToActAnimationEventListener = listener;
    }

    /**
     * Redraws after the progress changed.
     */
    public void notifyProgressChanged() {
        invalidate();
    }

    /**
     * Puts the thumb back at the start and clears the completed state.
     */
    public void resetSlider() {
        completed = false;
        progress = 0;
        invalidate();
    }

    private int getThumbSize() {
        // The thumb is a circle as tall as the padded height, so its diameter equals this value.
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int getMaxProgress() {
        // Travel left for the thumb: with width 300, height 60 and padding 10 on each side the
        // thumb is 40 and the maximum is 300 - 20 - 40 = 240.
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight() - getThumbSize());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getThumbSize() / 2f;
        trackRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.drawRoundRect(trackRect, radius, radius, trackPaint);
        // ascent is negative, so subtracting half of descent plus ascent centres the text
        // vertically on the track.
        float textY = trackRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, trackRect.centerX(), textY, textPaint);
        // At progress 0 the circle touches the left padding; at the maximum its right edge reaches
        // the width minus the right padding.
        float cx = getPaddingLeft() + progress + radius;
        canvas.drawCircle(cx, trackRect.centerY(), radius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (completed || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float thumbStart = getPaddingLeft() + progress;
                // Only a press inside the thumb's horizontal span starts a drag; with progress 0,
                // left padding 10 and a 40 px thumb, x from 10 to 50 qualifies. The parent is then
                // told not to intercept, so a scrolling container does not take the gesture.
                if (x >= thumbStart && x <= thumbStart + getThumbSize()) {
                    dragging = true;
                    touchOffset = x - thumbStart;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // The new progress keeps the grab point under the finger: pressed at x=25
                    // (offset 15), moving to x=200 gives 200 - 15 - 10 = 175, then clamped.
                    setProgress((int) (x - touchOffset - getPaddingLeft()));
                    notifyProgressChanged();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // With a maximum of 240 the threshold is 216. The maximum must also be above
                    // 0, otherwise progress 0 would meet a threshold of 0 and complete on an
                    // unsized view.
                    if (progress >= getMaxProgress() * COMPLETE_FRACTION && getMaxProgress() > 0) {
                        animateTo(getMaxProgress(), true);
                    } else {
                        animateTo(0, false);
                    }
                    // A cancelled gesture still snaps the thumb but does not count as a click.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        performClick();
                    }
                    return true;
                }
                return false;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void animateTo(int target, boolean complete) {
        // Animates from the current progress to target over 200 ms; each value goes to
        // SlideUpdateListener, and only the completing run gets SlideAnimatorListener.
        ValueAnimator animator = ValueAnimator.ofInt(progress, target);
        animator.setDuration(200);
        animator.addUpdateListener(new SlideUpdateListener(this));
        if (complete) {
            animator.addListener(new SlideAnimatorListener(this));
        }
        animator.start();
    }
}
