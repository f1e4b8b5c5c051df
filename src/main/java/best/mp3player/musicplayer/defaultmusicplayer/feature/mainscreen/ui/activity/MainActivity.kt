/*
 * Hosts the main library screen: a view pager of list tabs with a tab strip, a floating action
 * button, a now-playing bar and a toolbar menu. onCreate builds these in a fixed order: tab lists
 * from the saved tab order, then the pager adapter, tab strip, custom tab views and page listener,
 * then the FAB icon for the starting page, background loading and the queue observer. Selection
 * mode is shared through the companion fields isBusy and searchQuery, which list screens set and
 * the FAB and now-playing bar read. QueueNotifier and UpdateObservable notifications arrive
 * through update() and are moved onto the main thread to refresh the bar or the tabs.
 */
package best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.databinding.DataBindingUtil

import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions
import best.mp3player.musicplayer.defaultmusicplayer.MainTabsOrderHelper
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper
import best.mp3player.musicplayer.defaultmusicplayer.R
import best.mp3player.musicplayer.defaultmusicplayer.SortMenuHelper
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.AboutActivity
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.MultiSourceSearchActivity
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.PlayActivity
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.AlbumsFragment
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.ArtistsFragment
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.FoldersFragment
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.GenresFragment
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.PlaylistsFragment
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.TracksFragment
import best.mp3player.musicplayer.defaultmusicplayer.ui.theme.activity.ThemedActivity
import best.mp3player.musicplayer.defaultmusicplayer.ui.theme.prefs.ThemePreferences
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.selection.SelectionState
import best.mp3player.musicplayer.defaultmusicplayer.adapters.TabsPagerAdapter
import best.mp3player.musicplayer.defaultmusicplayer.binding.MainActivityBinding
import best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial.NativeBannerAdsHelper
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.SongCoverLoader
import best.mp3player.musicplayer.defaultmusicplayer.analytics.DeleteHelper
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FacebookAnalytics
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger
import best.mp3player.musicplayer.defaultmusicplayer.analytics.UpdateObservable
import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ContextMenuUtil
import best.mp3player.musicplayer.defaultmusicplayer.mediadetection.PiEventsHandler
import best.mp3player.musicplayer.defaultmusicplayer.core.notifiers.QueueNotifier
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.util.Observable
import java.util.Observer

class MainActivity : ThemedActivity(), View.OnClickListener, Observer {

    /**
     * Tab titles; after initTabs they are reordered to match tabTypes, so index i is the title of
     * pager page i.
     */
    private lateinit var tabTitlesList: MutableList<String>
    private lateinit var tabIconsList: MutableList<Int>
    /** The FRAGMENT_* type of each page, in the order and visibility set in Settings. */
    internal lateinit var tabTypes: List<Int>
    lateinit var mainScreenViewPagerAdapter: TabsPagerAdapter
    /**
     * Stays 150 until onCreate reads the theme's actionBarSize as a pixel value; only this class
     * can change it.
     */
    var actionBarSize: Int = 150
        private set
    /**
     * Set in onResume and cleared in onPause; update() checks it so UpdateObservable refreshes run
     * only while the screen is in front.
     */
    private var isResumed: Boolean = false
    lateinit var uiBinding: MainActivityBinding
    /**
     * The current page. tabTypes gives its FRAGMENT_* type; the adapter pages, titles and icons
     * use the same order.
     */
    internal var currentTab = 0
    /**
     * Bundle key that onSaveInstanceState writes currentTab under and onCreate reads it back from.
     */
    private val pageStateKey = "currentpage"
    private val logTag = LogHelper.toLogTag("MainActivity")
    private var bannerAd: NativeBannerAdsHelper?=null
    /**
     * Last URI handed to Glide; updateAlbumArt compares against it to skip reloading the same
     * artwork.
     */
    private var artworkUri: Uri? = null
    /**
     * True for three seconds after a first back press; a second press in that window closes the
     * screen.
     */
    internal var exitPending: Boolean = false

