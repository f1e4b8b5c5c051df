/*
 * Relays the events of one Audience Network native banner ad to NativeBannerAdsHelper, holding the
 * ad and its slot index. On load, the ad becomes the helper's currentAd, so destroy() can release
 * it, and is passed to showFanAd. On error, the helper moves on to the next network at index + 1.
 * Impressions and clicks are reported with the index under the "Bottom Native Banner" placement,
 * and media downloads are only logged.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

class FanBannerListener implements NativeAdListener {
    final NativeBannerAdsHelper helper;
    final int index;
    final NativeBannerAd nativeBannerAd;

    FanBannerListener(NativeBannerAdsHelper nativeBannerAdsHelper, int index, NativeBannerAd ad) {
        helper = nativeBannerAdsHelper;
        this.index = index;
        nativeBannerAd = ad;
    }

    @Override
    public void onAdClicked(Ad ad) {
        this.helper.reportAdClick(this.index, "Bottom Native Banner");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        LogHelper.logVerbose(NativeBannerAdsHelper.TAG, "onAdLoaded() :: Loaded the FAN Native Banner ad ");
        this.helper.currentAd = nativeBannerAd;
        this.helper.showFanAd(nativeBannerAd);
    }

    @Override
    public void onError(Ad ad, AdError error) {
        LogHelper.logVerbose(NativeBannerAdsHelper.TAG, "onError() :: Failed loading the FAN Native Banner ad with error : " + error.getErrorMessage());
        this.helper.loadAd(this.index + 1);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        this.helper.reportAdImpression(this.index, "Bottom Native Banner");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        LogHelper.logVerbose(NativeBannerAdsHelper.TAG, "onMediaDownloaded() called");
    }
}
