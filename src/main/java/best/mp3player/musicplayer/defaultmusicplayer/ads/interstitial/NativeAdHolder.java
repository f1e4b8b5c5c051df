package best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial;

import com.google.android.gms.ads.formats.k_2;

public class NativeAdHolder implements VisitorAcceptor {
    private k_2 adView;

    public k_2 getAdView() {
        return adView;
    }

    /**
     * The visitor picks the view type for this holder through getLabel.
     */
    @Override
    public int getRank(EffectVisitor effectModifier) {
        return effectModifier.getLabel(this);
    }
}
