package best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.h_2;

class AdmobAdaptiveListener extends b_2 {
    final NativeBannerAdsHelper helper;
    final int index;
    final h_2 adView;

    /**
     * Keeps the banner view so the load callback can put that same view on screen.
     */
    AdmobAdaptiveListener(NativeBannerAdsHelper helper, h_2 adView, int index) {
        this.helper = helper;
        this.adView = adView;
        this.index = index;
    }

    @Override
    public void f() {
    }

    /**
     * Falls through to the next network. When index + 1 passes the end of the list, the container
     * is hidden.
     */
    @Override
    public void g(int errorCode) {
        LogHelper.logInfo(NativeBannerAdsHelper.TAG, "onAdFailedToLoad() :: Failed loading the Admob Adaptive Banner ad with code : " + errorCode);
        this.helper.loadAd(index + 1);
    }

    @Override
    public void h() {
        super.h();
        this.helper.reportAdImpression(this.index, "Bottom Adaptive Banner");
    }

    @Override
    public void i() {
    }

    /**
     * A successful load shows this banner and reports its height.
     */
    @Override
    public void j() {
        LogHelper.logVerbose(NativeBannerAdsHelper.TAG, "onAdLoaded() :: Banner ad is loaded");
        this.helper.showAdaptiveBanner(this.adView);
    }

    @Override
    public void k() {
    }

    @Override
    public void u() {
        this.helper.reportAdClick(this.index, "Bottom Adaptive Banner");
    }
}
