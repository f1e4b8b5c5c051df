/*
 * Combines newly loaded playlists with the ones the LiveData already holds. When the LiveData
 * holds a non-empty list, the old entries are added to the new ones and the whole list is sorted
 * by name with PlaylistInfoComparator. When the LiveData is null or empty, the new list is
 * published as it is, in cursor order.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist

import best.mp3player.musicplayer.defaultmusicplayer.PlaylistInfo
import kotlin.jvm.internal.Ref

class UserPlayListMergeLambda(private val viewModel: PlayListViewModel, private val merged : Ref.ObjectRef<MutableList<PlaylistInfo>>) {

    suspend operator fun invoke() {

        if (viewModel.playlists.value != null) {
            if (!viewModel.playlists.value!!.isEmpty()) {
                // New entries come first, so sorting afterwards is what sets the final order.
                merged.element.addAll(viewModel.playlists.value!!)
                if (merged.element !!.size > 0) {
                    val sortedList = merged.element!!.sortedWith(PlaylistInfoComparator()) as MutableList<PlaylistInfo>
                    viewModel.playlists.setValue(sortedList)
                }
            } else {
                // Nothing to merge with, so the list keeps the order in which the loader numbered
                // it.
                viewModel.playlists.setValue(merged.element)
            }
        } else {
            viewModel.playlists.setValue(merged.element)
        }

    }

}
