/*
 * Glide image target for the album-art view. When a decoded bitmap is set, it plays a circular
 * reveal on the fragment's albumArt, but only if the fragment's trackId matches the song that
 * NowPlayingState reports as current.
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

// Circular reveal
class CircularRevealBitmapTarget extends BitmapImageViewTarget {
    final PlayAlbumArtFragment outer;

    CircularRevealBitmapTarget(PlayAlbumArtFragment outer, ImageView imageView) {
        super( imageView );
        this.outer = outer;
    }

    @Override
    protected void setResource(Bitmap resource) {
        super.setResource( resource );
        try {
            if (this.outer.trackId.equals( NowPlayingState.getSongId() )) {
                // The radius is the layout's diagonal, so a circle grown from the top-left corner
                // covers every pixel; for example, 300 by 400 gives 500.
                float finalRadius = (float) Math.hypot( this.outer.revealLayout.getWidth(),
                        this.outer.revealLayout.getHeight() );
                Animator anim = ViewAnimationUtils.createCircularReveal( this.outer.albumArt, 0, 0, 0.0f, finalRadius );
                anim.setInterpolator( new AccelerateDecelerateInterpolator() );
                anim.setDuration( 500 );
                anim.start();
            }
        } catch (Exception e) {
            // Any failure, such as a null trackId, is reported, and the bitmap is put on albumArt
            // directly without animation.
            e.printStackTrace();
            CrashReporterHolder.reporter.logException( e );
            this.outer.albumArt.setImageBitmap( resource );
        }
    }
}
