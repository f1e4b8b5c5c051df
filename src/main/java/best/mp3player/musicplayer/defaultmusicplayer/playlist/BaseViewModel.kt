/*
 * Loads a list of Labeled items for dataType in the background and publishes it through the songs
 * LiveData. The init block starts loadData as soon as the view model is built. onCleared cancels
 * job, which stops any load still running in scope.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Labeled
import best.mp3player.musicplayer.defaultmusicplayer.data.podcast.DataLoaderFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BaseViewModel(
    private val app: Application,
    private val dataType: String
) : AndroidViewModel(app) {
    private var job = Job()
    /**
     * Uses the IO dispatcher so the loader runs off the main thread, and is tied to job so that
     * cancelling job stops it.
     */
    private val scope = CoroutineScope(job + Dispatchers.IO)
    private val songs = MutableLiveData<MutableList<Labeled>>()

    init {
        loadData()
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    fun getApp(): Application {
        return app
    }

    fun getDataType(): String {
        return dataType
    }

    fun getSongs(): MutableLiveData<MutableList<Labeled>> {
        return songs
    }

    /**
     * Each call builds a fresh list and replaces songs.value instead of adding to the current
     * list.
     */
    fun loadData() {
        scope.launch {
            val datalist = mutableListOf<Labeled>()

            val dlf = DataLoaderFactory(app.applicationContext)
            // Runs on the IO dispatcher; a null result from getData throws here and ends the
            // load.
            datalist.addAll(dlf.getData(dataType)!! as List<Labeled>)
            // LiveData.value must be set on the main thread, so the result is switched back before
            // assignment.
            withContext(Dispatchers.Main) {
                songs.value = datalist
            }
        }
    }

    /**
     * Changes the current list in place without setting value, so observers are not notified by
     * this call.
     */
    fun appendSongs(datalist: MutableList<Labeled>) {
        // If songs.value is null, nothing is appended.
        songs.value?.addAll(datalist)
    }
}
