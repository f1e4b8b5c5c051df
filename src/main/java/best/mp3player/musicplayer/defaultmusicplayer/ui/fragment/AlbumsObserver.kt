/*
 * Receives the album list from LiveData. For a non-empty list it shows the list view before
 * loading the data into it; a null or empty value shows the sorry message instead.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment

import androidx.lifecycle.Observer

internal class AlbumsObserver(private val fragment: AlbumsFragment) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        updateAlbums(o as List<Any?>?)
    }

    fun updateAlbums(songs: List<Any?>?) {
        if (songs != null && songs.size > 0) {
            AlbumsFragment.Companion.showAlbumsList(fragment)
            AlbumsFragment.Companion.onAlbumsLoaded(fragment, songs)
        } else {
            AlbumsFragment.Companion.showEmptyAlbums(fragment)
        }
    }
}
