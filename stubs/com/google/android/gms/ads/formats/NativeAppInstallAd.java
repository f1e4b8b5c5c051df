// Stand-in for com.google.android.gms:play-services-ads 19.x (formats.NativeAppInstallAd): only the
// members the app calls.
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd extends NativeAd {
    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract NativeAd.Image getIcon();
}
