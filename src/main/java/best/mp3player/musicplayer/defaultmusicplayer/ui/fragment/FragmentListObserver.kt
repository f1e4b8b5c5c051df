/*
 * Relays LiveData changes to TracksFragment's companion hooks: a non-null, non-empty list first
 * marks the fragment non-empty and then hands over the list; null or empty calls onTracksEmpty.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment

import androidx.lifecycle.Observer

internal class FragmentListObserver(private val fragment: TracksFragment) :
    Observer<Any?> {
    override fun onChanged(value: Any?) {
       onListChanged(value as List<*>?)
    }
    fun onListChanged(artists: List<*>?) {
        if (artists != null && artists.size > 0) {
            TracksFragment.onTracksNotEmpty(fragment)
            TracksFragment.onTracksLoaded(fragment, artists)
        } else TracksFragment.onTracksEmpty(fragment)
    }
}
