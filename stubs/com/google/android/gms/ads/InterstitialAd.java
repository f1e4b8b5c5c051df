// Stand-in for com.google.android.gms:play-services-ads 19.x (InterstitialAd): only the members the app
// calls. Never loads, so never shows: every load is answered on the main thread with "no fill" (3);
// logs to logcat only.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        Log.d("InterstitialAd", "loadAd() :: no ad SDK in this build");
        final AdListener listener = adListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(3));
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
