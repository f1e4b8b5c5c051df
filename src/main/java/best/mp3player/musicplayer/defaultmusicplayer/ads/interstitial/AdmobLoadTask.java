package best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.formats.f_2;

class AdmobLoadTask implements Runnable {
    final NativeBannerAdsHelper helper;
    final int index;

    AdmobLoadTask(NativeBannerAdsHelper nativeBannerAdsHelper, int index) {
        helper = nativeBannerAdsHelper;
        this.index = index;
    }

    /**
     * Runs on the app executor. The activity may have died while this was queued, so it is checked
     * again here.
     */
    @Override
    public void run() {
        if (helper.isActivityAlive()) {
            String adNetwork = helper.adNetworks[index];
            // The unit id is looked up by network name. A name missing from the map gives null.
            c_2 builder = new c_2(helper.activity, (String) helper.adUnitIds
                    .get(adNetwork));
            builder.e(new AdmobNativeLoadListener(this));

            b_2 adListener = new AdmobBannerListener(this);
            builder.f(adListener);

            f_2 optionsBuilder = new f_2();
            optionsBuilder.b(3);
            builder.g(optionsBuilder.a());
            builder.a().a(helper.buildAdRequest());
        }
    }
}
