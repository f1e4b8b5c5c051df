/*
 * Builds a new FoldersFragment on each call to create.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment

object SecondFragmentFactory {
    fun create(): FoldersFragment {
        return FoldersFragment()
    }
}
