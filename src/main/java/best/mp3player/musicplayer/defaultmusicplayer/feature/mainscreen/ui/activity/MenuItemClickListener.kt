/*
 * Handles toolbar menu clicks for the main activity. While MainActivityAccessor reports isBusy as
 * set, every click is swallowed. Otherwise the item id picks one action: toggle the theme, open
 * another screen, or run an activity action such as sort or search. Every path returns true, so
 * the toolbar always treats the click as consumed.
 */
package best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity

import android.content.Intent
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import best.mp3player.musicplayer.defaultmusicplayer.CutterListActivity
import best.mp3player.musicplayer.defaultmusicplayer.R
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.AudioBookPodcastActivity
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.SettingsMainActivity

internal class MenuItemClickListener(private val activity: MainActivity) : Toolbar.OnMenuItemClickListener {
    
    override fun onMenuItemClick(itemParam: MenuItem?): Boolean {
        // Checked first so that no action starts while isBusy is set; returning true still marks
        // the click as handled.
        if (MainActivityAccessor.isFragmentSwitching()) {
            return true
        }
        // A null item counts as handled and nothing is done.
        val item = itemParam ?: return true

        // Ids not listed below fall through and do nothing.
        when (item.itemId) {
            R.id.app_bar_switch -> {
                // A checked switch moves to the light theme and unchecks itself, and an unchecked
                // one moves to dark and checks itself. startPlayback receives the matching theme
                // name as a string.
                if (item.isChecked) {
                    activity.startPlayback("AppBaseTheme_Light")
                    item.isChecked = false
                    activity.setTheme(R.style.AppBaseTheme_Light)
                    // recreate rebuilds the activity so that the theme set on the line above takes
                    // effect.
                    activity.recreate()
                } else {
                    activity.startPlayback("AppBaseTheme_Dark")
                    item.isChecked = true
                    activity.setTheme(R.style.AppBaseTheme_Dark)
                    activity.recreate()
                }
            }
            R.id.about_us -> {
                this.activity.openAbout()
            }
            R.id.audiobooks_podcasts -> {
                this.activity.startActivity(Intent(this.activity, AudioBookPodcastActivity::class.java))
            }
            R.id.action_settings -> {
                this.activity.startActivity(Intent(this.activity, SettingsMainActivity::class.java))
            }
            R.id.ringtone_cutter -> {
                this.activity.startActivity(Intent(this.activity, CutterListActivity::class.java))
            }
            R.id.action_sort -> {
                this.activity.showSortMenu()
            }
            R.id.action_search -> {
                this.activity.openSearch()
            }
        }
        return true
    }
}
