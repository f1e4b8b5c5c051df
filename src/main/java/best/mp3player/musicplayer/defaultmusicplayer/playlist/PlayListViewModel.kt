/*
 * Keeps playlist data as LiveData for the UI and loads it with coroutines on a Main-thread scope
 * that is cancelled in onCleared. The constructor starts two background loads at once. Each
 * suspend loader fetches one playlist on the IO dispatcher and publishes a list with zero or one
 * item. removePlaylist and renamePlaylist edit a copy of playlists, keep playlistNames in step and
 * reassign the value so observers see a new list.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import best.mp3player.musicplayer.defaultmusicplayer.PlaylistInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlayListViewModel(val app: Application) : AndroidViewModel(app) {
    private val userPlaylistsLive = MutableLiveData<List<PlaylistInfo>>()
    private val systemPlaylistsLive = MutableLiveData<List<PlaylistInfo>>()
    private val recentPlaylistsLive = MutableLiveData<List<PlaylistInfo>>()
    private val favoritePlaylistsLive = MutableLiveData<List<PlaylistInfo>>()
    val playlists = MutableLiveData<List<PlaylistInfo>>()
    val playlistNames = mutableSetOf<String>()
    /**
     * Parent of every coroutine started through scope, so cancelling it stops any pending load.
     */
    private val job = Job()
    private val scope = CoroutineScope(job + Dispatchers.Main)

    init {

        // Both calls only launch coroutines and return at once, so construction does not wait for
        // either load.
        loadPlaylistsOnStart()
        loadUserPlayList()
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    fun loadPlaylistsOnStart() {

        scope.launch { SmartPlayListLambda(this@PlayListViewModel).invoke() }

    }


    fun loadUserPlayList() {
        scope.launch { LoadUserPlayListCoroutine(this@PlayListViewModel).invoke() }
    }


    suspend fun loadRecentPlaylists() {
        // listOfNotNull turns a null result into an empty list, and value is set after withContext
        // resumes on the caller's Main context.
        recentPlaylistsLive.value = withContext(Dispatchers.IO) {
            listOfNotNull(MostPlayedPlayListLambda().invoke())
        }
    }

    suspend fun loadFavoritePlaylists() {
        favoritePlaylistsLive.value = withContext(Dispatchers.IO) {
            listOfNotNull(FavouratePlayListLambda().invoke())
        }
    }

    suspend fun loadUserPlaylists() {
        userPlaylistsLive.value = withContext(Dispatchers.IO) {
            listOfNotNull(RecentAddedPlayListLambda().invoke())
        }
    }

    suspend fun loadSystemPlaylists() {
        systemPlaylistsLive.value = withContext(Dispatchers.IO) {
            listOfNotNull(RecentlyPlayedPlayListLambda().invoke())
        }
    }


    /**
     * Needs playlists to hold a list and i to be in range, otherwise it throws; e.g. i=1 on
     * [A,B,C] publishes [A,C] and drops B from playlistNames.
     */
    fun removePlaylist(i: Int) {
        val playlist = mutableListOf<PlaylistInfo>()
        for (x in 0 until playlists.value!!.size) {
            playlist.add(playlists.value!![x])
        }
        playlistNames.remove(playlists.value!![i].playlistName)
        playlistNames.contains(playlists.value!![i].playlistName)
        playlist.removeAt(i)
        playlists.value = playlist
    }


    /**
     * The copy holds the same PlaylistInfo objects, so the new name also shows in the old list;
     * renaming B to Z in [A,B,C] publishes [A,C,Z].
     */
    fun renamePlaylist(newName: String, i: Int) {
        val playlist = mutableListOf<PlaylistInfo>()
        playlistNames.remove(playlists.value!![i].playlistName)
        playlistNames.add(newName)
        for (x in 0 until playlists.value!!.size) {
            playlist.add(playlists.value!![x])
        }
        playlist[i].playlistName = newName
        playlists.value = playlist.sortedWith(PlaylistNameComparator()) as MutableList<PlaylistInfo>

    }


}
