/*
 * Glide bitmap transformation that swaps the loaded image for the result of BlurUtil.blur, and
 * hands back the input bitmap itself whenever blurring throws.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import image.effect.blur.BlurUtil;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {


    public BlurTransformation(Context context) {
    }

    // Falls back to the unblurred bitmap if blurring fails or runs out of memory
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        try {
            return BlurUtil.blur(bitmap, 50);
        }catch (Exception e){
            e.printStackTrace();
            CrashReporterHolder.reporter.report(e);
        }catch (OutOfMemoryError err){
            err.printStackTrace();
            CrashReporterHolder.reporter.report(err);
        }
        return bitmap;
    }

    /**
     * Adds no bytes to the disk cache key digest.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
