/*
 * Forwards straight to MainActivity.updateFrontNowPlaying on the given activity.
 */
package best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity

internal fun update(activity: MainActivity) {
    activity.updateFrontNowPlaying()
}
