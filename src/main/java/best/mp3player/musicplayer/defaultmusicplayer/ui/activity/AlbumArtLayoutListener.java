/*
 * Loads blurred artwork into the play screen's background image once its layout pass completes.
 * With a current URI, it blurs that image with a crossfade and falls back to the blurred default
 * drawable on error. Without one, it loads the blurred default directly. Requests for the default
 * image skip both the memory and the disk cache. Exceptions and out-of-memory errors are printed
 * and reported, not thrown.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.ViewTreeObserver;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.BlurTransformation;
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

class AlbumArtLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PlayActivity activity;

    AlbumArtLayoutListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {

        // Unregister first, or every later layout pass would start another Glide load into the
        // same view.
        activity.blurAlbumArt.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        try {

            if (activity.currentUri != null) {

                RequestBuilder request = (RequestBuilder) Glide.with(activity.getApplicationContext()).load(activity.currentUri).transform(new BlurTransformation(activity.getApplicationContext()));
                request.transition(new DrawableTransitionOptions().crossFade());

                // default artwork, blurred and not cached
                RequestBuilder blurredRequest = Glide.with(activity).load(R.drawable.music_default).transform(new BlurTransformation(activity.getApplicationContext()))
                        .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
                blurredRequest.transition(new DrawableTransitionOptions().crossFade());

                // The fallback runs only if the URI load fails. It is blurred and crossfaded like
                // the main request, so a failure looks the same as the default case.
                request.error(blurredRequest);
                request.into(activity.blurAlbumArt);


            } else {

                RequestBuilder request = Glide.with(activity.getApplicationContext()).load(R.drawable.music_default)
                        .transform(new BlurTransformation(activity.getApplicationContext())).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
                request.transition(new DrawableTransitionOptions().crossFade());
                request.into(activity.blurAlbumArt);
            }


        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.logWarn(PlayActivity.logTag, e, "setPlayingInfo() :: Exception while loading albumart in setPlayingInfo");
            CrashReporterHolder.reporter.recordException(e);
        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is an Error, not an Exception, so the first catch never sees it. It
            // is reported without the warning log.
            e.printStackTrace();
            CrashReporterHolder.reporter.recordException(e);
        }
    }
}
