/*
 * Clips the image view's drawn content to a rounded rectangle through the view outline, not by
 * reshaping the bitmap, with the corner radius fixed at construction from a dp constant.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView whose content is clipped to a rectangle with rounded corners (album art of the floating
 * player, native ad icons).
 */
public class RoundedImageView extends AppCompatImageView {

    private static final float CORNER_RADIUS_DP = 8f;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The dp constant becomes pixels through the display density, so at density 2.0 the 8 dp
        // radius is 16 px.
        final float radius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Width and height are read on each outline request, so the rounded shape follows
                // later size changes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
