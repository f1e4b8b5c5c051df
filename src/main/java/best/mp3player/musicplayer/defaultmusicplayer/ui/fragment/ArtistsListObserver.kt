/*
 * Connects the view model's LiveData to ArtistsFragment: each value is cast to a list of
 * LocalAlbum; a non-null, non-empty list shows the artist list and then fills it, while null or
 * empty shows the empty message.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment

import androidx.lifecycle.Observer
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalAlbum

internal class ArtistsListObserver(private val artistsFragment: ArtistsFragment) :
    Observer<Any?> {
    override fun onChanged(value: Any?) {
       onArtistsChanged(value as List<LocalAlbum>?)
    }
    fun onArtistsChanged(artists: List<LocalAlbum>?) {
        if (artists != null && artists.size > 0) {
            ArtistsFragment.showArtistsList(artistsFragment)
            ArtistsFragment.updateArtists(artistsFragment, artists)
        } else ArtistsFragment.showEmptyState(artistsFragment)
    }
}
