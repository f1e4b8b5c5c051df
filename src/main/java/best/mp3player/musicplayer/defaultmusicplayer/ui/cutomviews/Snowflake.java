/*
 * Models one falling flake. reset gives it a random size, speed, heading and position scaled to
 * the smaller view dimension, and each draw call moves it one step, turns its heading slightly and
 * paints it as a circle. The Paint and speedScale are static, set up by the first flake and shared
 * by all flakes.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.cutomviews;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Snowflake {

    private static float speedScale;
    private static Paint paint;
    private float radius;
    private float posY;
    private final float angularVelocity;
    private float posX;
    private float speed;
    private float angle;

    public Snowflake(Resources res, int height, int width) {
        // The heading changes by a fixed amount each frame, somewhere in [0, 0.01) radians.
        angularVelocity = (float) (Math.random() / 100);

        if (speedScale == 0f) {
            speedScale = 10 / 1000f;

        }

        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(0xFFFFFFFF);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        }

        reset(height, width);
    }

    private static float randomAngle() {
        return (float) (Math.random() * 2 * Math.PI);
    }

    private static float randomX(int width) {
        return width * (float) Math.random();
    }

    private static float randomStartY(int height, float radius, boolean above) {
        if (above) {
            return -2 * radius;
        } else {
            return height * (float) Math.random() - 2 * radius;
        }
    }

    public void draw(Canvas canvas, int height, int width) {
        posX = (float) (posX + speed * Math.cos(angle));
        // The vertical step uses the absolute sine at three times the speed, so flakes only fall.
        // The horizontal drift follows the cosine and can go either way.
        posY = (float) (posY + 3 * speed * Math.abs(Math.sin(angle)));
        angle += angularVelocity;

        // Respawn above the view once the flake leaves the visible area
        if (posY > height + 2 * radius || posX < -2 * radius || posX > width + 2 * radius) {
            angle = randomAngle();
            posX = randomX(width);
            posY = randomStartY(height, radius, true);
        }

        canvas.drawCircle(posX, posY, radius, paint);
    }

    public void reset(int height, int width) {
        int unit = Math.min(width, height);
        // Example: a 1080x1920 view gives unit 1080, so the radius is below 10.8 pixels and the
        // speed below 3.6 pixels per frame.
        radius = unit * (float) Math.random() * speedScale;
        speed = unit * (float) Math.random() * speedScale / 3;
        angle = randomAngle();
        posX = randomX(width);
        // On reset a flake starts anywhere down the height, so the screen fills at once; respawns
        // in draw start just above the top instead.
        posY = randomStartY(height, radius, false);
    }
}
