/*
 * Relays LiveData changes to FoldersFragment's companion hooks: a non-null, non-empty list shows
 * the folder list and refreshes the current level, otherwise the sorry message is shown; the list
 * itself is never passed on.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment

import androidx.lifecycle.Observer

internal class SecondFragmentListObserver(private val fragment: FoldersFragment) :
    Observer<Any?> {
    override fun onChanged(value: Any?) {
       onListChanged(value as List<*>?)
    }
    fun onListChanged(artists: List<*>?) {
        if (artists != null && artists.size > 0) {
            FoldersFragment.runShowFoldersList(fragment)
            FoldersFragment.runRefreshForLevel(fragment)
        } else FoldersFragment.runShowSorryMessage(fragment)
    }
}
