package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.graphics.Bitmap;

import com.bumptech.glide.load.a;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.v.i_2;
import com.bumptech.glide.v.o.h_2;

import java.io.FileNotFoundException;

class SongsUnderGlideListener implements i_2 {
    final SongsUnderActivity activity;
    final float position;

    SongsUnderGlideListener(SongsUnderActivity songsUnderActivity, float f) {
        this.activity = songsUnderActivity;
        // Stored as a float and truncated toward zero when passed to loadDefaultArtwork, so 3.9
        // becomes 3.
        this.position = f;
    }

    @Override
    public boolean d(GlideException glideException, Object model, h_2 target, boolean isFirstResource) {
        if (!((Object) glideException instanceof FileNotFoundException)) {
            return false;
        }
        // Only this branch returns true. Every other error returns false without further work.
        this.activity.loadDefaultArtwork((int) this.position);
        return true;
    }

    @Override
    public boolean g(Object resource, Object model, h_2 target, a dataSource, boolean isFirstResource) {
        return handleResourceReady((Bitmap) resource, model, target, dataSource, isFirstResource);
    }

    public boolean handleResourceReady(Bitmap bitmap, Object model, h_2 target, a dataSource, boolean isFirstResource) {
        // Always false, so a loaded bitmap triggers no extra work in this listener.
        return false;
    }
}
