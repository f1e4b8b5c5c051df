/*
 * Creates a new PlaylistsFragment with no arguments.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment

object PlaylistsFragmentFactory {
    fun create(): PlaylistsFragment {
        return PlaylistsFragment()
    }
}
