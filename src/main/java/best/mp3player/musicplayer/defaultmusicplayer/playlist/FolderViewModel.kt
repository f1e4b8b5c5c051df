/*
 * Finds audio files through a cursor, groups them by the folder that holds them, and publishes a
 * sorted list of MediaFolder entries through LiveData. The init block starts launchScan, which
 * runs LoadFoldersCoroutine on an IO scope tied to this view model, and onCleared cancels that
 * scope. A selection is an index plus a state flag. scanFolders records the selected folder's path
 * before it rebuilds the map. publishFolders then finds that path again in the newly sorted list,
 * so the selection follows the folder rather than its old position.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist

import android.app.Application
import android.database.Cursor
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import best.mp3player.musicplayer.defaultmusicplayer.CursorFactory
import best.mp3player.musicplayer.defaultmusicplayer.ItemIndexCallback
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.MediaFolder
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Labeled
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class FolderViewModel(app : Application) : AndroidViewModel(app), ItemIndexCallback {

    private val application = app
    /**
     * Under a SupervisorJob, a failed scan does not cancel the scope, so later calls to launchScan
     * can still launch.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(job + Dispatchers.IO)
    private val folderPaths = ArrayList<String>()
    /**
     * Keyed by folder path with its trailing slash. Rebuilt from scratch on each scan.
     */
    private var folderMap = HashMap<String, MediaFolder>()
    private val folderList = MutableLiveData<List<Labeled>>()
    private var folderName = ""
    private var folderPath = ""
    /**
     * 0 means no selection and 1 means an index was chosen through onIndexSelected.
     */
    private var selectionState = 0
    private var selectedIndex = -1

    init {
        launchScan()
    }


    fun getSelectedFolder(): MediaFolder {
        // Valid only when selectedIndex points into the current list; at -1 the get call throws.
        return folderList.value?.get(selectedIndex) as MediaFolder
    }

    override fun onIndexSelected(index: Int) {
        selectedIndex = index
        selectionState = 1
    }

    override fun isIndexEnabled(index: Int): Boolean {
        // Returns false for every index.
        return false
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    fun getFolderList(): MutableLiveData<List<Labeled>> {
        return folderList
    }

    fun getSelectionState(): Int {
        return selectionState
    }

    fun setSelectionState(state: Int) {
        selectionState = state
    }

    fun clearSelection() {
        selectedIndex = -1
        selectionState = 0
    }

    // Groups the audio files by the directory that contains them.
    internal fun scanFolders() {
        // Captures the chosen folder's name and path while the old list and index still match.
        if (selectionState == 1) {
            val target: MediaFolder = folderList.value?.get(selectedIndex)!! as MediaFolder
            folderName = target.title
            folderPath = target.idPrefix
        }
        folderPaths.clear()
        folderMap.clear()
        var cursor: Cursor? = CursorFactory.getLevelOneCursor(application, "folder")
        if (cursor != null) {
            while (cursor!!.moveToNext()) {
                try {
                    val path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA))
                    val id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID))
                    if (path != null) {
                        folderPaths.add(path)
                        // For "/storage/Music/Rock/a.mp3" the splits are "", "storage", "Music",
                        // "Rock" and "a.mp3", giving title "Rock", parent "Music", parentPath
                        // "/storage/Music/Rock/" and target "a.mp3".
                        val splits = path.split("/")
                        val title = splits[splits.size - 2]
                        var parent = ""
                        // With a path of only two parts, such as "Rock/a.mp3", no grandparent
                        // exists and parent stays empty.
                        if (splits.size > 2) {
                            parent = splits[splits.size - 3]
                        }
                        val parentPath = path.substring(0, path.length - splits[splits.size - 1].length)

                        val target = splits[splits.size - 1]

                        // The first file in a folder creates its MediaFolder. Each later file in
                        // that folder is added to it with its id.
                        if (!folderMap.containsKey(parentPath)) {
                            val used = path.substring(0, path.length - splits[splits.size - 1].length)
                            val media =MediaFolder(title, used, parent, target, id)

                            folderMap.put(parentPath, media)
                        } else {
                            folderMap.get(parentPath)!!.addEntry(target, id)
                        }
                    }
                } catch (throwable: Exception) {
                    // A row that throws, for example a path with no slash where splits.size - 2 is
                    // -1, is printed and skipped, and the loop moves to the next row.
                    throwable.printStackTrace()
                }
            }
            MediaUtils.closeCursor(cursor)
        }
    }

    /**
     * Publishes the scanned folders sorted by name. A selected folder is looked up again by the
     * path captured in scanFolders, since its index may have moved.
     */
    internal fun publishFolders() {
        // Copies the map's values so the map can be cleared by a later scan without touching the
        // published list.
        val folders = ArrayList<Labeled>(folderMap.values)
        folders.sortWith(SongNameComparator())
        if (selectionState == 1) {
            // indexOfFirst gives -1 when the folder no longer exists, and the selection is then
            // cleared.
            selectedIndex = folders.indexOfFirst { (it as MediaFolder).idPrefix == folderPath }
            if (selectedIndex < 0) {
                clearSelection()
            }
        }
        folderList.value = folders
    }

    fun launchScan() {
        // Each call starts a separate scan in the shared scope.
        scope.launch {
            LoadFoldersCoroutine(this@FolderViewModel).invoke()
        }
    }

}
