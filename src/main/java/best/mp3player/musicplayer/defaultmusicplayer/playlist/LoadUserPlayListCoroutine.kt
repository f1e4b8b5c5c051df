package best.mp3player.musicplayer.defaultmusicplayer.playlist

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The user-playlist load started by PlayListViewModel.loadUserPlayList: reads the playlists on the
 * IO dispatcher through UserPlayListLoadLambda, which reaches the model through viewModel.
 */
class LoadUserPlayListCoroutine(val viewModel: PlayListViewModel) {

    suspend operator fun invoke() {
        withContext(Dispatchers.IO) { UserPlayListLoadLambda(this@LoadUserPlayListCoroutine).invoke() }
    }
}
