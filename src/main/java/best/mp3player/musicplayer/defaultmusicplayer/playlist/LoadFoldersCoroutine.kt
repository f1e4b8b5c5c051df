package best.mp3player.musicplayer.defaultmusicplayer.playlist

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The folder scan started by FolderViewModel.launchScan: groups the audio files by directory on
 * the caller's (IO) dispatcher, then publishes the folder list on the main thread.
 */
class LoadFoldersCoroutine(private val viewModel: FolderViewModel) {

    suspend operator fun invoke() {
        viewModel.scanFolders()
        withContext(Dispatchers.Main) {
            viewModel.publishFolders()
        }
    }
}
