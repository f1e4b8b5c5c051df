/*
 * Sets each bitmap Glide delivers into its view. For the current track it then animates a 500 ms
 * circle growing from albumArt's top-left corner, and on errors it falls back to a plain set.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.graphics.Bitmap;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

import android.animation.Animator;
import android.view.ViewAnimationUtils;

/**
 * Glide target that sets the bitmap and then starts an animation on albumArt, but only when the
 * fragment's trackId equals NowPlayingState.getSongId().
 */
class CircularRevealImageTarget extends BitmapImageViewTarget {
    final PlayAlbumArtFragment outer;

    CircularRevealImageTarget(PlayAlbumArtFragment outer, ImageView imageView) {
        super( imageView );
        this.outer = outer;
    }

    @Override
    protected void setResource(Bitmap resource) {
        // The bitmap is set before the check, so a track that is not current still shows its art,
        // only without the reveal.
        super.setResource( resource );
        try {
            if (this.outer.trackId.equals( NowPlayingState.getSongId() )) {
                // Math.hypot of the reveal layout's width and height is its diagonal, the smallest
                // radius from corner (0,0) that reaches the far corner; a layout that reports 0 by
                // 0 gives radius 0.
                float finalRadius = (float) Math.hypot( this.outer.revealLayout.getWidth(),
                        this.outer.revealLayout.getHeight() );
                Animator anim = ViewAnimationUtils.createCircularReveal( this.outer.albumArt,
                        0, 0, 0.0f, finalRadius );
                anim.setInterpolator( new AccelerateDecelerateInterpolator() );
                anim.setDuration( 500 );
                anim.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporterHolder.reporter.logException( e );
            this.outer.albumArt.setImageBitmap( resource );
        }
    }
}