    companion object {
        /**
         * onActivityResult forwards only results carrying this request code to DeleteHelper.
         */
        const val DELETE_REQUEST_CODE:Int = 42
        /**
         * The FRAGMENT_* values index the names list in initTabs and key the adapter's fragment
         * map; Discover is type 6 and has no constant.
         */
        const val FRAGMENT_TRACKS_NAME = 0
        const val FRAGMENT_PLAYLISTS_NAME = 1
        const val FRAGMENT_FOLDERS_NAME = 2
        const val FRAGMENT_ALBUMS_NAME = 3
        const val FRAGMENT_ARTISTS_NAME = 4
        const val FRAGMENT_GENRES_NAME = 5
        /**
         * Static state, so it outlives any one activity instance; onDestroy resets it to false and
         * an empty string.
         */
        var isBusy = false
        var searchQuery: String = ""

        /**
         * Sets both fields together, so the flag and its owning list type never disagree after
         * this call.
         */
        fun updateFragmentState(busy: Boolean, searchQuery: String) {
            this.isBusy = busy
            this.searchQuery = searchQuery
        }

        /**
         * isBusy, searchQuery (the list type owning the selection, e.g. "track") and
         * updateFragmentState under the names the list screens call them by.
         */
        fun isSelectionModeActive(): Boolean = isBusy
        fun isSelectionMode(): Boolean = isBusy
        fun isSelectionActive(): Boolean = isBusy
        fun isInActionMode(): Boolean = isBusy
        fun isActionMode(): Boolean = isBusy
        fun isActionModeActive(): Boolean = isBusy

        /**
         * Changes only the flag; searchQuery keeps whatever value it had before.
         */
        fun setActionModeActive(active: Boolean) {
            isBusy = active
        }

        fun getActionModeOwner(): String = searchQuery
        fun getActionModeListType(): String = searchQuery
        fun getCurrentMainFragment(): String = searchQuery
        fun getSelectionTab(): String = searchQuery
        fun getSelectionType(): String = searchQuery
        fun getCurrentType(): String = searchQuery

        fun setActionModeState(busy: Boolean, searchQuery: String) = updateFragmentState(busy, searchQuery)
        fun setSelectionState(busy: Boolean, searchQuery: String) = updateFragmentState(busy, searchQuery)
        fun setSelectionMode(isInSelectionMode: Boolean, selectionType: String) = updateFragmentState(isInSelectionMode, selectionType)
        fun setChoiceMode(busy: Boolean, searchQuery: String) = updateFragmentState(busy, searchQuery)
        fun setPendingRefresh(busy: Boolean, searchQuery: String) = updateFragmentState(busy, searchQuery)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        uiBinding = DataBindingUtil.setContentView<MainActivityBinding>(this, R.layout.activity_main)


        // Only a recreated activity restores its page; a fresh start keeps currentTab at 0.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt(pageStateKey, 0)
        }

        initScreenDimensions()
        setupToolbar()

