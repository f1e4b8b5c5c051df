/*
 * Reacts to library data changes. A non-empty list shows the genres list and fills it, while null
 * or empty data shows the sorry message.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment

import androidx.lifecycle.Observer

/**
 * Observer for library
 */
class LibraryStateObserver(private val fragment: GenresFragment) : Observer<List<Any>> {

    override fun onChanged(t: List<Any>?) {
        if (t != null && t.size > 0) {
            GenresFragment.callShowGenresList(fragment)
            GenresFragment.updateGenresList(fragment, t)
        } else {
            GenresFragment.callShowSorryMessage(fragment)
        }
    }
}
