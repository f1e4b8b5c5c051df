/*
 * Draws continuous snowfall with 100 white circles. Each onDraw advances and paints every
 * Snowflake, then calls invalidate to schedule the next frame. onLayout re-randomises all flakes
 * for the current size.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.cutomviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class SnowFlakeView extends View {

    private Snowflake[] flakes;

    private boolean paused = false;

    public SnowFlakeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createFlakes();
    }

    public void createFlakes() {
        flakes = new Snowflake[100];
        for (int i = 0; i < flakes.length; i++) {
            // The view has not been laid out yet during construction, so height and width are zero
            // here; onLayout later resets each flake using the real size.
            flakes[i] = new Snowflake(getResources(), getHeight(), getWidth());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paused) return;
        for (Snowflake s : flakes) {
            s.draw(canvas, getHeight(), getWidth());
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (Snowflake s : flakes) {
            s.reset(getHeight(), getWidth());
        }
    }
}
