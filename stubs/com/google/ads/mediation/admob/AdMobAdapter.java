// Stand-in for com.google.android.gms:play-services-ads 19.x (com.google.ads.mediation.admob.AdMobAdapter):
// used only as the key class of the network extras bundle.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
