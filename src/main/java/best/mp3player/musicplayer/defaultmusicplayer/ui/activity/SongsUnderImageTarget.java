/*
 * Glide target that puts a loaded bitmap into its ImageView through the base class. It then
 * registers a SongsUnderRevealListener on actionBarImage's view tree, so follow-up work waits for
 * the next global layout after the image is set.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

class SongsUnderImageTarget extends BitmapImageViewTarget {
    final SongsUnderActivity activity;

    SongsUnderImageTarget(SongsUnderActivity activity, ImageView imageView) {
        super(imageView);
        this.activity = activity;
    }

    @Override
    protected void setResource(Bitmap bitmap) {
        super.setResource(bitmap);
        activity.actionBarImage.getViewTreeObserver().addOnGlobalLayoutListener(new SongsUnderRevealListener(this));
    }
}
