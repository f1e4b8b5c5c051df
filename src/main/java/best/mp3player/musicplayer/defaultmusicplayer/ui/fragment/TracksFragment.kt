/*
 * Shows tracks in a fast-scroll recycler view with ads mixed in and drives selection of multiple
 * tracks. Once the view is inflated, it builds a view model keyed "track" and a
 * MultiChoiceCallback bound to the main toolbar. It may prime the player, then observes songs: a
 * non-empty emission feeds the adapter and an empty one shows a sorry message. Selection toggles
 * positions and manages the action mode. getSongs maps the selected positions to ids and remembers
 * each Song, and setSongs later removes those songs using that map, so getSongs must run first.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import best.mp3player.musicplayer.defaultmusicplayer.ItemIndexCallback
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper
import best.mp3player.musicplayer.defaultmusicplayer.R
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.choicemode.ChoiceMode
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.selection.SelectionState
import best.mp3player.musicplayer.defaultmusicplayer.actionmode.MultiChoiceCallback
import best.mp3player.musicplayer.defaultmusicplayer.adapters.NativeAdsBetterRecyclerAdapter
import best.mp3player.musicplayer.defaultmusicplayer.data.podcast.DataLoaderHelper
import best.mp3player.musicplayer.defaultmusicplayer.x3.stubfragments.LazyStubFragment
import best.mp3player.musicplayer.defaultmusicplayer.playlist.BaseViewModel
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.viewmodel.viewmodelfactory.DataViewModelFactory
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity
import best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial.NativeAdViewFactory
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Labeled
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper
import best.mp3player.musicplayer.defaultmusicplayer.playback.PlaybackUtil
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import java.util.LinkedHashMap

/**
 * A simple [Fragment] subclass.
 */
class TracksFragment : LazyStubFragment(), ItemIndexCallback {

    /**
     * Created on the first non-empty emission and reused after that. It is null until then, which
     * is why the refresh calls are null-safe.
     */
    private var dataAndAdsAdapter: NativeAdsBetterRecyclerAdapter? = null
    lateinit var tracksViewModel: BaseViewModel
    private lateinit var tracksRecyclerView: FastScrollRecyclerView
    /**
     * Action mode started by isIndexEnabled. updateSelectionCount retitles it or finishes it.
     */
    private var actionMode: ActionMode? = null
    private lateinit var actionModeCallback: MultiChoiceCallback
    private lateinit var sorryMessageView: TextView
    /**
     * Maps a track id to its Song for the current selection. getSongs clears and fills it, and
     * setSongs reads it. Insertion order follows the selection order.
     */
    private val selectedTracksById = LinkedHashMap<String, Song>()

    init {
        LogHelper.toLogTag(TracksFragment::class.java.simpleName)
    }

    /**
     * Throws if the list is null or holds anything other than Song. Returns a new list, so
     * submitList never gets the view model's own list.
     */
    private fun toTrackObjects(categoryList: List<*>?): ArrayList<Song> {
        val categoryListCopy = java.util.ArrayList<Song>()
        for (i in 0..categoryList!!.size - 1)
            categoryListCopy.add(categoryList[i] as Song)
        return categoryListCopy
    }

    override fun onViewInflated(inflatedView: View, savedInstanceState: Bundle?) {
        hideProgress()
        initViews(inflatedView)

        // Create the ViewModel
        val application = activity!!.application
        // The factory gets the "track" key, the same string this class uses as its selection type.
        val viewModelFactory =
                DataViewModelFactory(
                        application,
                        "track"
                )

        // Scoped to this fragment, so repeated lookups for this fragment return the same view
        // model instance.
        tracksViewModel = ViewModelProviders.of(
                this,
                viewModelFactory
        ).get(BaseViewModel::class.java)
        val mainActivity = activity as MainActivity
        val toolBar = mainActivity.uiBinding.toolbar
        actionModeCallback = MultiChoiceCallback(
                toolBar,
                "track",
                ChoiceMode.SingleChoice,
                this
        )

        // Priming happens only when tracks exist, selection state is enabled and the queue is null
        // or empty, so an existing queue is never replaced here.
        if (DataLoaderHelper.hasTracks()) {
            if (SelectionState.selectionEnabled) {
                // set up the player with the first track when the queue is empty
                if (PlaybackQueue.getInstance().getSongs() == null || PlaybackQueue.getInstance().getSongs().isEmpty()) {
                    PlaybackUtil.setUpAudioPlayerWithFirstTrack(
                            context,
                            SelectionState.selectedList
                    )
                }
            }
        }

        observeTracks()
    }

