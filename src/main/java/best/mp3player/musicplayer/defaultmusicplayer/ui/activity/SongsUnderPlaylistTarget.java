package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.v.o.b_2;

class SongsUnderPlaylistTarget extends b_2 {
    final SongsUnderPlaylistActivity activity;

    SongsUnderPlaylistTarget(SongsUnderPlaylistActivity songsUnderPlaylistActivity, ImageView imageView) {
        super(imageView);
        this.activity = songsUnderPlaylistActivity;
    }

    @Override
    protected void p(Object obj) {
        // A resource that is not a Bitmap throws ClassCastException on this cast.
        r((Bitmap) obj);
    }

    @Override
    protected void r(Bitmap bitmap) {
        super.r(bitmap);
        // Each delivered bitmap adds one listener, which removes itself on its first layout
        // callback.
        this.activity.mActionBarImage.getViewTreeObserver().addOnGlobalLayoutListener(new PlaylistRevealLayoutListener(this));
    }
}
