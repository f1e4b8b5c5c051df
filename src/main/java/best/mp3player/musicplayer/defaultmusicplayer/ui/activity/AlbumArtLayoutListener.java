package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.ViewTreeObserver;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.BlurTransformation;
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Loads a blurred album art into blurAlbumArt once the first layout pass has run.
 */
class AlbumArtLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PlayActivity activity;

    AlbumArtLayoutListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {

        // Removed first so the load runs only once, not on every later layout pass.
        activity.blurAlbumArt.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        try {

            if (activity.currentUri != null) {

                // Both paths blur with the application context; only this one loads from
                // currentUri.
                RequestBuilder request = (RequestBuilder) Glide.with(activity.getApplicationContext()).p(activity.currentUri).s0(new BlurTransformation(activity.getApplicationContext()));
                request.U0(new com.bumptech.glide.load.r.h.c_2().f());

                // default artwork, blurred and not cached
                RequestBuilder blurredRequest = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(activity).q(R.drawable.music_default).s0(new BlurTransformation(activity.getApplicationContext())))
                        .r0(true)).h(com.bumptech.glide.load.engine.c0.a_2);
                blurredRequest.U0(new com.bumptech.glide.load.r.h.c_2().f());

                // The blurred default request is attached before loading, so the uri request
                // carries it into blurAlbumArt.
                request.D0(blurredRequest);
                request.K0(activity.blurAlbumArt);


            } else {

                RequestBuilder request = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(activity.getApplicationContext()).q(R.drawable.music_default)
                        .s0(new BlurTransformation(activity.getApplicationContext()))).r0(true)).h(com.bumptech.glide.load.engine.c0.a_2);
                request.U0(new com.bumptech.glide.load.r.h.c_2().f());
                request.K0(activity.blurAlbumArt);
            }


        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.logWarn(PlayActivity.logTag, e, "setPlayingInfo() :: Exception while loading albumart in setPlayingInfo");
            CrashReporterHolder.reporter.recordException(e);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            CrashReporterHolder.reporter.recordException(e);
        }
    }
}