    private fun showSorryMessage() {
        tracksRecyclerView.visibility = View.GONE
        sorryMessageView.visibility = View.VISIBLE
    }

    private fun showTracksList() {
        tracksRecyclerView.visibility = View.VISIBLE
        sorryMessageView.visibility = View.GONE
    }

    /**
     * Observed with the fragment as lifecycle owner, so updates stop once it is destroyed.
     */
    private fun observeTracks() {
        // Observe the tracks
        tracksViewModel.getSongs().observe(this, Observer { tracks ->
            if (tracks != null && tracks.size > 0) {
                showTracksList()
                updateTrackList(tracks)
            } else {
                showSorryMessage()
            }
        })
    }

    private fun updateTrackList(categoryList: List<Labeled>) {
        // update the list
        if (dataAndAdsAdapter == null) {
            // The first call creates the adapter, with ads on unless the settings say ad-free. It
            // then attaches the adapter to the list and hands it to the action-mode callback so
            // selection actions can reach it.
            dataAndAdsAdapter = NativeAdsBetterRecyclerAdapter(
                    activity,
                    this,
                    categoryList,
                    NativeAdViewFactory(),
                    !MyApplicationHelper.getInstance().settings.isAdFree
            )

            tracksRecyclerView.adapter = dataAndAdsAdapter

            actionModeCallback.setAdapter(dataAndAdsAdapter)
        }

        // The adapter always gets a fresh Song copy. Removals made in place on the view model list
        // appear only after another submit.
        dataAndAdsAdapter?.submitList(toTrackObjects(categoryList) as List<Any>)

        //build sections
        dataAndAdsAdapter?.buildSectionNamesForTracks()
    }

    private fun initViews(inflatedView: View) {
        tracksRecyclerView = inflatedView.findViewById<FastScrollRecyclerView>(R.id.tracksList)!!
        tracksRecyclerView.layoutManager = LinearLayoutManager(activity)
        sorryMessageView = inflatedView.findViewById<TextView>(R.id.sorryMessage)!!
        sorryMessageView.setOnClickListener(
                ImportHelpClickListener2(this)
        )
    }

    fun refreshTracks() {
        tracksViewModel.loadData()
    }

    /**
     * Resubmits the view model's current list. Editing that list in place does not make the
     * LiveData emit, so this call is what updates the screen.
     */
    fun refreshAdapter() {
        dataAndAdsAdapter?.submitList(toTrackObjects(tracksViewModel.getSongs().value) as List<Any>)
    }

    /**
     * Example: removing position 2 from five songs leaves four, and refreshAdapter shows the
     * change.
     */
    fun removeTrackAt(position: Int) {
        val tracks = tracksViewModel.getSongs().value
        tracks?.removeAt(position)
        refreshAdapter()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Nothing is reset before the first data arrives, since the adapter is still null.
        if (isVisibleToUser && dataAndAdsAdapter != null) {
            //reset selection made in another category
            if (!MainActivity.getSelectionType().equals("track")) {
                dataAndAdsAdapter?.clearSelection()
            }
            // Replays a pending select-all: each stored id equal to selectAllKey triggers
            // selectAll. The stored ids are then cleared so the replay does not repeat.
            val c = actionModeCallback
            if (c.selectedIds.size > 0) {
                val size = c.selectedIds.size
                for (i in 0..(size - 1)) {
                    if (c.selectedIds[i] == c.selectAllKey)
                        c.selectAll()
                }

                c.selectedIds.clear()
            }
        }
    }

