/*
 * Receives playlists from LiveData and converts them through PlaylistsFragment.convertItems. The
 * same converted list goes to the adapter twice, via setPlaylists and then submitList. A null
 * value, or a missing adapter, leaves everything unchanged.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment

import androidx.lifecycle.Observer

internal class PlaylistsObserver(private val fragment: PlaylistsFragment) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        updatePlaylists(o as List<Any?>?)
    }

    fun updatePlaylists(playlists: List<Any?>?) {
        // Unlike the albums observer, an empty list is still converted and submitted.
        if (playlists != null) {
            val playlistItems = PlaylistsFragment.Companion.convertItems(fragment, playlists)
            PlaylistsFragment.Companion.getAdapter(fragment)?.setPlaylists(playlistItems)
            PlaylistsFragment.Companion.getAdapter(fragment)?.submitList(playlistItems)
        }
    }
}
