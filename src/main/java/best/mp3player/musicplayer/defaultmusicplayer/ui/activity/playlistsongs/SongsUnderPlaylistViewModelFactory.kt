/*
 * Creates SongsUnderPlaylistViewModel with the given Application for ViewModelProvider. Any
 * requested class that is neither that view model nor a supertype of it throws
 * IllegalArgumentException.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity.playlistsongs

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SongsUnderPlaylistViewModelFactory(private val application: Application) :
        ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SongsUnderPlaylistViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return SongsUnderPlaylistViewModel(application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
