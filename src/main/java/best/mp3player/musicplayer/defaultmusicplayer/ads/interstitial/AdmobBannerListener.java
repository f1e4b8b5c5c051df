/*
 * Ad listener paired with the native ad request of an AdmobLoadTask; it reaches the helper and the
 * slot index through that task. A failed load tries the next network in the helper's list.
 * Impressions and clicks are reported under the "Bottom Native Banner" placement with the task's
 * index. The loaded ad itself arrives through AdmobNativeLoadListener, not here.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;

import com.google.android.gms.ads.AdListener;

class AdmobBannerListener extends AdListener {

    final AdmobLoadTask loadTask;

    AdmobBannerListener(AdmobLoadTask nativeBannerAdsHelper) {
        loadTask = nativeBannerAdsHelper;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        LogHelper.logVerbose(NativeBannerAdsHelper.TAG, "onAdFailedToLoad() :: Failed loading the Admob Native Banner ad ");
        this.loadTask.helper.loadAd(this.loadTask.index + 1);
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        this.loadTask.helper.reportAdImpression(this.loadTask.index, "Bottom Native Banner");
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        this.loadTask.helper.reportAdClick(this.loadTask.index, "Bottom Native Banner");
    }
}
