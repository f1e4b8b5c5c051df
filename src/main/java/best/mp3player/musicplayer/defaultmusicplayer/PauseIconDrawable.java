/*
 * Draws a white pause icon as two bar paths that morph as progress goes from 0 to 1. The gap
 * closes and each bar slants into half of a triangle, while the whole shape turns 90 degrees about
 * the bounds' center, which points the triangle right. Bar sizes come from dimension resources,
 * and onBoundsChange supplies the width and height used for centering. setProgress stores the
 * fraction and triggers a redraw. When mirrored, the turn runs from 180 down to 90 degrees instead
 * of from 0 to 90.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class PauseIconDrawable extends Drawable {
    static {
        new PauseIconProgressProperty(Float.class, "progress");
    }

    private final Path leftBarPath = new Path();
    private final Path rightBarPath = new Path();
    private final Paint paint = new Paint();
    private final RectF bounds = new RectF();

    private final float barWidth;
    private final float barHeight;
    private final float barDistance;

    /**
     * Morph fraction: 0 draws the two pause bars and 1 draws the triangle; lerp does not clamp it,
     * so values outside that range extrapolate the shape.
     */
    private float progress;
    private float width;
    private float height;
    private boolean mirrored;

    public PauseIconDrawable(Context context) {
        Resources resources = context.getResources();

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);

        barWidth = resources.getDimensionPixelSize(R.dimen.pause_bar_width);
        barHeight = resources.getDimensionPixelSize(R.dimen.pause_bar_height);
        barDistance = resources.getDimensionPixelSize(R.dimen.pause_bar_distance);
    }

    final float getProgress() {
        return progress;
    }

    final void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    @Override public void draw(Canvas canvas) {
        leftBarPath.rewind();
        rightBarPath.rewind();

        // Interpolated gap between the bars and width of each bar
        float barGap = lerp(barDistance, 0, progress);
        // Example with barWidth 8, barHeight 20, barDistance 6 at progress 0.5: gap 3, bar width
        // 9, totalWidth 21, and the second bar starts at 12. At progress 1 the gap is 0 and each
        // bar is barHeight/2 wide.
        float currentBarWidth = lerp(barWidth, barHeight / 2, progress);
        float firstBarTopLeft = lerp(0, currentBarWidth, progress);
        float totalWidth = currentBarWidth * 2 + barGap;
        float secondBarLeft = barGap + currentBarWidth;
        float secondBarTopRight = lerp(totalWidth, secondBarLeft, progress);

        // Outline of the left bar
        leftBarPath.moveTo(0, 0);
        // Paths run upward from a baseline at y = 0 using negative y. The left bar's top-left
        // corner slides right until it meets the top-right corner, which turns the bar into a
        // triangle.
        leftBarPath.lineTo(firstBarTopLeft, -barHeight);
        leftBarPath.lineTo(currentBarWidth, -barHeight);
        leftBarPath.lineTo(currentBarWidth, 0);
        leftBarPath.close();

        // Outline of the right bar
        rightBarPath.moveTo(secondBarLeft, 0);
        rightBarPath.lineTo(secondBarLeft, -barHeight);
        rightBarPath.lineTo(secondBarTopRight, -barHeight);
        rightBarPath.lineTo(totalWidth, 0);
        rightBarPath.close();

        // save and restore keep these translations and the rotation from affecting anything the
        // canvas draws afterward.
        canvas.save();

        // Shifts the shape right by up to barHeight/8 as progress grows.
        canvas.translate(lerp(0, barHeight / 8, progress), 0);
        float rotationProgress = mirrored ? 1 - progress : progress;
        float startRotation = mirrored ? 90 : 0;
        canvas.rotate(lerp(startRotation, startRotation + 90, rotationProgress),
                width / 2, height / 2);
        // Places the shape's horizontal middle and its vertical middle (the baseline sits
        // barHeight/2 below center) on the bounds' center, the same point the rotation pivots on.
        canvas.translate(width / 2 - totalWidth / 2, height / 2 + barHeight / 2);
        canvas.drawPath(leftBarPath, paint);
        canvas.drawPath(rightBarPath, paint);

        canvas.restore();
    }

    @Override protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        this.bounds.set(bounds);
        // draw centers and pivots on these values, so the icon sits at the origin until bounds
        // have been set.
        this.width = this.bounds.width();
        this.height = this.bounds.height();
    }

    @Override public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override public int getOpacity() {
        // Reported as translucent because only the bars are painted and the rest of the bounds
        // stays transparent.
        return PixelFormat.TRANSLUCENT;
    }

    private static float lerp(float a, float b, float t) {
        // Linear interpolation without clamping: t = 0 gives a and t = 1 gives b; for example,
        // lerp(6, 0, 0.5) = 3.
        return a + t * (b - a);
    }
}
