/*
 * Shows the library's genres in a fast-scroll list and lets the user multi-select them through a
 * toolbar action mode. onViewInflated must run first: it sets up the views, gets a BaseViewModel
 * keyed by the genre type, builds the MultiChoiceCallback and starts observing the view model's
 * list through LibraryStateObserver. The companion functions let outside code call the private
 * methods that show the list, show the empty message or apply a new list. applyGenres builds the
 * adapter on the first list and hands each list to it as a copy. Selected indices become genre ids
 * in getSongs, and setSongs uses those ids to remove the genres from the view model's list.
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
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalArtist
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView

class GenresFragment : LazyStubFragment(), ItemIndexCallback {

    /**
     * Stays null until applyGenres first runs, so most uses go through safe calls; getSongs uses
     * !! instead.
     */
    private var genresAdapter: NativeAdsBetterRecyclerAdapter? = null
    private lateinit var genresRecyclerView: FastScrollRecyclerView
    private var actionMode: ActionMode? = null
    private lateinit var actionModeCallback: MultiChoiceCallback
    private lateinit var genresViewModel: BaseViewModel
    private lateinit var sorryMessageView: TextView
    private var cachedViews: HashMap<Any?, Any?>? = null
    /**
     * Key given to the view model factory and MultiChoiceCallback, and compared with
     * MainActivity.getCurrentType() to tell whether the genre tab owns the current selection mode.
     */
    private val genreType = "genre"

    // Selected genres by id, filled by getSongs() and looked up again when items are deleted.
    private val selectedGenres = LinkedHashMap<String, LocalArtist>()
    /**
     * Returns a new list each time, separate from the one the view model holds. A null list or a
     * non-LocalArtist element throws.
     */
    private fun copyGenreInfos(list: List<Any?>?): ArrayList<LocalArtist> {
        val genreInfos = ArrayList<LocalArtist>()
        for (genre in list!!) {
            genreInfos.add(genre as LocalArtist)
        }
        return genreInfos
    }

    private fun showSorryMessage() {
        genresRecyclerView.visibility = View.GONE
        sorryMessageView.visibility = View.VISIBLE
    }

    private fun initViews(view: View) {
        // The casts throw if the inflated layout lacks these views or they have other types.
        genresRecyclerView = view.findViewById<View>(R.id.genresList) as FastScrollRecyclerView
        genresRecyclerView.layoutManager = LinearLayoutManager(activity)
        sorryMessageView = view.findViewById<View>(R.id.sorryMessage) as TextView
        // A tap on the empty-library message is handled by LibraryImportClickListener.
        sorryMessageView.setOnClickListener(LibraryImportClickListener(this))
    }

    private fun observeGenres() {
        // Uses the fragment itself as the lifecycle owner, so updates arrive only while it is
        // active.
        genresViewModel.getSongs().observe(this, LibraryStateObserver(this))
    }

    private fun applyGenres(list: List<Any?>?) {
        // The adapter is built once, with ads unless the app settings say they are removed. The
        // action-mode callback gets the same adapter so its select-all acts on the visible list.
        if (genresAdapter == null) {
            genresAdapter = NativeAdsBetterRecyclerAdapter(
                activity,
                this,
                list,
                NativeAdViewFactory(),
                !MyApplicationHelper.getInstance().getAppSettings().isAdsRemoved()
            )
            genresRecyclerView.adapter = genresAdapter
            actionModeCallback.setAdapter(genresAdapter)
        }
        // Submits a separate copy, so removals made later on the view model's list reach the
        // adapter only when refreshAdapterData submits again.
        genresAdapter?.submitList(copyGenreInfos(list) as List<Any>)
        genresAdapter?.refresh()
    }

    private fun showGenresList() {
        genresRecyclerView.visibility = View.VISIBLE
        sorryMessageView.visibility = View.GONE
    }

   companion object {
        @JvmStatic
        fun callShowSorryMessage(genresFragment: GenresFragment) {
            genresFragment.showSorryMessage()
        }

        @JvmStatic
        fun updateGenresList(genresFragment: GenresFragment, list: List<Any?>?) {
            genresFragment.applyGenres(list)
        }

        @JvmStatic
        fun callShowGenresList(genresFragment: GenresFragment) {
            genresFragment.showGenresList()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // On becoming visible, this clears the selection if another tab owns selection mode. It
        // then replays a select-all that is waiting in selectedIds and empties that list. For
        // example, [selectAllKey] calls selectAll() once.
        if (isVisibleToUser && genresAdapter != null) {
            if (MainActivity.getCurrentType() != genreType) {
                genresAdapter?.clearSelection()
            }
            if (actionModeCallback.selectedIds.size > 0) {
                val size = actionModeCallback.selectedIds.size
                for (i in 0 until size) {
                    if (actionModeCallback.selectedIds[i] == actionModeCallback.selectAllKey) {
                        actionModeCallback.selectAll()
                    }
                }
                actionModeCallback.selectedIds.clear()
            }
        }
    }

    private fun updateSelectionTitle(itemIndex: Int) {
        // Toggles the item first and reads the count after. A count of 0 closes the action mode
        // and resets the activity's state. A count of 3 gives a title of "3 " followed by the
        // string resource.
        genresAdapter?.toggleSelection(itemIndex)
        val selectedIndexSize = genresAdapter?.getSelectedItemCount()
        if (selectedIndexSize == 0) {
            MainActivity.setActionModeState(false, "")
            actionMode?.finish()
        } else {
            val title =
                StringBuilder(selectedIndexSize.toString()).append(" ").append(getString(R.string.n_items_selected_toast))
            actionMode?.run {
                setTitle(title.toString())
                invalidate()
            }
        }
    }

    override fun setupViews() {
        (activity as MainActivity).mainScreenViewPagerAdapter.setFragment(5, this)
    }

    override fun loadContent() {
        // Also called from onDestroyView, so the cache is emptied whenever the view goes away.
        cachedViews?.clear()
    }

    override fun onViewInflated(inflatedView: View, savedInstanceState: Bundle?) {
        hideProgress()
        initViews(inflatedView)
        // The !! throws if the fragment is not attached to an activity.
        genresViewModel = activity?.let {
            ViewModelProviders.of(
                this,
                DataViewModelFactory(it.application, genreType)
            ).get(BaseViewModel::class.java)
        }!!
        actionModeCallback =
            MultiChoiceCallback((activity as MainActivity).uiBinding.toolbar, genreType, ChoiceMode.MultiChoice, this)
        observeGenres()
    }

    fun refreshGenres() {
        genresViewModel.loadData()
    }

    override fun onIndexSelected(itemIndex: Int) {
        // A tap toggles selection only while this fragment's action mode exists and genre is the
        // current type.
        if (MainActivity.getCurrentType() != genreType || actionMode == null) {
            return
        }
        updateSelectionTitle(itemIndex)
    }

    fun removeGenreAt(position: Int) {
        // Changes the view model's list in place, which doesn't notify observers, so the adapter
        // gets a fresh copy straight after. A position out of range throws.
        genresViewModel.getSongs().value?.let { it.removeAt(position) }
        refreshAdapterData()
    }

    override fun getLayoutResId(): Int = R.layout.mainactivity_fragment_genres

    override fun isIndexEnabled(itemIndex: Int): Boolean {
        // Long-press entry: starts action mode if the callback has none, marks the activity as
        // being in genre selection on the first pick, then toggles the item. Returns true every
        // time.
        if (actionModeCallback.actionMode == null) {
            actionMode = (activity as AppCompatActivity).startSupportActionMode(actionModeCallback)
        }
        if (genresAdapter?.getSelectedItemCount() == 0) {
            MainActivity.setActionModeState(true, genreType)
        }
        updateSelectionTitle(itemIndex)
        return true
    }

    override fun setSongs(deletedList: ArrayList<*>) {
        // Each id must be one that the last getSongs call recorded, since a missing id makes the
        // cast throw. A genre no longer in the list gives -1 and is skipped.
        for (genreId in deletedList as ArrayList<String?>) {
            val genreToDeleted = selectedGenres[genreId]
            val index = genresViewModel.getSongs().value!!.indexOf(genreToDeleted as Labeled)
            if (index >= 0) {
                genresViewModel.getSongs().value!!.removeAt(index)
            }
        }
        refreshAdapterData()
    }

    fun refreshAdapterData() {
        genresAdapter?.submitList(copyGenreInfos(genresViewModel.getSongs().value) as List<Any>)
    }

    /**
     * Returns the selected genres' numeric ids as strings and rebuilds selectedGenres for
     * setSongs. Indices of -1 or past the list's end are skipped: with selections [0, -1, 7] and 5
     * genres, only genre 0's id is returned.
     */
    override fun getSongs(): ArrayList<String?> {
        selectedGenres.clear()
        val selectedIndices = genresAdapter!!.getSelectedItems()
        val genreIds = ArrayList<String?>()
        for (i in selectedIndices.indices) {
            val index = selectedIndices[i]
            if (index == -1) {
                continue
            }
            if (index < genresViewModel.getSongs().value!!.size) {
                val genre = genresViewModel.getSongs().value?.get(index) as LocalArtist
                genreIds.add(genre.numericId.toString())
                selectedGenres[genre.numericId.toString()] = genre
            }
        }
        return genreIds
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loadContent()
    }
}
