// Stand-in for com.google.android.gms:play-services-ads 19.x (AdView): only the members the app calls.
// Loads nothing and shows nothing: every load is answered on the main thread with "no fill"
// (AdRequest.ERROR_CODE_NO_FILL = 3); logs to logcat only.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        Log.d("AdView", "loadAd() :: no ad SDK in this build");
        final AdListener listener = adListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(3));
        }
    }

    public void destroy() {
        adListener = null;
    }
}
