package best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial;

import com.google.android.gms.ads.formats.s;
import com.google.android.gms.ads.formats.t;

class AdmobNativeLoadListener implements s {
    final AdmobLoadTask loadTask;

    AdmobNativeLoadListener(AdmobLoadTask nativeBannerAdsHelper) {
        this.loadTask = nativeBannerAdsHelper;
    }

    @Override
    public void b(t nativeAd) {
        // Stored so that destroy() can release this ad.
        this.loadTask.helper.currentAd = nativeAd;
        this.loadTask.helper.showAdmobNativeAd(nativeAd);
    }
}
