// Stand-in for com.google.android.gms:play-services-ads 19.x (formats.NativeAd): only the members the
// app calls.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
