/*
 * Glide transformation that redraws a bitmap into a same-sized ARGB_8888 bitmap and paints the
 * source only inside a shape whose chosen corners are rounded, so the unpainted corners are cut
 * away. The constructors resolve a BitmapPool and store the radius, its doubled diameter, the
 * inset and a CornerType. transform takes a pooled or new bitmap, sets up a shader over the source
 * and hands off to drawCorners. drawCorners subtracts the inset from the far edges and dispatches
 * on the CornerType to one draw method. Each draw method combines one or two rounded rectangles,
 * which supply arcs, with plain rectangles that fill the rest square.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

/**
 * This allows Glide objects to have rounded corners
 */

public class RoundedCornerTransform implements Transformation<Bitmap> {
    /**
     * Source of reusable output bitmaps, and the pool that the returned BitmapResource is tied to.
     */
    private BitmapPool bitmapPool;
    private int radius;
    /**
     * Twice the radius: the side of the square, or the thickness of the strip, that a rounded
     * rectangle needs for a full arc. Radius 5 gives 10.
     */
    private int diameter;
    /**
     * Margin kept on all four sides. It is used directly as the left and top coordinate and is
     * subtracted from width and height in drawCorners for the right and bottom.
     */
    private int inset;
    /**
     * Chooses which draw method drawCorners runs.
     */
    private CornerType corners;

    /**
     * Creates an instance of RoundedCornerTransform with the given parameters.
     *
     * @param Context   The context used to create the Glide object which provides this with a bitmap pool
     * @param radius    The radius of each corner
     * @param margin    The margin from the edge
     */
    public RoundedCornerTransform(Context Context, int radius, int margin) {
        // Defaults to rounding all four corners.
        this(Context, radius, margin, CornerType.ALL);
    }

    public RoundedCornerTransform(Context context, int radius, int margin, CornerType corners) {
        // Takes the bitmap pool of the Glide instance for this context.
        this(Glide.get(context).getBitmapPool(), radius, margin, corners);
    }

    public RoundedCornerTransform(BitmapPool bitmapPool, int radius, int margin, CornerType corners) {
        this.bitmapPool = bitmapPool;
        this.radius = radius;
        this.diameter = radius * 2;
        this.inset = margin;
        this.corners = corners;
    }

