/*
 * Keeps MainActivity's currentTab and FAB icon in step with the selected ViewPager page; the two
 * scroll callbacks only print text.
 */
package best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity

import androidx.viewpager.widget.ViewPager

class PageChangeListener(private val activity: MainActivity) :
    ViewPager.OnPageChangeListener {

    public override fun onPageSelected(position: Int) {
        // The FAB icon follows the type of the tab on this page.
        this.activity.currentTab = position
        // The position indexes tabTypes directly, so tabTypes needs an entry for every page.
        this.activity.updateFabIcon(this.activity.tabTypes[position])
    }

    override fun onPageScrollStateChanged(state: Int) {
        print("Hello")
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        print("Hello")
    }
}
