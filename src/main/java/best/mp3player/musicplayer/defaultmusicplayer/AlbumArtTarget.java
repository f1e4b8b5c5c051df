/*
 * Glide bitmap target that puts the loaded album art into the image view and plays a circular
 * reveal over it when the fragment still matches the song now playing. It reads the fragment's
 * trackId, revealLayout and albumArt fields, so the fragment's views must already exist.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.graphics.Bitmap;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import android.animation.Animator;
import android.view.ViewAnimationUtils;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;

class AlbumArtTarget extends BitmapImageViewTarget {
    final PlayAlbumArtFragment fragment;

    AlbumArtTarget(PlayAlbumArtFragment fragment,
                   ImageView imageView) {
        super(imageView);
        this.fragment = fragment;
    }

    @Override
    protected void setResource(Bitmap bitmap) {
        // The superclass sets the bitmap before the animation starts, so the reveal animates an
        // image already in place.
        super.setResource(bitmap);
        try {
            // The reveal animation runs only when this fragment's trackId equals
            // NowPlayingState.getSongId(); otherwise the bitmap is shown without animation.
            if (fragment.trackId.
                    equals(NowPlayingState.getSongId())) {
                // The radius is the layout's diagonal, so a circle centred at the top-left corner
                // (0,0) reaches the far corner; a 300x400 layout gives 500.
                float finalRadius = (float) Math.hypot(fragment.revealLayout.getWidth(), fragment.revealLayout.getHeight());
                Animator circularReveal = ViewAnimationUtils.createCircularReveal(fragment.albumArt, 0, 0, 0.0F, finalRadius);
                circularReveal.setInterpolator(new AccelerateDecelerateInterpolator());
                circularReveal.setDuration(500L);
                circularReveal.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporterHolder.reporter.logException(e);
            fragment.albumArt.setImageBitmap(bitmap);
        }

    }
}
