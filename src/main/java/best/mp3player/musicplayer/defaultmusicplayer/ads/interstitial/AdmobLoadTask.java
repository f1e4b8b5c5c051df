/*
 * Builds and starts one unified native ad request for the network at its index. The ad unit id is
 * the helper.adUnitIds entry keyed by the network name. The loaded ad goes to
 * AdmobNativeLoadListener, and failures and analytics go to AdmobBannerListener; both hold this
 * task to reach the helper and the index. Nothing is requested once the helper's activity is gone.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAdOptions;

class AdmobLoadTask implements Runnable {
    final NativeBannerAdsHelper helper;
    final int index;

    AdmobLoadTask(NativeBannerAdsHelper nativeBannerAdsHelper, int index) {
        helper = nativeBannerAdsHelper;
        this.index = index;
    }

    @Override
    public void run() {
        if (helper.isActivityAlive()) {
            String adNetwork = helper.adNetworks[index];
            AdLoader.Builder builder = new AdLoader.Builder(helper.activity, (String) helper.adUnitIds
                    .get(adNetwork));
            builder.forUnifiedNativeAd(new AdmobNativeLoadListener(this));

            AdListener adListener = new AdmobBannerListener(this);
            builder.withAdListener(adListener);

            NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
            optionsBuilder.setAdChoicesPlacement(3);
            builder.withNativeAdOptions(optionsBuilder.build());
            // The request follows the personalized-ads consent setting through buildAdRequest.
            builder.build().loadAd(helper.buildAdRequest());
        }
    }
}
