/*
 * Builds a new TracksFragment on each call to create.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment

object FragmentFactory {
    fun create(): TracksFragment {
        return TracksFragment()
    }
}
