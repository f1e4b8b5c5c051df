/*
 * Runs on the app executor and starts loading an already created native banner ad through the
 * helper's loadFanAd, keeping the ad's slot index for its listener.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial;

import com.facebook.ads.NativeBannerAd;

class FanLoadTask implements Runnable {
    final NativeBannerAdsHelper helper;
    final int index;
    final NativeBannerAd ad;

    FanLoadTask(NativeBannerAdsHelper nativeBannerAdsHelper, int index, NativeBannerAd ad) {
        helper = nativeBannerAdsHelper;
        this.index = index;
        this.ad = ad;
    }

    @Override
    public void run() {
        this.helper.loadFanAd(this.index, this.ad);
    }
}
