/*
 * Shows the artist list as a lazily inflated page of the main screen pager, with multi-select
 * through a toolbar action mode. After inflation it creates a view model keyed "artist" and an
 * action-mode callback, then observes the view model's list; ArtistsListObserver switches between
 * the list and an empty message and pushes data into an adapter built on the first non-empty list.
 * Selection begins in isIndexEnabled, which opens the action mode, and every toggle goes through
 * updateSelection, which retitles the mode or ends it when the count hits zero. getSongs snapshots
 * the selected items into selectedArtistsById, and setSongs later uses that map to remove deleted
 * entries from the view model's list in place before resubmitting it.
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
import best.mp3player.musicplayer.defaultmusicplayer.actionmode.MultiChoiceCallback
import best.mp3player.musicplayer.defaultmusicplayer.adapters.NativeAdsBetterRecyclerAdapter
import best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial.NativeAdViewFactory
import best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial.VisitorAcceptor
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.choicemode.ChoiceMode
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalAlbum
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity
import best.mp3player.musicplayer.defaultmusicplayer.playlist.BaseViewModel
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.viewmodel.viewmodelfactory.DataViewModelFactory
import best.mp3player.musicplayer.defaultmusicplayer.x3.stubfragments.LazyStubFragment
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView

class ArtistsFragment : LazyStubFragment(), ItemIndexCallback {

    /**
     * Null until the observer delivers the first non-empty list, so every use goes through a null
     * check or safe call.
     */
    private var adapter: NativeAdsBetterRecyclerAdapter? = null
    private lateinit var artistsViewModel: BaseViewModel
    private lateinit var artistsRecyclerView: FastScrollRecyclerView
    /**
     * The action mode started by isIndexEnabled; null while no selection mode is running.
     */
    private var actionMode: ActionMode? = null
    private lateinit var actionModeCallback: MultiChoiceCallback
    private lateinit var sorryMessageView: TextView
    /**
     * Filled by getSongs and read by setSongs, so setSongs can only resolve ids recorded by the
     * most recent getSongs call.
     */
    private val selectedArtistsById: MutableMap<String, LocalAlbum?> =
        LinkedHashMap()


    /**
     * Registers this fragment at slot 4 of the main pager adapter; the cast fails if the host is
     * not a MainActivity.
     */
    override fun setupViews() {
            val mainActivity: MainActivity = activity as MainActivity
            mainActivity.mainScreenViewPagerAdapter.setFragment(4, this)
    }



    override fun onViewInflated(inflatedView: View, bundle: Bundle?) {
        hideProgress()
        initViews(inflatedView)
        // The view model is created before observeArtists, and initViews runs first, because the
        // observer calls setArtists, which touches the recycler view and actionModeCallback; both
        // are lateinit and would throw if still unset.
        artistsViewModel = ViewModelProviders.of(
            this,
            DataViewModelFactory(
                activity!!.application,
                "artist"
            )
        ).get(BaseViewModel::class.java)
        actionModeCallback =
            MultiChoiceCallback(
                (activity as MainActivity).uiBinding.toolbar,
                "artist",
                ChoiceMode.MultiChoice,
                this@ArtistsFragment
            )
        observeArtists()

    }

    /**
     * Results arrive through ArtistsListObserver, not through a return value.
     */
    fun refreshArtists() {
        artistsViewModel!!.loadData()
    }


    override fun onIndexSelected(index: Int) {
        // Taps only toggle selection while a selection mode is open on the artist page; otherwise
        // they are ignored here.
        if (MainActivity.getCurrentMainFragment() == "artist" && actionMode != null) {
            updateSelection(index)
        }
    }

    fun removeArtist(adapterPosition: Int) {
        ((artistsViewModel!!.getSongs().value as MutableList<VisitorAcceptor?>?)?.removeAt(adapterPosition))
        reloadAdapterItems()
    }

    override fun getSongs(): ArrayList<String> {
        selectedArtistsById.clear()
        // Positions equal to -1 are skipped; for example, selected positions [2, -1, 5] yield the
        // ids of items 2 and 5, each also stored in selectedArtistsById.
        val selecteditems: MutableList<Int?> = adapter!!.selectedPositions
        val selectedIds: ArrayList<String> = ArrayList()
        for (i in selecteditems.indices) {
            val index: Int? = selecteditems[i]
            if (index == -1) continue
            val artist: LocalAlbum =
                (artistsViewModel!!.getSongs().value as List<VisitorAcceptor?>?)?.get(index!!) as LocalAlbum
            val itemId = artist.getAlbumId()
            selectedArtistsById[itemId.toString()] = artist
            selectedIds.add(itemId.toString())
        }
        return selectedIds
    }

    override fun isIndexEnabled(index: Int): Boolean {
        // Opens the action mode only when the callback has none, so repeated calls reuse the
        // running mode.
        if (actionModeCallback.actionMode == null) {
            actionMode = (activity as AppCompatActivity).startSupportActionMode(actionModeCallback)
        }

        // Checked before the toggle, so only the first selected item switches the main screen into
        // choice mode for "artist".
        if (adapter?.getSelectedItemCount() == 0)
            MainActivity.setChoiceMode(true, "artist")

        updateSelection(index)
        return true
    }

    override fun getLayoutResId() = R.layout.mainactivity_fragment_artists

    override fun setSongs(deletedList: ArrayList<*>) {
        // Each id must be one recorded by the last getSongs call; the stored item is located in
        // the view model's list by indexOf and removed there.
        for (id in deletedList as ArrayList<String>) {
            val album: LocalAlbum? = selectedArtistsById[id]
            ((artistsViewModel!!.getSongs().value as MutableList<VisitorAcceptor?>).removeAt(
                (artistsViewModel!!.getSongs().value as MutableList<VisitorAcceptor?>).indexOf(album as VisitorAcceptor)
            ))
        }
        reloadAdapterItems()
    }

    private fun setArtists(artists: List<LocalAlbum>?) {
        // The adapter is built once and also handed to actionModeCallback; later calls only submit
        // fresh data.
        if (adapter == null) {
            adapter = NativeAdsBetterRecyclerAdapter(
                activity, this,
                artists, NativeAdViewFactory(), true
            )
            artistsRecyclerView.setAdapter(adapter)
            actionModeCallback.setAdapter(adapter)
        }
        adapter?.submitList(parseArtists(artists))
        adapter?.refresh()
    }

    /**
     * Copies into a new list, casting each element, so every element must be a LocalAlbum and the
     * list must not be null.
     */
    private fun parseArtists(artists: List<*>?): List<LocalAlbum> {
        val listData: MutableList<LocalAlbum> = ArrayList()
        for (i in 0..artists!!.size - 1) {
            listData.add(artists[i] as LocalAlbum)
        }
        return listData

    }

    private fun initViews(view: View) {
        artistsRecyclerView = view.findViewById<FastScrollRecyclerView>(R.id.artistsList)!!
        val layoutManager = LinearLayoutManager(activity)
        artistsRecyclerView.setLayoutManager(layoutManager)
        sorryMessageView = view.findViewById<TextView>(R.id.sorryMessage)!!
        // Clicks on the empty message are handled by ImportHelpClickListener.
        sorryMessageView.setOnClickListener(ImportHelpClickListener(this))

    }

    private fun observeArtists() {
        artistsViewModel!!.getSongs().observe(
            this,
            ArtistsListObserver(this)
        )
    }


    /**
     * The list and the empty message are always shown one at a time; showSorryMessage is the
     * reverse.
     */
    private fun displayArtists() {
        artistsRecyclerView.setVisibility(View.VISIBLE)
        sorryMessageView.setVisibility(View.GONE)
    }

    private fun showSorryMessage() {
        artistsRecyclerView.setVisibility(View.GONE)
        sorryMessageView.setVisibility(View.VISIBLE)
    }

    private fun updateSelection(index: Int) {
        adapter?.toggleSelection(index)
        val adapterSize: Int? = adapter?.getSelectedItemCount()
        // With three items selected the title becomes "3 " followed by the n_items_selected_toast
        // string; at zero the main screen leaves choice mode and the action mode is finished.
        if (adapterSize != 0) {
            var title: StringBuilder = StringBuilder(adapterSize.toString())
            title.append(" ").append(getString(R.string.n_items_selected_toast))
            actionMode?.setTitle(title.toString())
            if (actionMode != null)
                actionMode!!.invalidate()
        } else {
            MainActivity.setChoiceMode(false, "")
            if (actionMode != null) actionMode!!.finish()
        }
    }

    /**
     * Does nothing before the adapter exists; otherwise it resubmits a copy of the view model's
     * current list after in-place removals.
     */
    fun reloadAdapterItems() {
        if (adapter != null)
            adapter!!.submitList(
                parseArtists(
                    artistsViewModel!!.getSongs().value as List<VisitorAcceptor?>?
                )
            )
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (adapter != null) {
                // Selections are dropped when the main screen's current fragment is not the artist
                // page.
                if (MainActivity.getCurrentMainFragment() != "artist") {
                    if (adapter != null) adapter!!.clearSelection()
                }
                // Pending ids left on the callback are checked for selectAllKey, which triggers
                // selectAll once per match; the ids are then cleared so they are not replayed on
                // the next show.
                if (actionModeCallback.selectedIds.size > 0) {
                    for (i in 0 until actionModeCallback.selectedIds.size) {
                        if ((actionModeCallback.selectedIds[i] == actionModeCallback.selectAllKey)) {
                            actionModeCallback.selectAll()
                        }
                    }
                    actionModeCallback.selectedIds.clear()

                }
            }
        }
    }

    companion object {
        // Entry points used by ArtistsListObserver
        fun showEmptyState(artistsFragment: ArtistsFragment) {
            artistsFragment.showSorryMessage()
        }

        /**
         * Lets the observer, a separate class, reach the private setArtists.
         */
        fun updateArtists(artistsFragment: ArtistsFragment, artists: List<LocalAlbum>) {
            artistsFragment.setArtists(artists)
        }

        fun showArtistsList(artistsFragment: ArtistsFragment) {
            artistsFragment.displayArtists()
        }
    }
}