        // getDimension returns pixels, or 0 if the attribute is missing; recycle must follow so
        // the TypedArray is returned to the system.
        val attrs = applicationContext.theme.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize)) // Extract "Action Bar Height"
        actionBarSize = attrs.getDimension(0, 0f).toInt()
        attrs.recycle()

        setupClickListeners()
        // initTabs must run before setupViewPager because the adapter takes tabTitlesList and
        // tabTypes; setupTabIcons must follow setupWithViewPager, since tabs exist only after that
        // and getTabAt would return null.
        initTabs()
        setupViewPager()
        uiBinding.tabLayout.setupWithViewPager(uiBinding.viewPager)
        setupTabIcons()
        setupPageChangeListener()
        // Passes the FRAGMENT_* type of the shown page, not its position, because updateFabIcon
        // branches on types.
        updateFabIcon(tabTypes[uiBinding.viewPager.currentItem])
        initSongInfoIfNeeded()

        // Load data in the background
        loadDataAsync()
        // Launching on the Main dispatcher posts the service start to the main thread instead of
        // running it inline in onCreate.
        GlobalScope.launch(Dispatchers.Main) { startMyService(this@MainActivity) }

        // Registered for the whole lifetime and removed in onDestroy, whereas UpdateObservable is
        // registered only between onStart and onStop.
        QueueNotifier.getInstance().addObserver(this)
    }


    /**
     * Caches the display width in MediaUtils.selectedIndex and the height in
     * MediaUtils.lastSelectedMode, measuring again only while either is still 0; a 1080x2340
     * display gives 1080 and 2340.
     */
    private fun initScreenDimensions() {
        if (MediaUtils.selectedIndex == 0 || MediaUtils.lastSelectedMode == 0) {
            val displaymetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displaymetrics)

            val height = displaymetrics.heightPixels.toFloat()
            val width = displaymetrics.widthPixels.toFloat()

            MediaUtils.selectedIndex = width.toInt()
            MediaUtils.lastSelectedMode = height.toInt()
        }
    }

    /**
     * Makes the toolbar the action bar with an empty title, attaches MenuItemClickListener for its
     * items, then inflates menu_main into it.
     */
    private fun setupToolbar() {
        setSupportActionBar(uiBinding.toolbar)
        title = ""
        setupMenuListener()
        uiBinding.toolbar.inflateMenu(R.menu.menu_main)
    }

    private fun setupMenuListener() {
        uiBinding.toolbar.setOnMenuItemClickListener(MenuItemClickListener(this))
    }

    internal fun openAbout() {
        startActivity(Intent(this, AboutActivity::class.java))
    }

    private fun setupClickListeners() {
        uiBinding.playPauseButton.setOnClickListener(this)
        uiBinding.frontNowPlayingContainer.setOnClickListener(this)
        uiBinding.fabButton.setOnClickListener(this)
    }

    /**
     * Builds titles and icons in FRAGMENT_* order with Discover at index 6, then keeps only the
     * visible tabs in the saved order. Example: visibleTabs ["Albums", "Tracks", "Other"] gives
     * tabTypes [3, 0], since "Other" maps to -1 and is filtered out, and titles become the albums
     * title followed by the tracks title.
     */
    private fun initTabs() {
        tabTitlesList = ArrayList()
        val tabIconsList: MutableList<Int> = ArrayList()
        this@MainActivity.tabIconsList = ArrayList<Int>()

        tabTitlesList.add(getString(R.string.fragmentTracksName))
        tabTitlesList.add(getString(R.string.fragmentPlaylistsName))
        tabTitlesList.add(getString(R.string.fragmentFoldersName))
        tabTitlesList.add(getString(R.string.fraagmentAlbumsName))
        tabTitlesList.add(getString(R.string.fragmentArtistsName))
        tabTitlesList.add(getString(R.string.fragmentGenresName))
        tabTitlesList.add(getString(R.string.fragmentDiscoverName))
        this@MainActivity.tabIconsList.add(R.drawable.ic_music_note_accent)
        this@MainActivity.tabIconsList.add(R.drawable.ic_playlist_music)
        this@MainActivity.tabIconsList.add(R.drawable.ic_folder_accent)
        this@MainActivity.tabIconsList.add(R.drawable.ic_album_disk_accent)
        this@MainActivity.tabIconsList.add(R.drawable.ic_artist_accent)
        this@MainActivity.tabIconsList.add(R.drawable.ic_genre_accent)
        this@MainActivity.tabIconsList.add(R.drawable.ic_discover_accent)
        // MainTabsOrderHelper names the tabs in English, in FRAGMENT_* order, then Discover (type 6).
        val names = listOf("Tracks", "Playlists", "Folders", "Albums", "Artists", "Genres", "Discover")
        tabTypes = MainTabsOrderHelper.getInstance().visibleTabs.map { names.indexOf(it) }.filter { it >= 0 }
        // If no saved name matches, all seven tabs are shown in default order, types 0 to 6, so
        // the pager is never empty.
        if (tabTypes.isEmpty()) tabTypes = names.indices.toList()
        // Reorders both lists through tabTypes so position i of titles, icons and adapter pages
        // all describe the same tab.
        tabTitlesList = tabTypes.map { tabTitlesList[it] }.toMutableList()
        this@MainActivity.tabIconsList = tabTypes.map { this@MainActivity.tabIconsList[it] }.toMutableList()
    }

    private fun setupViewPager() {
        val supportFragmentManager = supportFragmentManager
        mainScreenViewPagerAdapter = TabsPagerAdapter(supportFragmentManager, tabTitlesList, tabTypes)
        uiBinding.viewPager.adapter = mainScreenViewPagerAdapter
        // With at most seven tabs, every page lies within six positions of any other, so ViewPager
        // keeps every created page alive while swiping.
        uiBinding.viewPager.offscreenPageLimit = 6
    }

    /**
     * Resolves textColorPrimary once and applies it to every tab's icon and text; SRC_IN paints
     * the icon in that color while keeping its alpha shape.
     */
    private fun setupTabIcons() {
        val typedValue = TypedValue()
        val theme = theme
        theme.resolveAttribute(android.R.attr.textColorPrimary, typedValue, true)

        for (i in tabTitlesList.indices) {
            val tabView = LayoutInflater.from(this).inflate(R.layout.tab_custom, null) as LinearLayout
            val textView = tabView.findViewById<TextView>(R.id.tab_text)
            val imageView = tabView.findViewById<ImageView>(R.id.tab_image)
            imageView?.setColorFilter(PorterDuffColorFilter(typedValue.data, PorterDuff.Mode.SRC_IN))
            imageView!!.setImageResource(tabIconsList[i])
            textView!!.setTextColor(typedValue.data)
            textView.text = tabTitlesList[i]
            // Tab i receives the title and icon at index i, which initTabs aligned with the
            // adapter's page order.
            uiBinding.tabLayout.getTabAt(i)?.customView = tabView
        }
    }

    private fun setupPageChangeListener() {
        val pageChangeListener = PageChangeListener(this)
        uiBinding.viewPager.addOnPageChangeListener(pageChangeListener)
    }

    private fun loadDataAsync() {
        // Loads SelectionState.selectedList, which shuffleAllSongs later plays from, on an IO
        // thread to keep the main thread free.
        GlobalScope.launch(Dispatchers.IO) {
            SelectionState.loadSelectedList(this@MainActivity)
        }
    }

    internal fun startPlayback(description: String) {
        ThemePreferences.setCurrentTheme(description)
        PlayerSettings.initLastPath()
    }

    /**
     * Takes a FRAGMENT_* type: Folders (2) hides the FAB, Playlists (1) shows a plus icon and
     * every other type shows shuffle, matching the branches in onFabClicked.
     */
    internal fun updateFabIcon(i: Int) {
        if (i == 2) {
            uiBinding.fabButton.hideFab()
        } else if (i == 1) {
            uiBinding.fabButton.showFab(R.drawable.plus_white)
        } else {
            uiBinding.fabButton.showFab(R.drawable.shuffle_not_play_activity)
        }
    }


    internal fun refreshFragments() {
        // The adapter keeps the fragments by FRAGMENT_* type; a hidden tab has none. The playlists
        // tab is not refreshed here.
        val tracksFragment = mainScreenViewPagerAdapter.getFragments().get(FRAGMENT_TRACKS_NAME) as TracksFragment?
        val foldersFragment = mainScreenViewPagerAdapter.getFragments().get(FRAGMENT_FOLDERS_NAME) as FoldersFragment?
        val albumsFragment = mainScreenViewPagerAdapter.getFragments().get(FRAGMENT_ALBUMS_NAME) as AlbumsFragment?
        val artistsFragment = mainScreenViewPagerAdapter.getFragments().get(FRAGMENT_ARTISTS_NAME) as ArtistsFragment?
        val genresFragment = mainScreenViewPagerAdapter.getFragments().get(FRAGMENT_GENRES_NAME) as GenresFragment?

        if (tracksFragment?.isInflated == true) {
            // Each fragment is refreshed only when isInflated is true, so one whose view has not
            // been built yet is skipped.
            tracksFragment.refreshTracks()
        }
        if (foldersFragment?.isInflated == true) {
            foldersFragment.reloadFolders()
        }
        if (albumsFragment?.isInflated == true) {
            albumsFragment.refreshAlbums()
        }
        if (artistsFragment?.isInflated == true) {
            artistsFragment.refreshArtists()
        }
        if (genresFragment?.isInflated == true) {
            genresFragment.refreshGenres()
        }
    }

    /**
     * Does nothing while selection mode is on; otherwise acts on the FRAGMENT_* type of the
     * current page.
     */
    private fun onFabClicked() {
        if (!isBusy) {
            when (tabTypes[currentTab]) {
                FRAGMENT_PLAYLISTS_NAME -> {
                    val playlistsFragment = mainScreenViewPagerAdapter.getFragments().get(FRAGMENT_PLAYLISTS_NAME) as PlaylistsFragment
                    playlistsFragment.showCreatePlaylistDialog()
                }
                // Folders has no FAB action; updateFabIcon also hides the button on that tab.
                FRAGMENT_FOLDERS_NAME -> return
                else -> shuffleAllSongs()
            }
        }
    }

    /**
     * Starts playback of the whole selectedList from an index that MediaUtils.randomIndex picks
     * given the list size, then records analytics.
     */
    private fun shuffleAllSongs() {
        val songId = MediaUtils.randomIndex(
            SelectionState.selectedList.size
        )
        ContextMenuUtil.playSongsAt(
            this,
            SelectionState.selectedList,
            songId,
            true
        )
        // Analytics runs after playback has started and its exceptions are only printed, so a
        // tracking failure cannot undo or crash the shuffle.
        try {
            AnalyticsTracker.getInstance().trackItemsEvent(
                "fab_shuffle",
                tabTitlesList[currentTab],
                SelectionState.selectedList.size
            )
            FirebaseAnalyticsLogger.getInstance()
                .logEvent("FAB_Shuffle")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null track title means nothing is loaded, so the user gets a toast instead of a play or
     * pause call.
     */
    private fun onPlayPauseClicked() {
        if (NowPlayingState.getTrackTitle() == null) {
            showNoSongsToast()
            return
        }

        if (PlayHelperFunctions.playing) {
            // A selected button marks the paused state: pausing selects it and playing clears it,
            // the same mapping that updateFrontNowPlaying applies.
            selectPlayPauseButton()
            MusicPlaybackController.handlePause(applicationContext)

            // The keep-screen-on flag is toggled only when PlayerSettings.keepScreenOnWhilePlaying is
            // true. Otherwise the window flags are left untouched.
            if (shouldKeepScreenOn()) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        } else {
            resetPlayPauseButton()
            MusicPlaybackController.handlePlay(applicationContext)

            if (shouldKeepScreenOn()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }

    private fun shouldKeepScreenOn(): Boolean {
        return PlayerSettings.keepScreenOnWhilePlaying
    }

    private fun showNoSongsToast() {
        LogHelper.logInfo(
            logTag,
            "onClick() :: frontNowPlayingContainer : song path is null. so will not go to playactivity."
        )
        Toast.makeText(this, R.string.no_songs_toast, Toast.LENGTH_SHORT).show()
    }

    /**
     * Runs only when NowPlayingState has no album name. It loads preferences, sets
     * selectionEnabled when the queue is null or empty, and marks playback as stopped.
     */
    private fun initSongInfoIfNeeded() {
        if (NowPlayingState.getAlbumName() == null) {
            try {
                LogHelper.logInfo(logTag, "onCreate ---> SongInfoObject is null")
                PreferenceStore2.getInstance().loadPreference()
                val arrayList = PlaybackQueue.getInstance().songs
                SelectionState.selectionEnabled = arrayList == null || arrayList.isEmpty()
                PlayHelperFunctions.playing = false
                LogHelper.logInfo(
                    logTag,
                    "onCreate() :: Setting up IMPORTANT DATA for the first time "
                            + SelectionState.selectionEnabled
                )
                // Reading the queue entry at the saved position throws if the position is outside
                // the queue or the entry is not a String, which sends control to the catch block.
                val trackObj = PlaybackQueue.getInstance().songs[PlaybackQueue.getInstance().position] as String
            } catch (e: Exception) {
                LogHelper.logWarn(
                    logTag,
                    e,
                    "onCreate() :: loadPreference or MusicPlaybackController.audioPlayer Failed."
                )
                // On any failure, selectionEnabled is forced true. If alreadyRated is set, it also
                // sends the app-open event, flushes tracked events, clears isPlaying and
                // alreadyRated, and saves the flags.
                SelectionState.selectionEnabled = true
                if (PlayerSettings.alreadyRated) {
                    PiEventsHandler.sendAppOpenEvent(applicationContext)
                    AnalyticsTracker.getInstance().flushEvents()
                    PlayerSettings.isPlaying = false
                    PlayerSettings.alreadyRated = false
                    PreferenceStore2.getInstance().saveFirstDayAndFlags()
                }
            }
        }

    }

    /**
     * Ad loading waits until onCreate has finished and the views are set up.
     */
    override fun onPostCreate(arrangementFactor: Bundle?) {
        super.onPostCreate(arrangementFactor)

        loadBannerAd()
    }

    /**
     * Shows a banner only when PlayerSettings.isActive is false, remote config asks for "banner",
     * and currentIndex has reached adStartingDays. Example with startingDays 3: currentIndex 2
     * reports "AD NOT SHOWING", 3 loads the ad, and 4 loads it and also logs that ads started.
     */
    private fun loadBannerAd() {

        val startingDays = MyApplicationHelper.getInstance().remoteConfigManager.adStartingDays

        FirebaseAnalyticsLogger.getInstance().setAdStartingDays(startingDays)


        if (!PlayerSettings.isActive && MyApplicationHelper.getInstance().remoteConfigManager.bannerOrNative.equals("banner")) {

            val currentIndex: Int = PlayerSettings.currentIndex


            if (currentIndex >= startingDays) {

                if (currentIndex == startingDays + 1) {
                    FacebookAnalytics.getInstance().logAdsStarted()
                }
                FirebaseAnalyticsLogger.getInstance().setAdShowing("AD SHOWING")


                // Ad unit ids keyed by slot name, passed to NativeBannerAdsHelper together with
                // the remote-config waterfall.
                val adUnitIds: HashMap<String, String> = HashMap<String, String>()

                adUnitIds["FAN"] = "FAN_PLACEMENT_ID_1"
                adUnitIds["Admob_adaptive_banner"] =
                    "ADMOB_AD_UNIT_ID_1"

                adUnitIds["FAN_2"] =
                 "FAN_PLACEMENT_ID_2"
                adUnitIds["Admob"] = "ADMOB_AD_UNIT_ID_2"

                adUnitIds["Admob_high"] = "ADMOB_AD_UNIT_ID_3"
                adUnitIds["Admob_old_banner"] = "ADMOB_AD_UNIT_ID_4"


                val primaryBidding = MyApplicationHelper.getInstance().remoteConfigManager.mainActivityWaterfall
                val slideOffsetHandler = SlideOffsetHandler(this@MainActivity)
                bannerAd = NativeBannerAdsHelper(
                    this@MainActivity,
                    adUnitIds, primaryBidding, false, slideOffsetHandler
                )
                // The helper is kept in bannerAd so onDestroy can release it; the return skips the
                // "AD NOT SHOWING" report below.
                bannerAd!!.startLoading()
                return
            }
        }
        if (!PlayerSettings.isActive) {
            FirebaseAnalyticsLogger.getInstance().setAdShowing("AD NOT SHOWING")
        }
    }

    /**
     * Refreshes the bar so it shows playback changes made while another screen was in front.
     */
    override fun onResume() {
        super.onResume()
        isResumed = true
        updateFrontNowPlaying()
    }

    /**
     * Syncs the play/pause button with PlayHelperFunctions.playing and changes the keep-screen-on
     * flag only when that setting is enabled.
     */
    internal fun updateFrontNowPlaying() {
        Log.d("MainActivity", "Reached updateFrontNowPlaying" + PlayHelperFunctions.playing)
        if (PlayHelperFunctions.playing) {
            if (uiBinding.playPauseButton.isSelected) {
                resetPlayPauseButton()
            }
            if (shouldKeepScreenOn()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        } else {
            if (!uiBinding.playPauseButton.isSelected) {
                selectPlayPauseButton()
            }
            if (shouldKeepScreenOn()) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }

        try {
            // A null or empty title updates the artwork but leaves the bar's title and album text
            // as they were.
            if (NowPlayingState.getTrackTitle() == null || NowPlayingState.getTrackTitle() == "") {
                updateAlbumArt()
                return
            }

            uiBinding.frontTitle.text = NowPlayingState.getTrackTitle()
            uiBinding.frontAlbum.text = NowPlayingState.getAlbumName()
            updateAlbumArt()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * A local source looks up the track by song id and asks SongCoverLoader for its cover; any
     * other source parses the thumbnail URL, or yields null when there is none.
     */
    private fun updateAlbumArt() {
        var artworkUri: Uri?

        artworkUri = if ("local".equals(NowPlayingState.getAudioSource(), ignoreCase = true)) {
            val song = MediaUtils.getTrackObjForSongId(NowPlayingState.getSongId(), applicationContext)
            song?.let { SongCoverLoader().getCoverUri(it, this) }

        } else {
            if (NowPlayingState.getThumbnailUrl() != null) {
                Uri.parse(NowPlayingState.getThumbnailUrl())
            } else {
                null
            }
        }

        // Loads only when the cached URI is null or differs. A repeat of the same non-null URI is
        // skipped, while a null result reloads each time and shows the default round drawable.
        if (this.artworkUri == null || this.artworkUri != artworkUri) {
            this.artworkUri = artworkUri

            Glide.with(this)
                .load(this.artworkUri)
                .error(R.drawable.music_default_round_small)
                .placeholder(R.drawable.music_default_round_small)
                .apply(RequestOptions.circleCropTransform())
                .transition(DrawableTransitionOptions().crossFade())
                .into(uiBinding.frontAlbumArt)

        }

    }

    /**
     * Changes the color filter of the drawable it receives and returns that same instance.
     */
    fun tintIconSecondary(icon: Drawable): Drawable {
        icon.colorFilter = PorterDuffColorFilter(resources.getColor(R.color.color_secondarytext), PorterDuff.Mode.SRC_IN)
        return icon
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, returnIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, returnIntent)
        LogHelper.logInfo(logTag,"onActivityResult --> ("+requestCode+","+resultCode+","+returnIntent)
        // Only the delete request is handled here; other request codes are passed only to super.
        if(requestCode == DELETE_REQUEST_CODE){
            DeleteHelper.onActivityResult(requestCode,resultCode,returnIntent,this@MainActivity)
        }
    }

    private fun resetPlayPauseButton() {
        uiBinding.playPauseButton.isSelected = false
    }

    private fun selectPlayPauseButton() {
        uiBinding.playPauseButton.isSelected = true
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.playpausebutton -> onPlayPauseClicked()
            // Tapping the now-playing bar is ignored while a list is in selection mode.
            R.id.front_now_playing_container -> if (isBusy) {
                return
            } else {
                openPlayActivity()
            }
            R.id.fabButton -> onFabClicked()
        }
    }

    private fun openPlayActivity() {
        if (NowPlayingState.getTrackTitle() == null) {
            showNoSongsToast()
        } else {
            val notificationplay = Intent(applicationContext, PlayActivity::class.java)
            // The extra "do" = "watch" is what this screen sends to PlayActivity.
            notificationplay.putExtra("do", "watch")
            startActivity(notificationplay)
        }
    }

    /**
     * Opens the sort menu of the current tab (none for Folders). Its listener stores the choice
     * and drops the cached lists; the tabs reload when the menu closes.
     */
    internal fun showSortMenu() {
        // Looks up the sort menu by the current tab's title; a null result means the tab has no
        // menu, and the method returns.
        val sortMenu = SortMenuHelper(this, uiBinding.toolbar).createSortMenu(tabTitlesList[currentTab]) ?: return
        sortMenu.setOnDismissListener {
            refreshFragments()
            // Playlists are refreshed here separately because refreshFragments does not cover that
            // tab.
            if (tabTypes[currentTab] == FRAGMENT_PLAYLISTS_NAME) {
                (mainScreenViewPagerAdapter.getFragments().get(FRAGMENT_PLAYLISTS_NAME) as PlaylistsFragment).refreshPlaylists()
            }
        }
        sortMenu.show()
    }

    internal fun openSearch() {
        val intent = Intent(this, MultiSourceSearchActivity::class.java)
        // The search screen gets the extra "reason" = "general".
        intent.putExtra("reason", "general")
        startActivity(intent)
    }

    /**
     * Needs two back presses within three seconds to exit. Example: a press at 0 s shows the
     * toast, a press at 2 s exits, and a second press at 4 s would start the cycle again.
     */
    override fun onBackPressed() {
        if (exitPending) {
            super.onBackPressed()
            return
        }

        exitPending = true
        Toast.makeText(this, R.string.press_back_again, Toast.LENGTH_SHORT).show()

        // The no-argument Handler posts to the current thread's looper, here the main thread,
        // after 3000 ms.
        Handler().postDelayed({ exitPending = false }, 3000)
    }

    override fun onStart() {
        super.onStart()
        UpdateObservable.getInstance().addObserver(this)
    }

    /**
     * Under any theme other than "AppBaseTheme_Dark", the theme switch item is unchecked and the
     * search icon is tinted with the secondary text color; the dark theme keeps the inflated icon.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        val itemPrevious = menu?.findItem(R.id.app_bar_switch)
        val currentTheme: String = PlayerSettings.getLastPath()
        if (!currentTheme.equals("AppBaseTheme_Dark")) {
            itemPrevious?.isChecked = false

            val item = menu!!.findItem(R.id.action_search)
            val icon = item.icon
            tintIconSecondary(icon!!)
            item.icon = icon
        }

        return true
    }

    /**
     * Only search is handled here, but true is returned for every item, so none is passed on to
     * super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item?.itemId
        if (id == R.id.action_search) {
            openSearch()
        }
        return true
    }

    override fun onStop() {
        UpdateObservable.getInstance().deleteObserver(this)
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    /**
     * Clears the shared selection state so the next instance does not start in selection mode,
     * then drops the queue observer and the banner.
     */
    override fun onDestroy() {
        updateFragmentState(false, "")
        QueueNotifier.getInstance().deleteObserver(this)

        if(bannerAd!= null) {
            bannerAd!!.destroy()
        }
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the current page index for onCreate to restore.
        outState.putInt(pageStateKey, currentTab)
    }

    /**
     * Observer callbacks can come from any thread, so UI work is launched on Main.
     * UpdateObservable refreshes the tabs only while resumed, while QueueNotifier always updates
     * the now-playing bar.
     */
    override fun update(
        o: Observable?,
        arg: Any?
    ) {
        if (o is UpdateObservable && this.isResumed) {
            GlobalScope.launch(Dispatchers.Main) {
                refreshFragments()
            }
        } else if (o is QueueNotifier) {
            GlobalScope.launch(Dispatchers.Main) {
                updateFrontNowPlaying()
            }
        }
    }

}
