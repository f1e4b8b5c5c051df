/*
 * When the reported height changes, pads the bottom of the content container by that height and
 * sets the ad badge's bottom margin 40 pixels higher.
 */
package best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity

import android.view.ViewGroup

import best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial.HeightListener

internal class SlideOffsetHandler(private val activity: MainActivity) :
    HeightListener {

    public override fun onHeightChanged(height: Float) {
        this.activity.uiBinding.contentContainer.setPadding(0, 0, 0, height.toInt())
        val adBadge = this.activity.uiBinding.adBadge
        val adBadgeLayoutParams = adBadge.getLayoutParams() as ViewGroup.MarginLayoutParams

        // Example: a height of 120.7 truncates to 120, which gives a bottom margin of 160.
        adBadgeLayoutParams.bottomMargin = height.toInt() + 40;
    }
}
