/*
 * Posted by startLoading on the main looper; it starts the ad chain again from the first network,
 * index 0, of the helper's list.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;

class LoadBannerRunnable implements Runnable {
    final NativeBannerAdsHelper helper;

    LoadBannerRunnable(NativeBannerAdsHelper checker) {
        helper = checker;
    }

    @Override
    public void run() {
        LogHelper.logInfo(NativeBannerAdsHelper.TAG, "loadNativeBannerAd() :: Start Loading Native Banner Ad");
        helper.loadAd(0);
    }
}
