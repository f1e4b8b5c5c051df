package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.FileNotFoundException;

class SongsUnderGlideListener implements RequestListener {
    final SongsUnderActivity activity;
    final float position;

    SongsUnderGlideListener(SongsUnderActivity songsUnderActivity, float f) {
        this.activity = songsUnderActivity;
        // Stored as a float and truncated toward zero when passed to loadDefaultArtwork, so 3.9
        // becomes 3.
        this.position = f;
    }

    @Override
    public boolean onLoadFailed(GlideException glideException, Object model, Target target, boolean isFirstResource) {
        if (!((Object) glideException instanceof FileNotFoundException)) {
            return false;
        }
        // Only this branch returns true. Every other error returns false without further work.
        this.activity.loadDefaultArtwork((int) this.position);
        return true;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        return handleResourceReady((Bitmap) resource, model, target, dataSource, isFirstResource);
    }

    public boolean handleResourceReady(Bitmap bitmap, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // Always false, so a loaded bitmap triggers no extra work in this listener.
        return false;
    }
}
