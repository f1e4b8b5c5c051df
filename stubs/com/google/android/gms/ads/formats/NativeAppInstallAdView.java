// Stand-in for com.google.android.gms:play-services-ads 19.x (formats.NativeAppInstallAdView): only the
// members the app calls.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;

public final class NativeAppInstallAdView extends NativeAdView {
    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAppInstallAd nativeAd) {
    }
}
