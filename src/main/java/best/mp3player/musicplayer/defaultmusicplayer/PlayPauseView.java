package best.mp3player.musicplayer.defaultmusicplayer;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * Round play/pause button: a filled circle in the current color with a PauseIconDrawable on top.
 * toggle() animates the icon between the pause bars and the play triangle.
 */
public class PlayPauseView extends FrameLayout {

    static final PlayPauseColorProperty COLOR = new PlayPauseColorProperty(Integer.class, "color");
    static final PauseIconProgressProperty PROGRESS = new PauseIconProgressProperty(Float.class, "progress");
    private static final long ANIMATION_DURATION = 200;

    private final PauseIconDrawable drawable;
    private final Paint paint = new Paint();
    private AnimatorSet animatorSet;
    private int color = Color.TRANSPARENT;
    private int width;
    private int height;
    private boolean showingPlay = true;

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        drawable = new PauseIconDrawable(context);
        drawable.setCallback(this);
        // Starts on the play shape.
        drawable.setProgress(1f);
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
        invalidate();
    }

    /**
     * Switches between the play and the pause shape with a short animation.
     */
    public void toggle() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        float target = showingPlay ? 0f : 1f;
        showingPlay = !showingPlay;
        animatorSet = new AnimatorSet();
        animatorSet.play(ObjectAnimator.ofFloat(drawable, PROGRESS, target));
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        drawable.setBounds(0, 0, w, h);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == drawable || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(color);
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(width / 2f, height / 2f, radius, paint);
        drawable.draw(canvas);
    }
}
