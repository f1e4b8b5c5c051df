package best.mp3player.musicplayer.defaultmusicplayer;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;

import com.bumptech.glide.c_2;
import com.bumptech.glide.load.a;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.v.o.h_2;

import java.io.FileNotFoundException;

/**
 * Handles results for a request loading uri into the host fragment's album art.
 */
class AlbumArtLoadListener implements com.bumptech.glide.v.i_2 {
    final PlayAlbumArtFragment host;
    final Uri uri;

    AlbumArtLoadListener(PlayAlbumArtFragment host, Uri uri) {
        this.host = host;
        this.uri = uri;
    }

    @Override
    public boolean d(GlideException e, Object model, h_2 target, boolean isFirstResource) {
        if ((Object) e instanceof FileNotFoundException) {
            Log.i(PlayAlbumArtFragment.TAG, "onException: calling setRoundedCorneredDefaultAlbumArt");
            host.loadDefaultRoundedArt();
        } else {
            // For other failures, issues a new request for uri into host.albumArt with
            // R.drawable.music_default. Errors from that call are only reported.
            try {
                c_2.v(host.s().getApplicationContext())
                        .p(uri)
                        .l(R.drawable.music_default)
                        .K0(host.albumArt);
            } catch (Exception e1) {
                e1.printStackTrace();
                CrashReporterHolder.reporter.b(e1);
            }
        }
        // Always returns false after handling the failure.
        return false;
    }

    @Override
    public boolean g(Object resource, Object model, h_2 target, a dataSource, boolean isFirstResource) {
        return handleBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
    }

    /**
     * Always returns false.
     */
    public boolean handleBitmapReady(Bitmap resource, Object model, h_2 target, a dataSource, boolean isFirstResource) {
        return false;
    }
}
