// Stand-in for com.google.android.gms:play-services-ads 19.x (AdSize): only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Holds a dp size; adaptive banners get a fixed 50 dp height, unlike the SDK's screen-based
 * height.
 */
public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }

    public int getHeightInPixels(Context context) {
        return (int) (height * context.getResources().getDisplayMetrics().density);
    }
}
