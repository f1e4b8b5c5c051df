/*
 * Creates a new ArtistsFragment on each call, with no arguments set.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment

object ImportHelpFragmentFactory {
    fun createFragment(): ArtistsFragment {
        val fragment = ArtistsFragment()
        return fragment
    }

}
