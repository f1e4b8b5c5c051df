package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide target that shows the loaded bitmap in the songs screen's action bar image. It then
 * registers an ActionBarRevealLayoutListener, built with this target, on that image's view tree
 * observer for the next layout pass.
 */
class SongsUnderActivityTarget extends BitmapImageViewTarget {
    final SongsUnderActivity activity;

    SongsUnderActivityTarget(SongsUnderActivity songsUnderActivity, ImageView imageView) {
        super(imageView);
        this.activity = songsUnderActivity;
    }

    @Override
    protected void setResource(Bitmap bitmap) {
        super.setResource(bitmap);
        // The listener is registered only after super.setResource returns, once per delivered bitmap.
        this.activity.actionBarImage.getViewTreeObserver().addOnGlobalLayoutListener(new ActionBarRevealLayoutListener(this));
    }
}
