package best.mp3player.musicplayer.defaultmusicplayer;

import android.graphics.Bitmap;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;

import com.bumptech.glide.v.o.b_2;

import f.a.a.e_2;
import f.a.a.g_2;

/**
 * Shows the loaded bitmap. When host.trackId equals NowPlayingState.getLyrics(), it also animates
 * host.albumArt from the top-left corner.
 */
class AlbumArtImageTarget extends b_2 {
    final PlayAlbumArtFragment host;

    AlbumArtImageTarget(PlayAlbumArtFragment host, ImageView imageView) {
        super(imageView);
        this.host = host;
    }

    @Override
    protected void p(Object resource) {
        r((Bitmap) resource);
    }

    @Override
    protected void r(Bitmap r) {
        super.r(r);
        try {
            if (host.trackId.equals(NowPlayingState.getLyrics())) {
                int cx = 0, cy = 0;
                // The radius is the layout diagonal, so a 300x400 layout gives 500 and covers the
                // whole view from (0,0).
                float finalRadius = (float) Math.hypot(host.revealLayout.getWidth(), host.revealLayout.getHeight());
                e_2 anim =
                        g_2.a(host.albumArt, cx, cy, 0, finalRadius);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.setDuration(500);
                anim.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporterHolder.reporter.b(e);
            host.albumArt.setImageBitmap(r);
        }
    }
}
