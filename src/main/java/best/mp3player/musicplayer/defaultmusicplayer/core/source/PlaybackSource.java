package best.mp3player.musicplayer.defaultmusicplayer.core.source;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads the cover of the YouTube video being played (its thumbnail) into NowPlayingState and
 * then tells the listener, which refreshes the notification, widgets and screens. A thumbnail that
 * arrives after another song has started is dropped.
 */
public class PlaybackSource {

    private static final String TAG = LogHelper.toLogTag("PlaybackSource");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile PlaybackSourceListener listener;

    public void setListener(PlaybackSourceListener listener) {
        this.listener = listener;
    }

    /**
     * Starts loading thumbnailUrl for the video videoId; returns at once.
     */
    public void loadThumbnail(final Context context, final String thumbnailUrl, final String videoId) {
        mainHandler.post(() -> Glide.with(context)
                .asBitmap()
                .load(thumbnailUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (videoId != null && !videoId.equals(NowPlayingState.getSongId())) {
                            LogHelper.logInfo(TAG, "loadThumbnail() :: song changed, dropping thumbnail of " + videoId);
                            return;
                        }
                        // A copy, because Glide may recycle its own bitmap once this target is cleared.
                        Bitmap.Config config = resource.getConfig() != null ? resource.getConfig() : Bitmap.Config.ARGB_8888;
                        NowPlayingState.setAlbumArt(resource.copy(config, false));
                        PlaybackSourceListener current = listener;
                        if (current != null) {
                            current.onBitmapLoaded();
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        LogHelper.logInfo(TAG, "loadThumbnail() :: could not load " + thumbnailUrl);
                    }
                }));
    }
}
