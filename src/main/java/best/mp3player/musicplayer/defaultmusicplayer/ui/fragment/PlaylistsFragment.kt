/*
 * Shows the playlists tab: four smart-playlist cards that open SongsUnderPlaylistActivity, and a
 * RecyclerView of user playlists filled from the PlayListViewModel playlists LiveData through
 * PlaylistsObserver. Once the layout is inflated, onViewInflated binds views, themes them, sets
 * listeners, then builds the ViewModel, the MultiChoiceCallback and the adapter in that order.
 * Multi-select uses MainActivity's shared searchQuery as a mode key ("playlist"). isIndexEnabled
 * starts an action mode, and onIndexSelected and updateSelection toggle entries in the adapter,
 * which is also given to the callback. getSongs turns the selected positions into playlist IDs,
 * and onResume reloads the user playlists.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import best.mp3player.musicplayer.defaultmusicplayer.ItemIndexCallback
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings
import best.mp3player.musicplayer.defaultmusicplayer.PlaylistInfo
import best.mp3player.musicplayer.defaultmusicplayer.R
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.choicemode.ChoiceMode
import best.mp3player.musicplayer.defaultmusicplayer.actionmode.MultiChoiceCallback
import best.mp3player.musicplayer.defaultmusicplayer.adapters.PlaylistRecyclerAdapter
import best.mp3player.musicplayer.defaultmusicplayer.playlist.PlayListViewModel
import best.mp3player.musicplayer.defaultmusicplayer.x3.stubfragments.LazyStubFragment
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SmartPlaylistType
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistManager
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.SongsUnderPlaylistActivity

public class PlaylistsFragment : LazyStubFragment(), View.OnClickListener, ItemIndexCallback {
    /**
     * Static entry points that let code outside the class reach the private item converter,
     * adapter, log tag and playlist creation of a given instance.
     */
    companion object {
        fun convertItems(fragment: PlaylistsFragment, items: List<Any?>): List<PlaylistInfo> {
            return fragment.toPlaylistItems(items)
        }

        fun getAdapter(fragment: PlaylistsFragment): PlaylistRecyclerAdapter? {
            return fragment.adapter
        }

        fun getTag(fragment: PlaylistsFragment): String {
            return fragment.tag
        }

        fun fetchPlaylistFor(fragment: PlaylistsFragment, playlistName: String) {
            fragment.fetchPlaylist(playlistName)
        }
    }
    /**
     * Assigned in onViewInflated. setupAdapter, observePlaylists and getSongs read it, so they
     * must run after that assignment.
     */
    lateinit var playListViewModel: PlayListViewModel
    private lateinit var playlistRecyclerView: RecyclerView
    private lateinit var recentlyaddedContainer: CardView
    private lateinit var recentlyplayedContainer: CardView
    private lateinit var favouritesContainer: CardView
    private lateinit var mostplayedContainer: CardView
    private lateinit var playlistsContainer: ConstraintLayout

    /**
     * Created in onViewInflated with the toolbar, the "playlist" key and multi-choice mode.
     * setupAdapter gives it the same adapter the RecyclerView shows.
     */
    private lateinit var actionModeCallback: MultiChoiceCallback
    /**
     * Set only in isIndexEnabled, when a new action mode is started. It stays null if this
     * fragment never started one.
     */
    private var actionMode: ActionMode? = null
    private val tag = LogHelper.toLogTag(PlaylistsFragment::class.java.simpleName)
    /**
     * Null until setupAdapter runs. Most uses go through ?. and do nothing before then, but the !!
     * in getSongs throws.
     */
    private var adapter: PlaylistRecyclerAdapter? = null
    private lateinit var sorryMessageView: TextView


    /**
     * Despite its name, this asks PlaylistManager to create a playlist with this name. activity must
     * not be null here, or the !! throws.
     */
    private fun fetchPlaylist(playlistName: String) {
        val contextreference = activity
        PlaylistManager.getInstance(contextreference!!.getApplicationContext())
            .createPlaylist(
                playlistName,
                CreatePlaylistCallback(
                    this,
                    playlistName
                )
            )

    }

    /**
     * Every element must be a PlaylistInfo; a null or any other type makes the cast throw.
     * Empty input gives an empty list.
     */
    private fun toPlaylistItems(items: List<Any?>): List<PlaylistInfo> {
        val playlistitems = ArrayList<PlaylistInfo>()
        val n: Int = items.size
        for (i in 0 until n) {
            val item = items[i] as PlaylistInfo
            playlistitems.add(item)
        }
        return playlistitems
    }

    /**
     * Assigns every lateinit view field, so it must run before applyThemeColors and
     * setupClickListeners, which read them. Each !! throws if the layout lacks that id. Tapping
     * the sorry message opens the import help.
     */
    private fun bindViews(inflatedView: View) {
        mostplayedContainer = inflatedView.findViewById<CardView>(R.id.mostplayedCardView)!!
        recentlyplayedContainer = inflatedView.findViewById<CardView>(R.id.recentlyplayedCardView)!!
        recentlyaddedContainer = inflatedView.findViewById<CardView>(R.id.recentlyaddedCardView)!!
        favouritesContainer = inflatedView.findViewById<CardView>(R.id.favouratesCardView)!!
        playlistRecyclerView = inflatedView.findViewById<RecyclerView>(R.id.playlistRecyclerView)!!;
        playlistsContainer = inflatedView.findViewById<ConstraintLayout>(R.id.playlistsContainer)!!
        val playlistLayoutManager = LinearLayoutManager(activity);
        playlistRecyclerView.setLayoutManager(playlistLayoutManager);
        sorryMessageView = inflatedView.findViewById<TextView>(R.id.sorryMessage)!!
        sorryMessageView.setOnClickListener(
            PlaylistImportHelpClickListener(
                this
            )
        )

    }

    /**
     * Only when the stored value equals "AppBaseTheme_Dark" are the five containers painted with
     * the dark primary color and the four card labels given the dark text color. Any other value
     * just makes the playlists container transparent. In the dark case, a null activity leaves
     * everything unchanged.
     */
    private fun applyThemeColors(layoutView: View) {
        if (PlayerSettings.getLastPath() == "AppBaseTheme_Dark") {
            val context = activity
            if (context != null) {
                mostplayedContainer.setBackgroundColor(context.getResources().getColor(R.color.color_primary_dark));
                recentlyaddedContainer.setBackgroundColor(context.getResources().getColor(R.color.color_primary_dark));
                recentlyplayedContainer.setBackgroundColor(context.getResources().getColor(R.color.color_primary_dark));
                favouritesContainer.setBackgroundColor(context.getResources().getColor(R.color.color_primary_dark));
                playlistsContainer.setBackgroundColor(context.getResources().getColor(R.color.color_primary_dark));
                layoutView.findViewById<TextView>(R.id.mostPlayedTextView)!!
                    .setTextColor(context.getResources().getColor(R.color.color_primarytext_dark))
                layoutView.findViewById<TextView>(R.id.recentlyAddedTextView)!!
                    .setTextColor(context.getResources().getColor(R.color.color_primarytext_dark))
                layoutView.findViewById<TextView>(R.id.recentlyplayedTextView)!!
                    .setTextColor(context.getResources().getColor(R.color.color_primarytext_dark))
                layoutView.findViewById<TextView>(R.id.favourateTextView)!!
                    .setTextColor(context.getResources().getColor(R.color.color_primarytext_dark))
            }
        } else {
            playlistsContainer.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * Nothing opens while MainActivity.isBusy is true, or when activity is null.
     */
    private fun openSmartPlaylist(smartPlaylistType: SmartPlaylistType?, playlistName: String?) {
        if (!MainActivity.isBusy) {
            val intent = Intent(activity, SongsUnderPlaylistActivity::class.java)
            intent.putExtra("playlistType", "smartPlaylist")
            intent.putExtra("smartPlaylistType", smartPlaylistType)
            intent.putExtra("playlist_name", playlistName)
            activity?.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.mainactivity_fragment_playlists
    }

    /**
     * Registers this instance at index 1 of the main pager adapter. The cast throws if the host is
     * not MainActivity.
     */
    override fun setupViews() {
        (activity as MainActivity).mainScreenViewPagerAdapter
            .setFragment(
                1,
                this
            )

    }

    /**
     * Order matters here. Views are bound before theming and listeners use them, the ViewModel
     * exists before setupAdapter hands it to the adapter, and actionModeCallback exists before
     * setupAdapter calls setAdapter on it. Observing starts last, after the adapter exists.
     */
    override fun onViewInflated(inflatedView: View, savedInstanceState: Bundle?) {
        hideProgress()
        bindViews(inflatedView);
        applyThemeColors(inflatedView);
        setupClickListeners();
        playListViewModel = ViewModelProviders.of(this).get(PlayListViewModel::class.java)
        val mainActivity = (activity as MainActivity)
        actionModeCallback = MultiChoiceCallback(
            mainActivity.uiBinding.toolbar,
            "playlist",
            ChoiceMode.MultiChoice, this
        )
        setupAdapter();

        observePlaylists();
    }

    private fun observePlaylists() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not stack a second observer on the same LiveData.
        val observer =
            PlaylistsObserver(this)
        playListViewModel.playlists.observe(this.viewLifecycleOwner, observer)
    }


    private fun setupAdapter() {
        // The one adapter instance is shared by the RecyclerView and actionModeCallback, so both
        // see the same selection.
        val presenter = PlaylistRecyclerAdapter(
            this, activity, false, null
        )
        adapter = presenter
        adapter?.setPlaylistActions(playListViewModel)
        playlistRecyclerView.adapter = adapter
        actionModeCallback.setAdapter(adapter)

        adapter?.submitList(null)

    }


    private fun setupClickListeners() {
        recentlyaddedContainer.setOnClickListener(this);
        recentlyplayedContainer.setOnClickListener(this)
        mostplayedContainer.setOnClickListener(this)
        favouritesContainer.setOnClickListener(this)
    }


    /**
     * Toggles the position, then reads the new count. With a nonzero count, the action mode title
     * becomes the count, a space and the selected-items string; for example, 3 selected gives "3 "
     * followed by that string. When the count reaches 0, MainActivity's fragment state is reset to
     * false with an empty key and the action mode finishes.
     */
    private fun updateSelection(position: Int) {
        adapter?.toggleSelection(position)
        val checkedItemCount: Int? = adapter?.getSelectedItemCount()
        if (checkedItemCount != 0) {
            val title = StringBuilder(checkedItemCount.toString())
                .append(" ")
                .append(getString(R.string.n_items_selected_toast))
                .toString()
            if (null != actionMode) {
                actionMode?.setTitle(title)
                actionMode?.invalidate()
            }
        } else {
            MainActivity.updateFragmentState(false, "")
            actionMode?.finish()
        }
    }

    /**
     * Acts only when the tab becomes visible and the adapter exists. Unless the mode key is
     * "playlist", any selection here is cleared. selectAll runs once for each selectedIds entry
     * equal to selectAllKey. selectedIds is then emptied whenever it had entries.
     */
    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        if (visible) {

            if (null != adapter) {

                if (!MainActivity.searchQuery.equals("playlist")) {

                    adapter?.clearSelection()
                }
                if (actionModeCallback.selectedIds.size > 0)
                {
                    for (j in 0 until actionModeCallback.selectedIds.size) {
                        if (actionModeCallback.selectedIds.get(j) == actionModeCallback.selectAllKey) {
                            actionModeCallback.selectAll()
                        }
                    }
                    actionModeCallback.selectedIds.clear()
                }
            }
        }

    }

    /**
     * Reloads the user playlists every time the fragment resumes, not just on first display.
     */
    override fun onResume() {
        super.onResume()
        refreshPlaylists()
    }

    fun refreshPlaylists() {
        // onResume can run before onViewInflated has assigned the ViewModel. The guard avoids
        // UninitializedPropertyAccessException.
        if (this::playListViewModel.isInitialized) {
            playListViewModel.loadUserPlayList()
        }
    }


    /**
     * A tap only changes the selection while the mode key is "playlist" and this fragment holds an
     * action mode. Otherwise it does nothing.
     */
    override fun onIndexSelected(position: Int) {
        if (MainActivity.searchQuery.equals("playlist")) {
            if (null != actionMode) {
                updateSelection(position)
            }
        }
    }

    /**
     * Starts selection. With nothing selected, it sets the "playlist" mode key and, if the
     * callback has no action mode yet, starts one and keeps it in actionMode. It then toggles the
     * position and always returns true.
     */
    override fun isIndexEnabled(position: Int): Boolean {
        if (adapter?.getSelectedItemCount() == 0) {

            MainActivity.updateFragmentState(
                true,
                "playlist"
            )

            if (actionModeCallback.actionMode == null) {
                actionMode =
                    (activity as AppCompatActivity).startSupportActionMode(
                        actionModeCallback
                    )
            }

        }
        updateSelection(position)
        return true
    }


    /**
     * Does nothing unless the fragment is attached. The positive button gets the EditText itself,
     * so the name is read when OK is pressed, not when the dialog is built. The negative button
     * cancels through CancelClickListener.
     */
    fun showCreatePlaylistDialog() {
        if (isAdded) {
            val alertDialogView =
                LayoutInflater.from(this.activity).inflate(R.layout.dialog_box, null)
            val builder =
                AlertDialog.Builder(
                    this.activity
                )
            builder.setView(alertDialogView)
            val title = alertDialogView.findViewById<TextView>(R.id.textView)!!
            title.setTypeface(
                TypefaceHelper.getInstance().semibold
            )
            title.setText(R.string.create_new_playlist_text)
            val input = alertDialogView.findViewById<EditText>(R.id.edittext)!!
            input.setTypeface(
                TypefaceHelper.getInstance().regular
            )
            val s1 = activity
            input.setTextColor(ContextCompat.getColor((s1)!!, R.color.color_primarytext))
            input.setHint(R.string.enter_name_text)
            // The LengthFilter caps the name at the playlist_name_max_length resource and
            // truncates longer typed or pasted text.
            val max = resources.getInteger(R.integer.playlist_name_max_length)
            input.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(max)))
            // With cancelable off, the back key does not close the dialog, leaving the two buttons
            // to close it.
            builder.setCancelable(false)
                .setPositiveButton(
                    R.string.ok_capital_text,
                    PlaylistNameClickListener(
                        this,
                        input
                    )
                )
                .setNegativeButton(R.string.cancel_text, CancelClickListener)
            //Show the keyboard for the AlertDialog
            val alert = builder.create()
            // The window is read after create() and before show(). The !! throws if the dialog has
            // no window.
            val window = alert.window!!
            window.setSoftInputMode(5)
            alert.show()
        }
    }

    /**
     * Ignores its argument; this fragment keeps no state from it.
     */
    override fun setSongs(deletedList: ArrayList<*>) {

    }

    /**
     * Returns playlist IDs as strings, not songs. Each selected adapter position indexes the
     * ViewModel's current playlists list; for example, positions [0, 2] give the ids of items 0
     * and 2. The !! throws if the adapter is null or a position yields no item or id.
     */
    override fun getSongs(): ArrayList<String> {
        val selectedids: List<Int> = adapter?.getSelectedPositions()!!
        val playlistIds: ArrayList<String> = ArrayList<String>();
        val n = selectedids.size;
        for (i in selectedids) {
            val obj = playListViewModel.playlists.value

            val id: Long? = (obj?.get(i))?.getPlaylistId()

            playlistIds.add(id!!.toString())
        }
        return playlistIds
    }

    /**
     * Maps each smart-playlist card id to its type and display name. A null view or any other id
     * is ignored.
     */
    override fun onClick(view: View?) {
        when (view?.getId()) {
            R.id.favouratesCardView -> {
                openSmartPlaylist(
                    SmartPlaylistType.PI_FAVOURITES,
                    "Favourites"
                )
            }
            R.id.mostplayedCardView -> {
                openSmartPlaylist(SmartPlaylistType.MOST_PLAYED, "Most Played")
            }
            R.id.recentlyaddedCardView -> {
                openSmartPlaylist(SmartPlaylistType.RECENTLY_ADDED, "Recently Added")
            }
            R.id.recentlyplayedCardView -> {
                openSmartPlaylist(SmartPlaylistType.RECENTLY_PLAYED, "Recently Played")
            }
        }
    }
}
