/*
 * Reads user playlists from a cursor, with the id in column 0 and the name in column 1. It keeps
 * only names not already in the view model's playlistNames and numbers the kept rows from 0. The
 * new list then goes to UserPlayListMergeLambda on the Main dispatcher. The finally block closes
 * the cursor whether the read ends normally or throws.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist

import best.mp3player.musicplayer.defaultmusicplayer.CursorFactory
import best.mp3player.musicplayer.defaultmusicplayer.PlaylistInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserPlayListLoadLambda(private val loader : LoadUserPlayListCoroutine) {

    suspend operator fun invoke () {
        val cursor = CursorFactory.getLevelOneCursor(loader.viewModel.app.applicationContext, "playlist")
        try {
        // A null or empty cursor skips the merge, so the LiveData is left unchanged.
        if (cursor != null && cursor.count > 0) {
            var merged = Ref.ObjectRef<MutableList<PlaylistInfo>>()
            merged.element = ArrayList<PlaylistInfo>()
            var count = 0
            while (cursor.moveToNext()) {
                var playlistName = cursor.getString(1)
                val playlist_id: Long = cursor.getLong(0)
                    if (playlistName != null) {
                        // Adding the name to playlistNames here stops the same name from being
                        // added twice, within one run or across runs.
                        if (!loader.viewModel.playlistNames.contains(playlistName)) {
                            loader.viewModel.playlistNames.add(playlistName);
                            // count grows only for rows that are kept, so if three rows have names
                            // A, A and B, the entries get 0 for A and 1 for B.
                            merged.element!!.add(PlaylistInfo(count++, playlist_id, playlistName))
                        }

                    }
            }

            // The merge writes LiveData with setValue, so it is switched to the Main dispatcher.
            withContext(Dispatchers.Main) {
                UserPlayListMergeLambda(loader.viewModel, merged).invoke()
            }
        }
        } finally {
            cursor?.close()
        }
    }
}
