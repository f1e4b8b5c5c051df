/*
 * Glide listener that, when the album-art load fails, starts a second load of the same URI into
 * the fragment's albumArt with the default music drawable as its error image. Successful loads
 * pass through untouched.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.graphics.Bitmap;
import android.net.Uri;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Listener for Glide; when loading fails, loads the URI again into the album art view
 * with the default artwork drawable.
 */
class GlideFallbackRequestListener implements RequestListener<Bitmap> {
    final PlayAlbumArtFragment owner;
    final Uri uri;

    GlideFallbackRequestListener(PlayAlbumArtFragment owner, Uri uri) {
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        try {
            // The retry uses the application context and carries no listener, so a second failure
            // shows the default drawable instead of retrying again; a detached fragment's null
            // activity lands in the catch.
            Glide.with( this.owner.getActivity().getApplicationContext() ).load( this.uri ).error(
                    R.drawable.music_default ).into( this.owner.albumArt );
        } catch (Exception e1) {
            e1.printStackTrace();
            CrashReporterHolder.reporter.logException( e1 );
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
