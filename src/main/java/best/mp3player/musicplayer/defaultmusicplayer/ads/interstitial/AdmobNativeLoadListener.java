/*
 * Receives a loaded unified native ad and stores it as the helper's currentAd, so destroy() can
 * release it. It then has the helper inflate and show the ad.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

class AdmobNativeLoadListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final AdmobLoadTask loadTask;

    AdmobNativeLoadListener(AdmobLoadTask nativeBannerAdsHelper) {
        this.loadTask = nativeBannerAdsHelper;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        this.loadTask.helper.currentAd = nativeAd;
        this.loadTask.helper.showAdmobNativeAd(nativeAd);
    }
}
