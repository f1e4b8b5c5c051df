/*
 * Creates a new AlbumsFragment with no arguments.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment

object AlbumsFragmentFactory {
    fun create(): AlbumsFragment {
        return AlbumsFragment()
    }
}
