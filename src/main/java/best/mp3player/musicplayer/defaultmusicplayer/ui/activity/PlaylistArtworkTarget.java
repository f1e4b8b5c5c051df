package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

class PlaylistArtworkTarget extends BitmapImageViewTarget {
    final SongsUnderPlaylistActivity activity;

    PlaylistArtworkTarget(SongsUnderPlaylistActivity activity, ImageView view) {
        super(view);
        this.activity = activity;
    }

    @Override
    protected void setResource(Bitmap resource) {
        super.setResource(resource);

        // Registered after super.setResource so the animation runs on the next layout pass with the new
        // image.
        activity.mActionBarImage.getViewTreeObserver().addOnGlobalLayoutListener(new ActionBarRevealListener(this));
    }
}
