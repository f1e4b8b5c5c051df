/*
 * Shows albums in a fast-scroll list and handles multi-selection through a support action mode. A
 * BaseViewModel built with the "album" key supplies the list. AlbumsObserver switches between the
 * list and a help message, and for a non-empty list it creates the adapter once and resubmits the
 * data as LocalSong items. Taps routed through isIndexEnabled and onIndexSelected toggle rows and
 * retitle the action mode. getSongs turns the selected rows into id strings, and setSongs later
 * removes those albums from the view model's list.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import best.mp3player.musicplayer.defaultmusicplayer.ItemIndexCallback
import best.mp3player.musicplayer.defaultmusicplayer.R
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.choicemode.ChoiceMode
import best.mp3player.musicplayer.defaultmusicplayer.actionmode.MultiChoiceCallback
import best.mp3player.musicplayer.defaultmusicplayer.adapters.NativeAdsBetterRecyclerAdapter
import best.mp3player.musicplayer.defaultmusicplayer.x3.stubfragments.LazyStubFragment
import best.mp3player.musicplayer.defaultmusicplayer.playlist.BaseViewModel
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.viewmodel.viewmodelfactory.DataViewModelFactory
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity
import best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial.NativeAdViewFactory
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Labeled
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalSong
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView

class AlbumsFragment : LazyStubFragment(), ItemIndexCallback {
    private var sorryMessageView: TextView? = null
    private var albumsRecyclerView: FastScrollRecyclerView? = null
    private var albumsViewModel: BaseViewModel? = null
    private var albumsAdapter: NativeAdsBetterRecyclerAdapter? = null
    /**
     * Set only by isIndexEnabled when the callback has no action mode yet; onIndexSelected ignores
     * taps while this is null.
     */
    private var actionMode: ActionMode? = null
    private var actionModeCallback: MultiChoiceCallback? = null
    /**
     * Maps album id strings to the AlbumInfo from the last getSongs call, so setSongs can
     * find the entries to remove.
     */
    private val selectedAlbums: MutableMap<String?, LocalSong?> = LinkedHashMap()

    /**
     * Builds a new ArrayList each time, so the adapter never receives the view model's own list
     * instance.
     */
    private fun toAlbumInfoList(songs: List<Any?>): List<LocalSong?> {
        val albumList: MutableList<LocalSong?> = ArrayList()
        // Every element must be a LocalSong, or the cast throws ClassCastException.
        for (o in songs) albumList.add(o as LocalSong)
        return albumList
    }

    /**
     * show error message **
     */
    private fun showSorryMessage() {
        albumsRecyclerView!!.visibility = View.GONE
        sorryMessageView!!.visibility = View.VISIBLE
    }

    /**
     * Must run before any observer delivery, because the show methods and updateAlbumList
     * dereference these views with !!.
     */
    private fun initViews(rootView: View) {
        albumsRecyclerView = rootView.findViewById(R.id.albumsList)
        val mLayoutManager = LinearLayoutManager(activity)


        // use a linear layout manager
        albumsRecyclerView!!.setLayoutManager(mLayoutManager)


        // doesn't have any song
        sorryMessageView = rootView.findViewById(R.id.sorryMessage)
        // Tapping the empty-state message opens the import help page.
        sorryMessageView!!.setOnClickListener(AlbumsImportHelpClickListener(this))
    }

    /**
     * The fragment is the lifecycle owner, so updates follow its lifecycle; each value goes
     * through AlbumsObserver.
     */
    private fun observeAlbums() {
        albumsViewModel!!.getSongs().observe(this, AlbumsObserver(this))
    }

    private fun updateAlbumList(songs: List<Any?>) {
        // The adapter is created only on the first non-empty list and is shared with the action
        // mode callback; later calls only resubmit a fresh copy and rebuild the album section
        // names.
        if (albumsAdapter == null) {
            albumsAdapter = NativeAdsBetterRecyclerAdapter(activity!!,  this, songs,  NativeAdViewFactory(), false)
            albumsRecyclerView!!.setAdapter(albumsAdapter)
            actionModeCallback!!.setAdapter(albumsAdapter)
        }
        albumsAdapter?.submitList(toAlbumInfoList(songs))
        albumsAdapter?.buildSectionNamesForAlbums()
    }

    /**
     * show albums RecyclerView **
     */
    private fun showAlbums() {
        albumsRecyclerView!!.visibility = View.VISIBLE
        sorryMessageView!!.visibility = View.GONE
    }

    /**
     * Toggles the row, then retitles the action mode with the new count, e.g. 3 selected gives "3
     * " followed by the n_items_selected_toast string; at zero it clears the global action mode
     * state and finishes the mode.
     */
    private fun updateSelection(position: Int) {
        albumsAdapter?.toggleSelection(position)

        // Get number of selected items
        val count = albumsAdapter?.getSelectedCount()
        if (count != 0) {
            // Set new title depending on number of selected items
            val builder = StringBuilder(count.toString()).append(" ").append(getString(R.string.n_items_selected_toast))
            actionMode?.title = builder.toString()  //Set the title
            actionMode?.invalidate()
        } else {
            MainActivity.setActionModeState(
                    false,
                    ""
            )
            actionMode?.finish()
        }
    }

    /**
     * When this page becomes visible, it drops selections unless albums own the action mode. It
     * then replays a pending select-all: selectAll runs once for each entry equal to selectAllKey,
     * and the pending id list is cleared afterwards.
     */
    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        if (visible && albumsAdapter != null) {
            if (MainActivity.Companion.getActionModeOwner() != "album") {
                albumsAdapter?.clearSelections()
            }
            if (actionModeCallback!!.selectedIds.size > 0) {
                val selectedIds = actionModeCallback!!.selectedIds
                for (i in 0 until selectedIds.size) {
                    if (selectedIds[i] == actionModeCallback!!.selectAllKey) {
                        actionModeCallback!!.selectAll()
                    }
                }
                actionModeCallback!!.selectedIds.clear()
            }
        }
    }

    /**
     * Registers this fragment at index 3 of the main pager adapter; the host must be a
     * MainActivity or the cast throws.
     */
    public override fun setupViews() {
        (activity as MainActivity).mainScreenViewPagerAdapter.setFragment(3, this)
    }

    /**
     * Order matters: views first, then the view model and action mode callback, and observing
     * last, because a delivered value reaches updateAlbumList, which needs both the views and
     * actionModeCallback.
     */
    override fun onViewInflated(layoutView: View, savedInstanceState: Bundle?) {
        hideProgress()
        initViews(layoutView)
        // The same "album" string is also used below as this fragment's action mode owner tag.
        albumsViewModel = ViewModelProviders.of(this, DataViewModelFactory(activity!!.application, "album"))[BaseViewModel::class.java]
        val toolbarW = (activity as MainActivity).uiBinding.toolbar
        actionModeCallback = MultiChoiceCallback(toolbarW, "album", ChoiceMode.MultiChoice, this)
        observeAlbums()
    }

    override fun getLayoutResId(): Int = R.layout.mainactivity_fragment_albums

    /**
     * Nothing is returned; reloaded data arrives through AlbumsObserver.
     */
    fun refreshAlbums() {
        albumsViewModel!!.loadData()
    }

    /**
     * Taps change the selection only while albums own the global action mode and this fragment
     * holds one.
     */
    override fun onIndexSelected(index: Int) {
        if (MainActivity.Companion.getActionModeOwner() != "album" || actionMode == null) {
            return
        }
        updateSelection(index)
    }

    /**
     * Removes the entry from the view model's list in place, which does not notify observers, so
     * refreshAdapter resubmits a copy by hand.
     */
    fun removeAlbumAt(position: Int) {
        (albumsViewModel!!.getSongs().value as MutableList<Any?>?)?.removeAt(position)
        refreshAdapter()
    }

    /**
     * Starts a selection gesture. It opens the action mode if the callback has none, and claims
     * the global action mode for albums while nothing is selected yet. It then toggles the index
     * and always returns true.
     */
    override fun isIndexEnabled(index: Int): Boolean {
        if (actionModeCallback!!.actionMode == null) {
            actionMode = (activity as AppCompatActivity).startSupportActionMode(actionModeCallback!!)
        }
        if (albumsAdapter?.getSelectedCount() == 0) {
            MainActivity.setActionModeState(
                    true,
                    "album"
            )
        }
        updateSelection(index)
        return true
    }

    /**
     * Each id is looked up in selectedAlbums and the matching LocalSong is removed from the view
     * model's list by an equality search; one adapter refresh follows all removals.
     */
    override fun setSongs(deleteList: ArrayList<*>) {
        for (ID in deleteList as ArrayList<String?>) {
            val song = selectedAlbums[ID]
            (albumsViewModel!!.getSongs().getValue() as MutableList<Any?>).removeAt((albumsViewModel!!.getSongs().getValue() as List<Any?>).indexOf(song as Labeled))
        }
        refreshAdapter()
    }

    /**
     * Requires the view model's list to be non-null.
     */
    fun refreshAdapter() {
        albumsAdapter?.submitList(toAlbumInfoList(albumsViewModel!!.getSongs().value!!))
    }

    /**
     * Rebuilds selectedAlbums from scratch and returns each selected row's numericId as a string,
     * in the order getSelectedPositions gives and skipping -1; e.g. rows 0 and 2 with ids 17 and
     * 42 give ["17", "42"].
     */
    override fun getSongs(): ArrayList<String?> {
        selectedAlbums.clear()
        val selectedItems = albumsAdapter!!.getSelectedPositions()
        val songIdList: ArrayList<String?> = ArrayList<String?>()
        for (index in selectedItems) {
            if (index == -1) {
                continue
            }
            val o = if (albumsViewModel!!.getSongs().getValue() != null) (albumsViewModel!!.getSongs().getValue() as List<Any?>?)!![index] else null
            val albumInfo = o as LocalSong
            val ID = albumInfo.numericId
            songIdList.add(ID.toString())
            // The key is the same id string that is returned and later passed to setSongs.
            selectedAlbums[ID.toString()] = albumInfo
        }
        return songIdList
    }

    /**
     * Entry points that AlbumsObserver uses to reach the fragment's private show and update
     * methods.
     */
    companion object {
        /**
         * show error message **
         */
        fun showEmptyAlbums(fragment: AlbumsFragment) {
            fragment.showSorryMessage()
        }

        /**
         * AlbumsObserver calls this only with a non-empty list, so the !! holds on that path.
         */
        fun onAlbumsLoaded(fragment: AlbumsFragment, songs: List<Any?>?) {
            fragment.updateAlbumList(songs!!)
        }

        /**
         * show albums RecyclerView **
         */
        fun showAlbumsList(fragment: AlbumsFragment) {
            fragment.showAlbums()
        }
    }
}
