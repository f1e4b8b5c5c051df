/*
 * Posted with a delay by scheduleRefresh. When run, it reloads the banner by restarting the
 * network chain at index 0, so each refresh tries the first network again.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;

class RefreshBannerRunnable implements Runnable {
    final NativeBannerAdsHelper helper;

    RefreshBannerRunnable(NativeBannerAdsHelper checker) {
        this.helper = checker;
    }

    @Override
    public void run() {
        LogHelper.logVerbose(NativeBannerAdsHelper.TAG, "resetAndStartAdRefreshTimer() :: Refreshing Native Banner Ad");
        helper.loadAd(0);
    }
}
