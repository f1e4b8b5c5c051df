/*
 * Registers a Glide module whose two hooks are empty, so Glide builds with its default options and
 * default component registry; @Keep keeps the class through code shrinking.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.Context;

import androidx.annotation.Keep;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide module that keeps Glide's default options and components.
 */
@Keep
public class BetterGlide implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