    override fun setupViews() {
        val mainActivity = activity as MainActivity
        // Registers this fragment as page 0 of the main pager adapter.
        mainActivity.mainScreenViewPagerAdapter.setFragment(0, this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.mainactivity_fragment_tracks
    }

    /**
     * Starts the action mode if the callback has none, and enters track selection mode when
     * nothing is selected yet. It then toggles this position and always returns true.
     */
    override fun isIndexEnabled(position: Int): Boolean {
        if (actionModeCallback.actionMode == null) {
            val ac = activity as AppCompatActivity
            actionMode = ac.startSupportActionMode(actionModeCallback)
        }
        if (dataAndAdsAdapter?.selectedCount == 0) {
            MainActivity.setSelectionMode(
                    isInSelectionMode = true,
                    selectionType = "track"
            )
        }
        updateSelectionCount(position)
        return true
    }

    /**
     * Taps change the selection only while "track" is the active selection type and this fragment
     * holds an action mode.
     */
    override fun onIndexSelected(position: Int) {
        if (MainActivity.getSelectionType().equals("track") && actionMode != null) {
            this.updateSelectionCount(position)
        }
    }

    private fun updateSelectionCount(position: Int) {
        dataAndAdsAdapter?.toggleSelection(position)
        val count = dataAndAdsAdapter?.selectedCount
        // Deselecting the last item leaves selection mode and closes the action mode. Otherwise
        // the title shows the count; for example, 3 gives "3 " followed by the selected-items
        // text.
        if (count == 0) {
            MainActivity.setSelectionMode(false, "")
            actionMode?.finish()
        } else {
            val title = StringBuilder(count.toString()).append(" ")
                    .append(getString(R.string.n_items_selected_toast)).toString()
            actionMode?.title = title
            actionMode?.invalidate()
        }
    }

    /**
     * Converts the selected adapter positions to track ids, skipping -1, and records each Song by
     * id for setSongs. The adapter must already exist.
     */
    override fun getSongs(): ArrayList<*> {
        selectedTracksById.clear()

        val adapter = dataAndAdsAdapter!!
        val tracks = adapter.selectedPositions
        val list = ArrayList<String>()


        val size = tracks.size
        val tracksList = tracksViewModel.getSongs().value
        // An empty view model list is refilled from the adapter items so that the positions below
        // have something to index.
        if (tracksList != null && tracksList.size == 0) {
            tracksViewModel.appendSongs(dataAndAdsAdapter!!.items as MutableList<Labeled>)
        }

        for (index in 0 until size) {
            val pos = tracks[index]
            if (pos != -1) {
                // Positions are read from the view model list, so that list is assumed to line up
                // with the adapter items.
                val track = tracksViewModel.getSongs().value?.get(pos) as Song
                val id = track.id
                list.add(id)
                selectedTracksById[id] = track
            }
        }
        return list
    }

    /**
     * For each deleted id, finds the Song recorded by getSongs and removes it from the view model
     * list in place, then resubmits once at the end.
     */
    override fun setSongs(deletedList: ArrayList<*>) {
        val mList = deletedList as ArrayList<String>
        for (key in mList) {
            val track = selectedTracksById[key]
            val index = tracksViewModel.getSongs().value!!.indexOf(track as Labeled)
            tracksViewModel.getSongs().value!!.removeAt(index)
        }
        refreshAdapter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Static entry points that let other classes drive this fragment's private show and update
     * methods.
     */
    companion object {
        fun onTracksNotEmpty(fragment: TracksFragment) {
            fragment.showTracksList()
        }

        fun onTracksLoaded(fragment: TracksFragment, tracks: List<*>) {
            fragment.updateTrackList(tracks as List<Labeled>)
        }

        fun onTracksEmpty(fragment: TracksFragment) {
            fragment.showSorryMessage()
        }
    }
}
