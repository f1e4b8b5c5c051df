/*
 * Builds a BaseViewModel from the application and a data-type string, so a ViewModelProvider can
 * create it with constructor arguments.
 */
package best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.viewmodel.viewmodelfactory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import best.mp3player.musicplayer.defaultmusicplayer.playlist.BaseViewModel

class DataViewModelFactory(
    private val application: Application,

    private val dataType: String
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts any supertype of BaseViewModel, such as ViewModel itself;
        // other classes throw.
        if (modelClass.isAssignableFrom(BaseViewModel::class.java)) {
            return BaseViewModel(application, dataType) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
