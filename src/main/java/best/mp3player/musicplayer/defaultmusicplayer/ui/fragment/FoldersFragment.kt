/*
 * Shows a two-level browser in one pager tab: a list of media folders and, once one is opened, the
 * songs inside it. FolderViewModel holds the level (selection state 0 or 1), the folder list as
 * observable data and the opened folder. The fragment reads these, fills a single FoldersAdapter
 * and shows or hides the "folder up" controls to match. Multi-selection runs through
 * MultiChoiceCallback and a support ActionMode, and while items are selected, taps toggle them
 * instead of navigating. Context-menu actions turn a song or folder into song ids or paths and
 * pass them to playback, delete, queue, playlist or share helpers.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import best.mp3player.musicplayer.defaultmusicplayer.ItemIndexCallback
import best.mp3player.musicplayer.defaultmusicplayer.PlayListSelectionTest
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings
import best.mp3player.musicplayer.defaultmusicplayer.R
import best.mp3player.musicplayer.defaultmusicplayer.actionmode.MultiChoiceCallback
import best.mp3player.musicplayer.defaultmusicplayer.x3.listeners.ItemChangeListener
import best.mp3player.musicplayer.defaultmusicplayer.datasource.SongInfo
import best.mp3player.musicplayer.defaultmusicplayer.x3.stubfragments.LazyStubFragment
import best.mp3player.musicplayer.defaultmusicplayer.adapters.FoldersAdapter
import best.mp3player.musicplayer.defaultmusicplayer.playlist.FolderViewModel
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.choicemode.ChoiceMode
import best.mp3player.musicplayer.defaultmusicplayer.analytics.DeleteHelper
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Labeled
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.MediaFolder
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ContextMenuUtil
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.PiUtil
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SongsUtil
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity

class FoldersFragment : LazyStubFragment(), ItemIndexCallback, View.OnClickListener,
    ItemChangeListener {
    /**
     * Created in setupAdapter and reused for both levels; the null checks let callbacks that
     * arrive before onViewInflated skip adapter work.
     */
    private var folderAdapter: FoldersAdapter? = null
    /**
     * Assigned in onViewInflated, so any earlier call that reads it throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var foldersViewModel: FolderViewModel
    private lateinit var foldersRecyclerView: RecyclerView
    private lateinit var folderViewContainer: ConstraintLayout
    private lateinit var backToFolderImage: ImageView
    private lateinit var backToFolderText: TextView
    /**
     * Built with the tab key "folder" and ChoiceMode.SingleChoice, and handed the adapter again
     * each time a level is shown so its selection works on the list on screen.
     */
    private var selectionController: MultiChoiceCallback? = null
    /**
     * Set only when isIndexEnabled starts action mode; finished when the selected count drops to
     * zero or the user goes up a level.
     */
    private var actionMode: ActionMode? = null
    /**
     * Application context from PiUtil, assigned at the end of onViewInflated and used only by the
     * add-to-queue action.
     */
    private var context: Context? = null
    private lateinit var sorryMessageView: TextView
    /**
     * First visible folder row, saved when a folder is opened and restored by showTopLevelFolders.
     * For example, if row 12 was at the top, going back scrolls row 12 to the top again.
     */
    private var scrollPosition: Int = 0
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Analytics label of the latest context-menu action, passed to trackAction.
     */
    private var pendingAction: String = ""

    /**
     * The up controls only make sense inside an opened folder, so the folder level hides them.
     */
    private fun hideBackToFolder() {
        backToFolderImage.visibility = View.GONE
        backToFolderText.visibility = View.GONE
    }

    private fun showFoldersList() {
        sorryMessageView.visibility = View.GONE
        foldersRecyclerView.visibility = View.VISIBLE
    }

    /**
     * Each lookup uses !!, so a layout without one of these ids fails with a NullPointerException
     * here.
     */
    private fun bindViews(inflatedView: View) {
        foldersRecyclerView = inflatedView.findViewById<RecyclerView>(R.id.foldersRecyclerView)!!
        layoutManager = LinearLayoutManager(activity)
        foldersRecyclerView.layoutManager = layoutManager
        backToFolderImage = inflatedView.findViewById<ImageView>(R.id.folder_up_image)!!
        sorryMessageView = inflatedView.findViewById<TextView>(R.id.sorryMessage)!!
        backToFolderText = inflatedView.findViewById<TextView>(R.id.folder_up_text)!!
        folderViewContainer = inflatedView.findViewById<ConstraintLayout>(R.id.folder_view_container)!!
        // When PlayerSettings.getLastPath() equals "AppBaseTheme_Dark", the up arrow and container
        // take the dark colors. Otherwise they get the secondary text tint on a transparent
        // background. showBackToFolder repeats the same check.
        if (PlayerSettings.getLastPath() == "AppBaseTheme_Dark") {
            backToFolderImage.setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.color_primarytext_dark
                )
            )
            folderViewContainer.setBackgroundColor(resources.getColor(R.color.color_primary_dark))
        } else {
            backToFolderImage.setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.color_secondarytext
                )
            )
            folderViewContainer.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * A null or empty list shows the sorry message. Any other emission redraws whichever level is
     * current, so a rescan updates the open folder as well as the folder list.
     */
    private fun observeFolders() {
        foldersViewModel.getFolderList()
            .observe(this, Observer { folders ->
                if (folders.isNullOrEmpty()) {
                    showSorryMessage()
                } else {
                    showFoldersList()
                    refreshForCurrentLevel()
                }
            })
    }

    /**
     * When the tab becomes visible, content is cleared if another tab owns the selection. Pending
     * selected ids are then scanned: each one equal to selectAllKey triggers selectAll, and the
     * ids are cleared afterwards. For example, [selectAllKey] leads to one selectAll call and then
     * an empty list.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && folderAdapter != null) {
            if (MainActivity.getSelectionTab() != "folder") {
                folderAdapter!!.clearContent()
            }
            if (selectionController != null && selectionController!!.selectedIds.size > 0) {
                val selectedIds = selectionController!!.selectedIds
                for (i in selectedIds.indices) {
                    if (selectedIds[i] == selectionController!!.selectAllKey) {
                        selectionController!!.selectAll()
                    }
                }
                selectionController!!.selectedIds.clear()
            }
        }
    }

    /**
     * Selection states other than 0 and 1 change nothing.
     */
    private fun refreshForCurrentLevel() {
        // Selection state 0 lists the folders, 1 lists the songs of the opened folder.
        if (foldersViewModel.getSelectionState() == 0) {
            showTopLevelFolders()
        } else if (foldersViewModel.getSelectionState() == 1) {
            showCurrentFolderSongs()
        }
    }

    /**
     * Registers this fragment at index 2 of the main activity's pager adapter. The cast throws if
     * the host is not MainActivity.
     */
    override fun setupViews() {
        val sectionsPagerAdapter =
            (activity as MainActivity).mainScreenViewPagerAdapter
        sectionsPagerAdapter.setFragment(2, this)
    }

    /**
     * Order matters here. Views are bound before listeners are set, and the selection controller
     * and view model exist before setupAdapter, which reads both. observeFolders also needs the
     * view model.
     */
    override fun onViewInflated(inflatedView: View, savedInstanceState: Bundle?) {
        hideProgress()
        bindViews(inflatedView)
        setBackClickListeners()
        selectionController = MultiChoiceCallback(
            (activity as MainActivity).uiBinding.toolbar,
            "folder",
            ChoiceMode.SingleChoice,
            this
        )
        foldersViewModel = ViewModelProviders.of(this)[FolderViewModel::class.java]
        setupAdapter()
        observeFolders()
        context = PiUtil.getAppContext(activity)
    }

    /**
     * Both branches build the same adapter. The state only decides which list fills it, so a view
     * model that survives recreation reopens the folder it was on.
     */
    private fun setupAdapter() {
        if (foldersViewModel.getSelectionState() == 0) {
            folderAdapter = FoldersAdapter(this, null, activity, this)
            foldersRecyclerView.adapter = folderAdapter
            showTopLevelFolders()
        } else if (foldersViewModel.getSelectionState() == 1) {
            folderAdapter = FoldersAdapter(this, null, activity, this)
            foldersRecyclerView.adapter = folderAdapter
            showCurrentFolderSongs()
        }
    }

    /**
     * The folder list is copied into the adapter only when both exist. Scrolling with offset 0
     * puts the saved row at the very top.
     */
    private fun showTopLevelFolders() {
        if (foldersViewModel.getFolderList().value != null && folderAdapter != null) {
            folderAdapter!!.setItems(foldersViewModel.getFolderList().value as List<Labeled>)
        }
        hideBackToFolder()
        layoutManager.scrollToPositionWithOffset(scrollPosition, 0)
        if (selectionController != null) {
            selectionController!!.setAdapter(folderAdapter)
        }
    }

    private fun setBackClickListeners() {
        backToFolderImage.setOnClickListener(this)
        backToFolderText.setOnClickListener(this)
    }

    /**
     * Backgrounds follow the same theme check as bindViews.
     */
    private fun showBackToFolder() {
        backToFolderImage.visibility = View.VISIBLE
        backToFolderText.visibility = View.VISIBLE
        if (PlayerSettings.getLastPath() == "AppBaseTheme_Dark") {
            backToFolderImage.setBackgroundColor(resources.getColor(R.color.color_primary_dark))
            backToFolderText.setBackgroundColor(resources.getColor(R.color.color_primary_dark))
        } else {
            backToFolderImage.setBackgroundColor(Color.TRANSPARENT)
            backToFolderText.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * Expects an opened folder, because a null result from getSelectedFolder() fails the cast to a
     * non-null list.
     */
    private fun showCurrentFolderSongs() {
        showBackToFolder()
        if (folderAdapter != null) {
            folderAdapter!!.setItems(foldersViewModel.getSelectedFolder()?.entries as List<Labeled>)
        }
        if (selectionController != null) {
            selectionController!!.setAdapter(folderAdapter)
        }
    }

    private fun showSorryMessage() {
        sorryMessageView.visibility = View.VISIBLE
        foldersRecyclerView.visibility = View.GONE
    }

    /**
     * The action is a menu item id, and data is either a SongInfo for a song row or a MediaFolder
     * for a folder row. Each branch gathers ids or paths, hands them on and then logs the action.
     */
    override fun onItemChanged(action: Int, data: Any?) {
        when (action) {
            R.id.cnt_menu_play -> {
                pendingAction = "menu_play"
                val songsInfo = ArrayList<String>()
                // For a song, the whole opened folder is queued and playback starts at that song.
                // For example, with ids [a, b, c] and b chosen, the start index is 1.
                if (data is SongInfo) {
                    for (item in foldersViewModel.getSelectedFolder()?.entries!! as List<SongInfo>) {
                        songsInfo.add(item.songId)
                    }
                    ContextMenuUtil
                        .playSongsAt(
                            activity, songsInfo,
                            songsInfo.indexOf(data.songId),
                            SongsUtil.isSongsFeatureEnabled()
                        )
                } else {
                    // Any data that is neither a SongInfo nor a MediaFolder fails this cast. A
                    // folder starts playing at its first song.
                    for (item in (data as MediaFolder).entries as List<SongInfo>) {
                        songsInfo.add(item.songId)
                    }
                    ContextMenuUtil.playSongsAt(
                        activity, songsInfo,
                        0, SongsUtil.isSongsFeatureEnabled()
                    )
                }
                trackAction(pendingAction)
            }

            R.id.cnt_menu_delete -> {
                pendingAction = "menu_delete"
                val list0 = ArrayList<String>()
                if (data is SongInfo) {
                    list0.add(data.songId)
                } else if (data is MediaFolder) {
                    for (song in data.entries as List<SongInfo>) {
                        list0.add(song.songId)
                    }
                }
                // Deletion waits for user confirmation, and the callback rescans so the observer
                // redraws the lists.
                DeleteHelper(activity)
                    .deleteWithConfirm(
                        "track",
                        list0,
                        activity!!.getString(R.string.delete_single_item_toast),
                        { reloadFolders() }
                    )
                trackAction(pendingAction)
            }

            R.id.cnt_menu_add_queue -> {
                pendingAction = "menu_add_to_queue"
                val queueList = ArrayList<String>()
                if (data is SongInfo) {
                    queueList.add(data.songId)
                } else if (data is MediaFolder) {
                    for (song in data.entries as List<SongInfo>) {
                        queueList.add(song.songId)
                    }
                }
                // Unlike the other actions, this uses the stored application context rather than
                // the activity.
                ContextMenuUtil.playSongIds(context, queueList)
                trackAction(pendingAction)
            }

            R.id.cnt_menu_play_next -> {
                pendingAction = "menu_play_next"
                val nextList = ArrayList<String>()
                if (data is SongInfo) {
                    nextList.add(data.songId)
                } else if (data is MediaFolder) {
                    for (song in data.entries as List<SongInfo>) {
                        nextList.add(song.songId)
                    }
                }
                ContextMenuUtil.runSongList(activity, nextList)
                trackAction(pendingAction)
            }

            R.id.add_to_playlist -> {
                pendingAction = "menu_add_to_playlist"
                val intent = Intent(activity, PlayListSelectionTest::class.java)
                val playlistList = ArrayList<String>()
                if (data is SongInfo) {
                    playlistList.add(data.songId)
                } else if (data is MediaFolder) {
                    for (song in data.entries as List<SongInfo>) {
                        playlistList.add(song.songId)
                    }
                }
                // The picker activity receives the ids under the extra "selectedIdList".
                intent.putExtra("selectedIdList", playlistList)
                startActivity(intent)
                trackAction(pendingAction)
            }

            R.id.cnt_mnu_share -> {
                pendingAction = "menu_share"
                val shareList = ArrayList<String>()
                if (data is SongInfo) {
                    // Sharing collects file paths (fullPath) instead of song ids.
                    shareList.add(data.fullPath)
                } else if (data is MediaFolder) {
                    for (song in data.entries as List<SongInfo>) {
                        shareList.add(song.fullPath)
                    }
                }
                ContextMenuUtil.shareSongNames(activity, shareList)
                trackAction(pendingAction)
            }
        }
    }

    /**
     * A tap navigates or plays only when the adapter exists, nothing is selected and the index is
     * not -1. While MainActivity reports a selection as active, such a tap does nothing. At level
     * 0 it saves the scroll position and opens the folder; at level 1 it plays from the tapped
     * song.
     */
    override fun onIndexSelected(index: Int) {
        val selectedPositions = folderAdapter?.selectedPositions
        if (selectedPositions != null && selectedPositions.size == 0 && index != -1) {
            if (!MainActivity.isSelectionActive()) {
                if (foldersViewModel.getSelectionState() == 0) {
                    scrollPosition = layoutManager.findFirstVisibleItemPosition()
                    foldersViewModel.onIndexSelected(index)
                    showCurrentFolderSongs()
                } else if (foldersViewModel.getSelectionState() == 1) {
                    // The song is looked up by the adapter index. indexOf then gives the start
                    // position, or -1 if the id is absent.
                    val info: SongInfo? = foldersViewModel.getSelectedFolder()?.entries?.get(index) as SongInfo?
                    val songsInfo = ArrayList<String>()
                    for (item in foldersViewModel.getSelectedFolder()?.entries!! as List<SongInfo>) {
                        songsInfo.add(item.songId)
                    }
                    ContextMenuUtil.playSongsAt(
                        activity, songsInfo,
                        songsInfo.indexOf(info?.songId),
                        SongsUtil.isSongsFeatureEnabled()
                    )
                }
            }
            return
        }
        // If items are already selected, the tap toggles the row, but only when the folder tab
        // owns the selection and action mode is running.
        if (MainActivity.getSelectionTab() == "folder" && actionMode != null) {
            updateActionModeTitle(index)
        }
    }

    /**
     * The first selection marks "folder" as the tab that owns the selection and starts action mode
     * unless the controller already has one. Every call then toggles the position and returns
     * true.
     */
    override fun isIndexEnabled(position: Int): Boolean {
        if (folderAdapter?.selectedCount == 0) {
            MainActivity.setSelectionState(true, "folder")
            if (selectionController?.actionMode == null) {
                actionMode = (activity as AppCompatActivity).startSupportActionMode(
                    selectionController!!
                )
            }
        }
        updateActionModeTitle(position)
        return true
    }

    /**
     * Toggles the row and then reads the new count. Zero clears the global selection and finishes
     * the mode. Otherwise the title becomes the count, a space and the selected-items string, for
     * example "3 " followed by that text.
     */
    private fun updateActionModeTitle(position: Int) {
        folderAdapter?.toggleSelection(position)
        val count = folderAdapter?.selectedCount
        if (count == 0) {
            MainActivity.setSelectionState(false, "")
            if (actionMode != null) {
                actionMode!!.finish()
            }
        } else {
            val title = StringBuilder(count.toString() + " ")
                .append(getString(R.string.n_items_selected_toast)).toString()
            if (actionMode != null) {
                actionMode!!.title = title
                actionMode!!.invalidate()
            }
        }
    }

    /**
     * Turns selected positions into song ids. At level 0 each selected folder expands to all its
     * songs and negative positions are skipped, so selecting folders of 2 and 3 songs yields 5
     * ids. In any other state, each position indexes the opened folder's songs directly.
     */
    override fun getSongs(): java.util.ArrayList<Any?> {
            val positions = folderAdapter?.selectedPositions!! as List<Int>
            val selection = java.util.ArrayList<Any?>()
            val size = positions.size

            if (foldersViewModel.getSelectionState() == 0) {
                for (i in 0 until size) {
                    if (positions[i] >= 0) {
                        val folder = foldersViewModel.getFolderList().value?.get(positions[i])!! as MediaFolder
                        for (j in folder.entries.indices) {
                            selection.add((folder.entries[j] as SongInfo).songId)
                        }
                    }
                }
            } else {
                val songs = foldersViewModel.getSelectedFolder()!!.entries as List<SongInfo>
                for (i in 0 until size) {
                    selection.add(songs[positions[i]].songId)
                }
            }
            return selection
        }

    override fun getLayoutResId(): Int = R.layout.mainactivity_fragment_folders

    /**
     * Going up only works at level 1. It ends any action mode, empties the adapter and clears the
     * view model's folder choice before showing the folders. At level 0 the click is ignored.
     */
    override fun onClick(view: View?) {
        val id = view?.id
        if (id == R.id.folder_up_text || id == R.id.folder_up_image) {
            if (foldersViewModel.getSelectionState() == 1) {
                if (actionMode != null) {
                    actionMode!!.finish()
                }
                folderAdapter?.clearContent()
                foldersViewModel.clearSelection()
                showTopLevelFolders()
            }
        }
    }

    /**
     * If the number of deleted items equals the opened folder's entry count, the folder choice is
     * cleared before the rescan. For example, deleting 4 of 4 songs clears it, while deleting 3 of
     * 4 keeps the folder open.
     */
    override fun setSongs(deletedList: java.util.ArrayList<*>) {
        if (foldersViewModel.getSelectionState() == 1) {
            if (foldersViewModel.getSelectedFolder()!!.entries!!.size == deletedList.size) {
                foldersViewModel.clearSelection()
            }
        }
        reloadFolders()
    }

    /**
     * Results arrive later through the getFolderList observer set up in observeFolders.
     */
    fun reloadFolders() {
        foldersViewModel.launchScan()
    }

    /**
     * Toggles the position only while action mode is running, so calls outside a selection change
     * nothing.
     */
    fun updateSelectionTitle(position: Int) {
        if (actionMode != null) {
            updateActionModeTitle(position)
        }
    }

    private fun trackAction(action: String) {
        // Every action is logged with the same fixed source "folders", type "local" and count 0.
        AnalyticsTracker.getInstance().trackTrackCount(action, "folders", "local", 0)
    }

    /**
     * Static-style wrappers that let other code run the private view helpers on a given instance.
     */
    companion object {
        fun runShowFoldersList(fragment: FoldersFragment) {
            fragment.showFoldersList()
        }

        fun runRefreshForLevel(fragment: FoldersFragment) {
            fragment.refreshForCurrentLevel()
        }

        fun runShowSorryMessage(fragment: FoldersFragment) {
            fragment.showSorryMessage()
        }

        fun runShowTopLevelFolders(fragment: FoldersFragment) {
            fragment.showTopLevelFolders()
        }

        fun runShowCurrentFolderSongs(fragment: FoldersFragment) {
            fragment.showCurrentFolderSongs()
        }
    }
}
