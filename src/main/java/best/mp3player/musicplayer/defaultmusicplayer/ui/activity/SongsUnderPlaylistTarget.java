package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide target for the playlist screen. After the bitmap is set on mActionBarImage, it adds a
 * PlaylistRevealLayoutListener, so the circular reveal runs on the next layout pass, when the
 * image has a size.
 */
class SongsUnderPlaylistTarget extends BitmapImageViewTarget {
    final SongsUnderPlaylistActivity activity;

    SongsUnderPlaylistTarget(SongsUnderPlaylistActivity songsUnderPlaylistActivity, ImageView imageView) {
        super(imageView);
        this.activity = songsUnderPlaylistActivity;
    }

    @Override
    protected void setResource(Bitmap bitmap) {
        super.setResource(bitmap);
        this.activity.mActionBarImage.getViewTreeObserver().addOnGlobalLayoutListener(new PlaylistRevealLayoutListener(this));
    }
}
