/*
 * Displays album art in the fragment's image view and, only while the fragment's track is the one
 * currently playing, runs a half-second circular reveal over the art. The reveal is built after
 * the superclass has set the bitmap. Any exception from building or running the reveal is reported
 * and swallowed.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.graphics.Bitmap;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;

import android.animation.Animator;
import android.view.ViewAnimationUtils;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Shows the loaded bitmap. When host.trackId equals NowPlayingState.getSongId(), it also animates
 * host.albumArt from the top-left corner.
 */
class AlbumArtImageTarget extends BitmapImageViewTarget {
    final PlayAlbumArtFragment host;

    AlbumArtImageTarget(PlayAlbumArtFragment host, ImageView imageView) {
        super(imageView);
        this.host = host;
    }

    @Override
    protected void setResource(Bitmap r) {
        super.setResource(r);
        try {
            if (host.trackId.equals(NowPlayingState.getSongId())) {
                int cx = 0, cy = 0;
                // The radius is the layout's diagonal, so a circle grown from the corner covers
                // all of it; a 300×400 layout gives 500.
                float finalRadius = (float) Math.hypot(host.revealLayout.getWidth(), host.revealLayout.getHeight());
                Animator anim =
                        ViewAnimationUtils.createCircularReveal(host.albumArt, cx, cy, 0, finalRadius);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.setDuration(500);
                anim.start();
            }
        } catch (Exception e) {
            // On failure the bitmap is set on albumArt directly, so the art still appears without
            // the animation.
            e.printStackTrace();
            CrashReporterHolder.reporter.recordThrowable(e);
            host.albumArt.setImageBitmap(r);
        }
    }
}
