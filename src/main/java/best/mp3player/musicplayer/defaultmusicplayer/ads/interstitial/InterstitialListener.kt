/*
 * Receives AdMob interstitial callbacks for an InterstitialAdsHelper and logs each one under the
 * helper's tag. Only opening and clicking do more: they report an impression or a click to
 * AnalyticsTracker, labelled with the helper's activity name.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker
import com.google.android.gms.ads.AdListener

class InterstitialListener(private val helper: InterstitialAdsHelper) : AdListener() {
 override fun onAdClosed() {
     LogHelper.logInfo(helper.tag, "onAdClosed() :: ")
 }

 /**
  * A failure is only logged and no new request is made, so showInterstitialAd keeps finding the ad
  * not loaded.
  */
 override fun onAdFailedToLoad(errorCode: Int) {
     LogHelper.logInfo(helper.tag, "onAdFailedToLoad() :: errorCode : $errorCode")
 }

 override fun onAdLeftApplication() {
     LogHelper.logInfo(helper.tag, "onAdLeftApplication() :: ")
 }

 override fun onAdLoaded() {
     LogHelper.logInfo(helper.tag, "onAdLoaded() :: ")
 }

 override fun onAdOpened() {
     LogHelper.logInfo(helper.tag, "onAdOpened() :: Interstitial Ad is displayed")
     // onAdOpened fires when the ad is displayed, so this counts one impression per display.
     AnalyticsTracker.getInstance().trackAdImpression(
         "Play Activity Interstitial",
         "Admob",
         helper.activityName
     )
 }

 override fun onAdClicked() {
     LogHelper.logInfo(helper.tag, "onAdClicked() :: ")
     AnalyticsTracker.getInstance().trackAdClick(
         "Play Activity Interstitial",
         "Admob",
         helper.activityName
     )
 }
}
