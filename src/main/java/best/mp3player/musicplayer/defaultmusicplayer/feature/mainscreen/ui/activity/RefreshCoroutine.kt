/*
 * Forwards straight to MainActivity.refreshFragments on the given activity.
 */
package best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity

internal fun refreshFragments(activity: MainActivity) {
    activity.refreshFragments()
}
