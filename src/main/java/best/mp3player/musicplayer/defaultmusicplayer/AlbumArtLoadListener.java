/*
 * Handles Glide callbacks for an album art request bound to a fragment and a URI. When a load
 * fails and a root cause is FileNotFoundException, it posts a load of the default rounded art. On
 * any other failure it loads the same URI again into albumArt, with music_default as the error
 * image. Both callbacks return false, so Glide goes on with its normal handling of the target.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.FileNotFoundException;

class AlbumArtLoadListener implements RequestListener {
    final PlayAlbumArtFragment host;
    final Uri uri;

    AlbumArtLoadListener(PlayAlbumArtFragment host, Uri uri) {
        this.host = host;
        this.uri = uri;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        if (isFileNotFound(e)) {
            Log.i(PlayAlbumArtFragment.TAG, "onException: calling setRoundedCorneredDefaultAlbumArt");
            // Glide starts no load from inside its own callback, so this one is posted.
            host.albumArt.post(host::loadDefaultRoundedArt);
        } else {
            try {
                // The retry uses the application context, so Glide ties this request to the
                // application's lifecycle rather than the fragment's. Any exception while building
                // it is reported, not thrown.
                Glide.with(host.getActivity().getApplicationContext())
                        .load(uri)
                        .error(R.drawable.music_default)
                        .into(host.albumArt);
            } catch (Exception e1) {
                e1.printStackTrace();
                CrashReporterHolder.reporter.recordThrowable(e1);
            }
        }
        // Returning false leaves the failure unconsumed, so Glide still passes it on to the
        // target.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // The resource is cast to Bitmap, so this listener expects bitmap requests only.
        return handleBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
    }

    /**
     * Returns false, so by default the resource still goes to the target.
     */
    public boolean handleBitmapReady(Bitmap resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }

    /**
     * A null exception counts as not-found-free. Only root causes are inspected, not every wrapped
     * cause.
     */
    private static boolean isFileNotFound(GlideException e) {
        if (e == null) {
            return false;
        }
        for (Throwable t : e.getRootCauses()) {
            if (t instanceof FileNotFoundException) {
                return true;
            }
        }
        return false;
    }
}
