package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.v.o.b_2;

class PlaylistArtworkTarget extends b_2 {
    final SongsUnderPlaylistActivity activity;

    PlaylistArtworkTarget(SongsUnderPlaylistActivity activity, ImageView view) {
        super(view);
        this.activity = activity;
    }

    @Override
    protected void p(Object resource) {
        // Forwards to r; the resource must be a Bitmap.
        r((Bitmap) resource);
    }

    @Override
    protected void r(Bitmap resource) {
        super.r(resource);

        // Registered after super.r so the animation runs on the next layout pass with the new
        // image.
        activity.mActionBarImage.getViewTreeObserver().addOnGlobalLayoutListener(new ActionBarRevealListener(this));
    }
}
