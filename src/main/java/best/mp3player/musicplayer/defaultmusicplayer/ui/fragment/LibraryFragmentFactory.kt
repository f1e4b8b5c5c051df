package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment

/**
 * The constructor is private, so instances can only be made inside this class.
 */
object LibraryFragmentFactory {

    /**
     * Creates library fragment
     * @return library fragment
     */
    fun createFragment(): GenresFragment {
        // Each call returns a new fragment.
        return GenresFragment()
    }
}
