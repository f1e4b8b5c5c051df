/*
 * List item that holds a native app-install ad; its rank is the layout id that
 * EffectVisitor.getLabel returns, which NativeAdViewFactory sets to the ad container layout.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

public class NativeAdHolder implements VisitorAcceptor {
    private NativeAppInstallAd adView;

    public NativeAppInstallAd getAdView() {
        return adView;
    }

    @Override
    public int getRank(EffectVisitor effectModifier) {
        return effectModifier.getLabel(this);
    }
}
