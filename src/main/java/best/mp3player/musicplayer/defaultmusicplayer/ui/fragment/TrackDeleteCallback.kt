/*
 * Updates the folders view after a delete task reports which songs were removed, then shows a
 * toast with the count. A deleted song is taken out of the selected folder. If that leaves the
 * folder empty, the folder is also dropped from the folder list, the selection is cleared and the
 * top-level folders are shown again. Any other item is removed from the folder list directly.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment

import android.widget.Toast
import best.mp3player.musicplayer.defaultmusicplayer.R
import best.mp3player.musicplayer.defaultmusicplayer.datasource.SongInfo
import best.mp3player.musicplayer.defaultmusicplayer.analytics.ResultCallback
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.MediaFolder

/**
 * Once delete task is done the user can be informed how much songs were "removed" and current data can be refreshed
 */
class TrackDeleteCallback(private val fragment: FoldersFragment, private val item: Any) : ResultCallback {


    override fun onResult(list: java.util.ArrayList<*>?) {
        // A null or empty result means nothing was deleted, so the view is left unchanged and no
        // toast is shown.
        if (list == null || list.size == 0) {
            return
        }
        if (item is SongInfo) {
            val folder: MediaFolder = fragment.foldersViewModel.getSelectedFolder()!!
            val folders = folder.entries
            folders?.let {
                folders.remove(item)
            }
            // Example: deleting the last song of a folder leaves size 0, so the folder itself goes
            // and the view returns to the top level. Otherwise only the songs of the current
            // folder are redrawn.
            if (folders != null && folders.size == 0) {
                val list2 = fragment.foldersViewModel.getFolderList().value as MutableList<MediaFolder>?
                list2?.let{ //in case of not empty
                    list2.remove(fragment.foldersViewModel.getSelectedFolder()!!)
                }
                fragment.foldersViewModel.clearSelection()
                FoldersFragment.runShowTopLevelFolders(fragment)
            }else
                FoldersFragment.runShowCurrentFolderSongs(fragment)
        }else{
            val foldersGenre = fragment.foldersViewModel.getFolderList().value as MutableList<MediaFolder>?
            foldersGenre?.remove(item)
            FoldersFragment.runShowTopLevelFolders(fragment)
        }
        // The fragment may be detached by the time the task ends, and getString needs it attached.
        if (fragment.isAdded) {
            val context = fragment.activity
            Toast.makeText(context, "${list.size.toString()} ${fragment.getString(R.string.songs_deleted_toast)}", Toast.LENGTH_SHORT).show()
        }
    }
}
