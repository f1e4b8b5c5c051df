package best.mp3player.musicplayer.defaultmusicplayer.ui.activity.playlistsongs

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import best.mp3player.musicplayer.defaultmusicplayer.data.podcast.DataLoaderFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SongsUnderPlaylistViewModel(private val applicationContext: Application) :
    AndroidViewModel(applicationContext) {

    // creates a Job instance
    private var viewModelJob = Job()

    // uses the job to create a new scope using the Main dispatcher
    private val scope = CoroutineScope(Dispatchers.Main + viewModelJob)

    private val tracksLiveData: MutableLiveData<Any?> = MutableLiveData<Any?>()

    override fun onCleared() {
        super.onCleared()

        // cancels all coroutines started by this viewModel when it's cleared
        viewModelJob.cancel()
    }

    fun getTracks(): MutableLiveData<Any?> {
        return tracksLiveData
    }

    fun loadAndPopulateAllTracks() {
        // The scope runs on Main, and loading is moved to IO. onCleared cancels viewModelJob,
        // which stops this work.
        scope.launch {
            withContext(Dispatchers.IO) {
                val dataLoaderFactory = DataLoaderFactory(applicationContext)

                dataLoaderFactory.getData("track")
                // postValue is used because this runs off the main thread. The value true only
                // signals that loading finished; the loaded data is not passed on.
                getTracks().postValue(true)
            }
        }
    }

}
