package best.mp3player.musicplayer.defaultmusicplayer.playlist

import best.mp3player.musicplayer.defaultmusicplayer.PlaylistInfo
import kotlin.jvm.internal.Ref

class UserPlayListMergeLambda(private val viewModel: PlayListViewModel, private val merged : Ref.ObjectRef<MutableList<PlaylistInfo>>) {

    suspend operator fun invoke() {

        // Adds the current user playlists to the newly read ones and publishes the result sorted
        // by name. If none exist yet, the new list is published unsorted. Uses setValue, so it
        // must run on the main thread.
        if (viewModel.userDefinedPlayList.value != null) {
            if (!viewModel.userDefinedPlayList.value!!.isEmpty()) {
                merged.element.addAll(viewModel.userDefinedPlayList.value!!)
                if (merged.element !!.size > 0) {
                    val sortedList = merged.element!!.sortedWith(PlaylistInfoComparator()) as MutableList<PlaylistInfo>
                    viewModel.userDefinedPlayList.setValue(sortedList)
                }
            } else {
                viewModel.userDefinedPlayList.setValue(merged.element)
            }
        } else {
            viewModel.userDefinedPlayList.setValue(merged.element)
        }

    }

}
