/*
 * Sets up an AdMob interstitial ad for one activity and shows it when asked. Construction starts a
 * main-thread coroutine that initializes the ads SDK, creates the ad and calls loadInterstitialAd,
 * which attaches an InterstitialListener and requests an ad. showInterstitialAd displays the ad
 * only after the SDK reports it loaded.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial

import android.app.Activity
import android.os.Bundle
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InterstitialAdsHelper(
    activity: Activity, private val adUnitID: String
) {

    internal val tag = LogHelper.toLogTag("InterstitialAdsHelper")

    /**
     * Read once at construction, then passed to analytics by InterstitialListener as the place
     * where the ad appeared.
     */
    internal val activityName: String = activity.localClassName

    /**
     * Assigned only inside the init coroutine, so showInterstitialAd must not run before that
     * coroutine has.
     */
    private lateinit var interstitialAd: InterstitialAd


    init {
        GlobalScope.launch(Dispatchers.Main) {

            MobileAds.initialize(activity, "ca-app-pub-0000000000000000~0000000000")
            interstitialAd = InterstitialAd(activity)
            interstitialAd.adUnitId = adUnitID

            loadInterstitialAd()
        }
    }

    private suspend fun loadInterstitialAd() {

        val adRequest: AdRequest

        // Attached before loadAd, so the load result and later show events reach the listener.
        interstitialAd.adListener = InterstitialListener(this)


        // The consent setting picks the request. Without consent, the AdMob extras bundle asks for
        // non-personalized ads; otherwise a plain request is built. Both requests register the
        // same test devices.
        if (!PlayerSettings.personalizedAdsConsent) {
            // Request non-personalized ads
            val extras = Bundle()
            extras.putString("npa", "1")
            adRequest = AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                .addTestDevice("2B21D9E842AADC5D67C1DDB23A891F04")
                .addTestDevice("974C7909CADF60EC415A3A683952ECE6")
                .addTestDevice("14F0ED3FD1B48EF6E3755C132A2C3498")
                .build()

        } else {
            adRequest = AdRequest.Builder()
                .addTestDevice("2B21D9E842AADC5D67C1DDB23A891F04")
                .addTestDevice("974C7909CADF60EC415A3A683952ECE6")
                .addTestDevice("14F0ED3FD1B48EF6E3755C132A2C3498")
                .build()
        }

        withContext(Dispatchers.Main) {

            val startTime = System.currentTimeMillis()
            // loadAd returns before the ad arrives, so loadAdTime covers only the call itself. The
            // outcome is reported through onAdLoaded or onAdFailedToLoad.
            interstitialAd.loadAd(adRequest)
            val loadAdTime = System.currentTimeMillis() - startTime
            LogHelper.logInfo(
                tag,
                "loadInterstitialAd() :: loadAdTime =  $loadAdTime ms"
            )

        }


    }

    fun showInterstitialAd() {
        // Nothing here starts a new load; when the ad is not ready, the call only logs.
        if (interstitialAd.isLoaded) {
            interstitialAd.show()

        } else {

            LogHelper.logInfo(
                tag,
                "showInterstitialAd() :: Interstitial ad is not loaded yet. "
            )
        }
    }
}