    /**
     * Adds rounded rectangles to the bitmap with the given attributes
     */
    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth,
                                 int outHeight) {
        Bitmap source = resource.get();
        int width = source.getWidth();
        int height = source.getHeight();

        // Reuses a pooled bitmap of the source's size when the pool returns one, and otherwise
        // allocates a new bitmap; the output keeps the source's dimensions.
        Bitmap bitmap = this.bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The shader maps source pixels one to one onto the canvas, so every shape drawn with this
        // paint shows the image beneath it rather than a flat colour.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        drawCorners(canvas, paint, width, height);
        // Wraps the output so that Glide can return it to the same pool once it is released.
        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    /**
     * Draws the specified corners
     *
     * @param canvas The canvas to draw on
     * @param paint  The paint to draw with
     * @param width  The image width
     * @param height The image's height
     */
    private void drawCorners(Canvas canvas, Paint paint, float width, float height) {
        // Width and height become the right and bottom edges of the drawable area. With a 100x80
        // image and inset 4, shapes span from (4,4) to (96,76).
        width -= this.inset;
        height -= this.inset;
        // Each case draws shapes whose union covers the whole inset area, with arcs only at the
        // corners it rounds; the default branch draws the same shape as ALL.
        switch (corners) {
            case TOP_LEFT:
                drawTopLeft(canvas, paint, width, height);
                break;
            case TOP_RIGHT:
                drawTopRight(canvas, paint, width, height);
                break;
            case BOTTOM_LEFT:
                drawBottomLeft(canvas, paint, width, height);
                break;
            case BOTTOM_RIGHT:
                drawBottomRight(canvas, paint, width, height);
                break;
            case TOP:
                drawTop(canvas, paint, width, height);
                break;
            case BOTTOM:
                drawBottom(canvas, paint, width, height);
                break;
            case LEFT:
                drawLeft(canvas, paint, width, height);
                break;
            case RIGHT:
                drawRight(canvas, paint, width, height);
                break;
            case OTHER_TOP_LEFT:
                drawOtherTopLeft(canvas, paint, width, height);
                break;
            case OTHER_TOP_RIGHT:
                drawOtherTopRight(canvas, paint, width, height);
                break;
            case OTHER_BOTTOM_LEFT:
                drawOtherBottomLeft(canvas, paint, width, height);
                break;
            case OTHER_BOTTOM_RIGHT:
                drawOtherBottomRight(canvas, paint, width, height);
                break;
            case DIAGONAL_FROM_TOP_LEFT:
                drawDiagonalFromTopLeft(canvas, paint, width, height);
                break;
            case DIAGONAL_FROM_TOP_RIGHT:
                drawDiagonalFromTopRight(canvas, paint, width, height);
                break;
            case ALL:
                // With radius 5 and no inset on a 100x80 image, this is one rounded rectangle from
                // (0,0) to (100,80) with a 5px arc at every corner.
                canvas.drawRoundRect(new RectF((float) this.inset, (float) this.inset, width, height), (float) this.radius, (float) this.radius, paint);
                break;
            default:
                canvas.drawRoundRect(new RectF((float) this.inset, (float) this.inset, width, height), (float) this.radius, (float) this.radius, paint);
        }

    }

    /**
     * Rounds only the top-left corner. A diameter-sized rounded square gives the arc, a strip
     * below it runs down the left edge, and a block from inset+radius reaches the right edge. With
     * radius 5, no inset and a 100x80 image, the shapes are (0,0,10,10), (0,5,5,80) and
     * (5,0,100,80).
     */
    private void drawTopLeft(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF((float) this.inset, (float) this.inset, (float) (this.inset + this.diameter), (float) (this.inset + this.diameter)), (float) this.radius, (float) this.radius, paint);
        canvas.drawRect(new RectF((float) this.inset, (float) (this.inset + this.radius), (float) (this.inset + this.radius), height), paint);
        canvas.drawRect(new RectF((float) (this.inset + this.radius), (float) this.inset, width, height), paint);
    }

    /**
     * Rounds only the bottom-left corner. The rounded square sits at the bottom of the left edge,
     * the column above it ends at height-radius, and the block right of inset+radius fills
     * everything else.
     */
    private void drawBottomLeft(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF((float) this.inset, height - (float) this.diameter, (float) (this.inset + this.diameter), height), (float) this.radius, (float) this.radius, paint);
        canvas.drawRect(new RectF((float) this.inset, (float) this.inset, (float) (this.inset + this.diameter), height - (float) this.radius), paint);
        canvas.drawRect(new RectF((float) this.inset + (float) this.radius, (float) this.inset, width, height), paint);
    }

    /**
     * Rounds the top-left and bottom-right corners with a rounded square in each. One block starts
     * radius below the top and stops diameter short of the right; the other starts diameter from
     * the left and stops radius above the bottom. Together they keep the top-right and bottom-left
     * square.
     */
    private void drawDiagonalFromTopLeft(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF((float) this.inset, (float) this.inset, (float) (this.inset + this.diameter), (float) (this.inset + this.diameter)), (float) this.radius, (float) this.radius, paint);
        canvas.drawRoundRect(new RectF(width - (float) this.diameter, height - (float) this.diameter, width, height), (float) this.radius, (float) this.radius, paint);
        canvas.drawRect(new RectF((float) this.inset, (float) this.inset + (float) this.radius, width - (float) this.diameter, height), paint);
        canvas.drawRect(new RectF((float) this.inset + (float) this.diameter, (float) this.inset, width, height - (float) this.radius), paint);
    }

    /**
     * Rounds the top-right and bottom-left corners. One block stops radius short of the right and
     * bottom, and the other starts radius in from the left and top, so the top-left and
     * bottom-right stay square.
     */
    private void drawDiagonalFromTopRight(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF(width - (float) this.diameter, (float) this.inset, width, (float) (this.inset + this.diameter)), (float) this.radius, (float) this.radius, paint);
        canvas.drawRoundRect(new RectF((float) this.inset, height - (float) this.diameter, (float) (this.inset + this.diameter), height), (float) this.radius, (float) this.radius, paint);
        canvas.drawRect(new RectF((float) this.inset, (float) this.inset, width - (float) this.radius, height - (float) this.radius), paint);
        canvas.drawRect(new RectF((float) this.inset + (float) this.radius, (float) this.inset + (float) this.radius, width, height), paint);
    }

    /**
     * Rounds only the bottom-right corner. A block up to width-radius spans the full height, and a
     * column from width-radius to the right edge stops radius above the bottom, where the rounded
     * square supplies the arc.
     */
    private void drawBottomRight(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF(width - (float) this.diameter, height - (float) this.diameter, width, height), (float) this.radius, (float) this.radius, paint);
        canvas.drawRect(new RectF((float) this.inset, (float) this.inset, width - (float) this.radius, height), paint);
        canvas.drawRect(new RectF(width - (float) this.radius, (float) this.inset, width, height - (float) this.radius), paint);
    }

    /**
     * Rounds only the top-right corner, mirroring the bottom-right case: the right column starts
     * radius below the top.
     */
    private void drawTopRight(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF(width - (float) this.diameter, (float) this.inset, width, (float) (this.inset + this.diameter)), (float) this.radius, (float) this.radius, paint);
        canvas.drawRect(new RectF((float) this.inset, (float) this.inset, width - (float) this.radius, height), paint);
        canvas.drawRect(new RectF(width - (float) this.radius, (float) this.inset + (float) this.radius, width, height), paint);
    }

    /**
     * Rounds the two top corners with a rounded strip one diameter tall across the top. A block
     * from radius below the top to the bottom edge squares off the strip's lower corners.
     */
    private void drawTop(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF((float) this.inset, (float) this.inset, width, (float) this.inset + this.diameter), (float) this.radius, (float) this.radius, paint);
        canvas.drawRect(new RectF((float) this.inset, (float) this.inset + (float) this.radius, width, height), paint);
    }

    /**
     * Rounds the two bottom corners with a rounded strip along the bottom and a block from the top
     * down to height-radius.
     */
    private void drawBottom(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF((float) this.inset, height - (float) this.diameter, width, height), (float) this.radius, (float) this.radius, paint);
        canvas.drawRect(new RectF((float) this.inset, (float) this.inset, width, height - (float) this.radius), paint);
    }

    /**
     * Rounds the two left corners with a full-height rounded column one diameter wide and a block
     * from inset+radius to the right edge.
     */
    private void drawLeft(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF((float) this.inset, (float) this.inset, (float) this.inset + this.diameter, height), (float) this.radius, (float) this.radius, paint);
        canvas.drawRect(new RectF((float) this.inset + (float) this.radius, (float) this.inset, width, height), paint);
    }

    /**
     * Rounds the two right corners with a full-height rounded column at the right edge and a block
     * up to width-radius.
     */
    private void drawRight(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF(width - (float) this.diameter, (float) this.inset, width, height), (float) this.radius, (float) this.radius, paint);
        canvas.drawRect(new RectF((float) this.inset, (float) this.inset, width - (float) this.radius, height), paint);
    }

    /**
     * Rounds every corner but the top-left. A rounded strip along the bottom and a rounded column
     * along the right supply three arcs, and the block ending at width-radius and height-radius
     * keeps the top-left square.
     */
    private void drawOtherTopLeft(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF((float) this.inset, height - (float) this.diameter, width, height), (float) this.radius, (float) this.radius, paint);
        canvas.drawRoundRect(new RectF(width - (float) this.diameter, (float) this.inset, width, height), (float) this.radius, (float) this.radius, paint);
        canvas.drawRect(new RectF((float) this.inset, (float) this.inset, width - (float) this.radius, height - (float) this.radius), paint);
    }

    /**
     * Rounds every corner but the top-right, using a rounded left column, a rounded bottom strip
     * and a block that starts at inset+radius and ends at height-radius.
     */
    private void drawOtherTopRight(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF((float) this.inset, (float) this.inset, (float) this.inset + this.diameter, height), (float) this.radius, (float) this.radius, paint);
        canvas.drawRoundRect(new RectF((float) this.inset, height - (float) this.diameter, width, height), (float) this.radius, (float) this.radius, paint);
        canvas.drawRect(new RectF((float) this.inset + (float) this.radius, (float) this.inset, width, height - (float) this.radius), paint);
    }

    /**
     * Rounds every corner but the bottom-left, using a rounded top strip, a rounded right column
     * and a block that runs from radius below the top to the bottom edge and ends at width-radius.
     */
    private void drawOtherBottomLeft(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF((float) this.inset, (float) this.inset, width, (float) this.inset + this.diameter), (float) this.radius, (float) this.radius, paint);
        canvas.drawRoundRect(new RectF(width - (float) this.diameter, (float) this.inset, width, height), (float) this.radius, (float) this.radius, paint);
        canvas.drawRect(new RectF((float) this.inset, (float) this.inset + (float) this.radius, width - (float) this.radius, height), paint);
    }

    /**
     * Rounds every corner but the bottom-right, using a rounded top strip, a rounded left column
     * and a block from (inset+radius, inset+radius) to the far corner.
     */
    private void drawOtherBottomRight(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF((float) this.inset, (float) this.inset, width, (float) this.inset + this.diameter), (float) this.radius, (float) this.radius, paint);
        canvas.drawRoundRect(new RectF((float) this.inset, (float) this.inset, (float) this.inset + this.diameter, height), (float) this.radius, (float) this.radius, paint);
        canvas.drawRect(new RectF((float) this.inset + (float) this.radius, (float) this.inset + (float) this.radius, width, height), paint);
    }

    /**
     * Adds nothing to the cache key
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {}

    /**
     * Selects which corners get an arc. ALL and any value without its own case draw one plain
     * rounded rectangle; every other value maps to its own draw method in drawCorners.
     */
    public enum CornerType {
        ALL,
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT,
        TOP, BOTTOM, LEFT, RIGHT,
        OTHER_TOP_LEFT, OTHER_TOP_RIGHT, OTHER_BOTTOM_LEFT, OTHER_BOTTOM_RIGHT,
        DIAGONAL_FROM_TOP_LEFT, DIAGONAL_FROM_TOP_RIGHT
    }
}
