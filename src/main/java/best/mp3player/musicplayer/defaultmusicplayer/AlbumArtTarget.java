package best.mp3player.musicplayer.defaultmusicplayer;

import android.graphics.Bitmap;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.v.o.b_2;

import f.a.a.e_2;
import f.a.a.g_2;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;

class AlbumArtTarget extends b_2 {
    final PlayAlbumArtFragment fragment;

    AlbumArtTarget(PlayAlbumArtFragment fragment,
                   ImageView imageView) {
        super(imageView);
        this.fragment = fragment;
    }

    @Override
    protected void p(Object o) {
        r((Bitmap) o);
    }

    @Override
    protected void r(Bitmap bitmap) {
        super.r(bitmap);
        try {
            // The reveal animation runs only when this fragment's trackId equals
            // NowPlayingState.getLyrics(); otherwise the bitmap is shown without animation.
            if (fragment.trackId.
                    equals(NowPlayingState.getLyrics())) {
                // The final radius is the layout's diagonal, so a circle growing from corner (0,0)
                // covers the whole view, e.g. 300 by 400 gives 500.
                float finalRadius = (float) Math.hypot(fragment.revealLayout.getWidth(), fragment.revealLayout.getHeight());
                e_2 circularReveal = g_2.a(fragment.albumArt, 0, 0, 0.0F, finalRadius);
                circularReveal.setInterpolator(new AccelerateDecelerateInterpolator());
                circularReveal.setDuration(500L);
                circularReveal.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporterHolder.reporter.logException(e);
            // If the animation fails, the bitmap is set directly so the art still appears.
            fragment.albumArt.setImageBitmap(bitmap);
        }

    }
}
