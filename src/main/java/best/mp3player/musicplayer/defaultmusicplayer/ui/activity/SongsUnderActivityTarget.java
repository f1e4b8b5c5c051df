package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.v.o.b_2;

class SongsUnderActivityTarget extends b_2 {
    final SongsUnderActivity activity;

    SongsUnderActivityTarget(SongsUnderActivity songsUnderActivity, ImageView imageView) {
        super(imageView);
        this.activity = songsUnderActivity;
    }

    @Override
    protected void p(Object obj) {
        // A resource that is not a Bitmap throws ClassCastException on this cast.
        r((Bitmap) obj);
    }

    @Override
    protected void r(Bitmap bitmap) {
        super.r(bitmap);
        // The listener is registered only after super.r returns, once per delivered bitmap.
        this.activity.actionBarImage.getViewTreeObserver().addOnGlobalLayoutListener(new ActionBarRevealLayoutListener(this));
    }
}
