/*
 * Relays the events of one adaptive AdView back to NativeBannerAdsHelper. It keeps the view and
 * that view's slot index in the helper's adNetworks array. A failed load moves the chain on to
 * index + 1, and a successful load hands this same view to showAdaptiveBanner. Impressions and
 * clicks are reported with the index, so analytics record which network served. Close, open and
 * leave-application events are ignored.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

class AdmobAdaptiveListener extends AdListener {
    final NativeBannerAdsHelper helper;
    final int index;
    final AdView adView;

    AdmobAdaptiveListener(NativeBannerAdsHelper helper, AdView adView, int index) {
        this.helper = helper;
        this.adView = adView;
        this.index = index;
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        LogHelper.logInfo(NativeBannerAdsHelper.TAG, "onAdFailedToLoad() :: Failed loading the Admob Adaptive Banner ad with code : " + errorCode);
        // Once index + 1 passes the last network, loadAd hides the placeholder, and the chain
        // stops.
        this.helper.loadAd(index + 1);
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        this.helper.reportAdImpression(this.index, "Bottom Adaptive Banner");
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdLoaded() {
        LogHelper.logVerbose(NativeBannerAdsHelper.TAG, "onAdLoaded() :: Banner ad is loaded");
        this.helper.showAdaptiveBanner(this.adView);
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClicked() {
        this.helper.reportAdClick(this.index, "Bottom Adaptive Banner");
    }
}
