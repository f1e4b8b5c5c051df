// Stand-in for com.google.android.gms:play-services-ads 19.x (formats.UnifiedNativeAdView): only the
// members the app calls.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;

public final class UnifiedNativeAdView extends NativeAdView {
    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}
