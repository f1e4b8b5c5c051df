/*
 * Shows the songs that belong to one group, either an artist, album or genre, chosen by the "X"
 * and "id" intent extras, with a collapsing artwork header, a fast-scrolled list and a shuffle
 * button. onCreate binds the views, wires the list and scroller, and registers this activity with
 * two observable singletons. It then calls reloadSongs, which shows the progress view and asks a
 * SongsUnderManager to load the tracks, plus albums for artists, through callback objects built
 * around this activity. setSongs, updateTrackInfo, updateListVisibility and loadHeaderArtwork are
 * the package-visible hooks that put a loaded list on screen. The sort menu reads and writes the
 * static sort settings in PlayerSettings, one pair per group type, saves them and reloads. A long
 * press enters an action mode whose selection lives in the adapter and in selectedSongs.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.ItemIndexCallback;
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.RingtoneListAdapter;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.ui.theme.activity.ThemedActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial.NativeBannerAdsHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.DeleteHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.LibraryChangeNotifier;
import best.mp3player.musicplayer.defaultmusicplayer.ads.billing.BillingManager;
import best.mp3player.musicplayer.defaultmusicplayer.ads.billing.DataObservable;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ContextMenuUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.PiUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SongCategoryKeys;
import best.mp3player.musicplayer.defaultmusicplayer.discover.SongsUnderManager;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.logcat.MethodLogger;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class SongsUnderActivity extends ThemedActivity implements ItemIndexCallback, Observer {
    /**
     * Built once from LogHelper and used as the tag by every log and method-trace call in this
     * class.
     */
    private static final String logTag = LogHelper.toLogTag("SongsUnderActivity");
    /**
     * Replaced by a new instance each time showSongList runs and null until the first non-empty
     * list arrives, which is why sortAdapter checks it before use.
     */
    RingtoneListAdapter adapter;
    @BindView(R.id.header)
    ImageView actionBarImage;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.fabButton)
    FloatingActionButton fab;
    @BindView(R.id.fast_scroller)
    VerticalRecyclerViewFastScroller mFastScroller;
    @BindView(R.id.fast_scroller_section_title_indicator)
    SectionTitleIndicator mSectionTitleIndicator;
    @BindView(R.id.songsUnderOuter)
    CoordinatorLayout outerWindow;
    @BindView(R.id.horizontalGridView)
    RecyclerView mHorizontalGridView;
    @BindView(R.id.songs_under_full)
    ConstraintLayout songsUnderFull;
    @BindView(R.id.sorryMessage)
    TextView sorryMessage;
    @BindView(R.id.m_appbarlayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.anim_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_track_list_info)
    TextView mTrackListInfoText;
    @BindView(R.id.view_progress_bar)
    View mProgressBarView;
    @BindView(R.id.songsUnderRecycler)
    RecyclerView mRecyclerView;
    /**
     * Mirror of the PlayerSettings sort field for the current group, written by updateSortMenu and
     * setSortField; updateListVisibility shows section titles only when it is "Name".
     */
    private String sortField;
    /**
     * Mirror of the stored sort order, "ASC" or "DESC", for the current group; sortAdapter hands
     * it to the adapter.
     */
    private String sortOrder;
    private NativeBannerAdsHelper adBanner;
    /**
     * Also rebuilt in initViews; the instance held when isIndexEnabled first runs is the one
     * passed to startSupportActionMode.
     */
    private SongsActionModeCallback actionModeCallback = new SongsActionModeCallback(this);
    /**
     * Null until the first long press; while it is null, onIndexSelected ignores taps, so plain
     * taps never change the selection.
     */
    ActionMode actionMode;
    /**
     * Read from the "X" extra; the sort switches compare it case-sensitively with "Artist",
     * "Album" and "Genre", while reloadSongs compares its lower-cased form with "artist".
     */
    String groupType;
    private String title;
    /**
     * Holds the list object passed to setSongs without copying it, so the adapter and this field
     * refer to the same list.
     */
    ArrayList songs = new ArrayList();
    /**
     * The same list object is given to every adapter that showSongList builds, so the FAB handler
     * reads the instance the adapter holds.
     */
    ArrayList selectedSongs = new ArrayList();
    private Typeface typeface;
    private SongsUnderManager songsLoader;
    private MenuItem sortAscendingItem;
    /**
     * Kept so showNoSongsToast can cancel the previous toast before showing a new one, which stops
     * repeated FAB taps from queuing several long toasts.
     */
    private Toast toast;
    /**
     * Defaults to 0 when the "id" extra is missing; onCreate rejects only -1.
     */
    private Long itemId;

    /**
     * Collapses the ad slot in the layout so it no longer takes space; it is package-visible so
     * code outside this class can call it.
     */
    final void hideAdPlaceholder() {
        ((FrameLayout) findViewById(R.id.fl_ad_placeholder)).setVisibility(View.GONE);
    }

    /**
     * Refreshes the action-mode title after each toggle. For example, 3 selected items gives "3 "
     * followed by the n_items_selected_toast text. When the count drops to 0, actionMode.finish() runs
     * instead of the title update.
     */
    private void toggleSelection(int i) {
        // The toggle happens before the count is read, so the count already includes this tap.
        adapter.toggleSelection(i);
        int v = adapter.getSelectedItemCount();
        if (v == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(new StringBuilder(String.valueOf(v)).append(" ").append(getString(R.string.n_items_selected_toast)).toString());
            actionMode.invalidate();
        }
    }

    /**
     * Decides how the fast scroller looks for the current list and sort. An empty or null list
     * hides the scroller. A list sorted by "Name" gets the section-title bubble, and any other
     * sort shows a plain scroller.
     */
    final void updateListVisibility() {
        if (songs == null || songs.isEmpty()) {
            hideFastScroller();
            return;
        }
        showFastScroller();
        // A null, empty or non-"Name" sort field lands here, and the indicator is both hidden and
        // detached so the scroller stops feeding it titles.
        if (TextUtils.isEmpty(sortField) || !sortField.equals("Name")) {
            mSectionTitleIndicator.setVisibility(View.INVISIBLE);
            mFastScroller.setSectionIndicator(null);
            return;
        }
        // The current sort order is pushed to the adapter before the indicator is attached, so
        // section titles follow the adapter's ordering.
        sortAdapter();
        mSectionTitleIndicator.setVisibility(View.VISIBLE);
        mFastScroller.setSectionIndicator(mSectionTitleIndicator);
    }

    private void setTitleGravity() {
        // Only right-to-left locales change gravity; other locales keep whatever gravity the
        // layout sets.
        if (PiUtil.isRtlLocale()) {
            collapsingToolbar.setExpandedTitleGravity(Gravity.BOTTOM | Gravity.RIGHT);
            collapsingToolbar.setCollapsedTitleGravity(Gravity.RIGHT);
        }
    }

    private void initViews() {
        getApplicationContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize}).recycle();

        typeface = TypefaceHelper.getInstance().getRegular();

        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();

        // Replaces the callback created at field initialisation; later long presses use this
        // instance.
        actionModeCallback = new SongsActionModeCallback(this);
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Declares that content changes do not change the RecyclerView's own size, so it can skip
        // re-measuring itself.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The back arrow follows the theme name from getLastPath: "AppBaseTheme_Dark" gets the
        // white arrow and every other value gets the dark one.
        if (PlayerSettings.getLastPath().equals("AppBaseTheme_Dark"))
            actionBar.setHomeAsUpIndicator(R.drawable.arrow_back_white);
        else actionBar.setHomeAsUpIndicator(R.drawable.back_black_with_white_bg);

        mFastScroller.setRecyclerView(mRecyclerView);
        // The scroller's listener moves its handle as the list scrolls; hideFastScroller removes
        // it and showFastScroller puts it back.
        mRecyclerView.setOnScrollListener(mFastScroller.getOnScrollListener());
        mFastScroller.setHandleColor(getResources().getColor(R.color.color_accent));
        mTrackListInfoText.setTypeface(typeface);
        mTrackListInfoText.setTextColor(Color.WHITE);
        setupFab();
    }

    /**
     * The loader must exist before reloadSongs runs. Both observer registrations are undone in
     * onDestroy, because each singleton keeps a reference to this activity until then.
     */
    private void initLoaderAndObservers() {
        songsLoader = new SongsUnderManager();
        LibraryChangeNotifier.getInstance().addObserver(this);
        DataObservable.getInstance().addObserver(this);
    }

    /**
     * Loads the header art from the first song's album. The song id is resolved to a full Song
     * through MediaUtils, and the album id is appended to the album-art content URI, which Glide
     * loads into the header. An empty list leaves the track null, so nothing is loaded. A failed
     * lookup is reported and the header is left unchanged.
     */
    final void loadHeaderArtwork() {
        Song theActuallTrack = null;
        // Converts 256 units into pixels using the display metrics; the result sizes both the
        // Glide override and the listener.
        final float imageSize = TypedValue.applyDimension(1, 256.0f, getResources().getDisplayMetrics());
        try {
            if (songs != null && songs.size() > 0)
                theActuallTrack = MediaUtils.getTrackObjForSongId(((Song) songs.get(0)).getId(), getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporterHolder.instance.report(e);
            return;
        }

        if (theActuallTrack != null) {
            Uri path = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), Long.parseLong(theActuallTrack.getAlbumId()));
            try {
                if (path != null) {
                    // The memory cache is skipped and the image is decoded at imageSize square and
                    // centre-cropped; a failed load shows music_default.
                    RequestBuilder requestObj = Glide.with(SongsUnderActivity.this).asBitmap().load(path).skipMemoryCache(true).error(R.drawable.music_default).override((int) imageSize, (int) imageSize).centerCrop();
                    requestObj.listener(new SongsUnderGlideListener(this, imageSize));
                    // The listener receives imageSize, and the target writes the bitmap into
                    // actionBarImage.
                    requestObj.into(new SongsUnderImageTarget(this, actionBarImage));
                } else loadDefaultArtwork((int) imageSize);

            } catch (Exception e) {
                e.printStackTrace();
                CrashReporterHolder.instance.report(e);
            } catch (OutOfMemoryError e2) {
                e2.printStackTrace();
                CrashReporterHolder.instance.report(e2);
            }
        }
    }

    /**
     * Puts the bundled music_default art into the header at the same square size and crop as
     * loadHeaderArtwork uses.
     */
    final void loadDefaultArtwork(int size) {
        Glide.with(this).asBitmap().load(R.drawable.music_default).skipMemoryCache(true).override(size, size).centerCrop()
                .into(new SongsUnderActivityTarget(this, actionBarImage));
    }

    /**
     * Runs from onPrepareOptionsMenu, so the check marks are rebuilt from PlayerSettings whenever
     * the menu is prepared. For example, groupType "Genre" with sortParamForFolders "Name" and
     * sortOrderForFolders "ASC" checks the title item and the ascending box. It then copies both
     * values into the fields and refreshes the scroller. "Custom" has no case here, so none of the
     * three items is checked by this method.
     */
    private void updateSortMenu(Menu paramMenu) {
        MenuItem localMenuItem1 = paramMenu.findItem(R.id.songs_under_sortby_default);
        MenuItem localMenuItem2 = paramMenu.findItem(R.id.songs_under_sortby_title);
        MenuItem localMenuItem3 = paramMenu.findItem(R.id.songs_under_sortby_duration);
        sortAscendingItem = paramMenu.findItem(R.id.songs_under_sortby_ascending);
        if (groupType != null) {
            String sortField;
            String sortOrder;
            // Albums and any other group use the default sort settings
            switch (groupType) {
                case "Artist":
                    sortField = PlayerSettings.sortParamForSongs;
                    sortOrder = PlayerSettings.sortOrderForSongs;
                    break;
                case "Genre":
                    sortField = PlayerSettings.sortParamForFolders;
                    sortOrder = PlayerSettings.sortOrderForFolders;
                    break;
                default:
                    sortField = PlayerSettings.sortParamForAlbums;
                    sortOrder = PlayerSettings.sortOrderForAlbums;
                    break;
            }
            switch (sortField) {
                case "Duration":
                    localMenuItem3.setChecked(true);
                    break;
                case "Default":
                    localMenuItem1.setChecked(true);
                    break;
                case "Name":
                    localMenuItem2.setChecked(true);
                    break;
            }
            // Any order other than exactly "ASC", including "DESC", leaves the ascending box
            // unchecked.
            if (sortOrder.equals("ASC")) {
                sortAscendingItem.setChecked(true);
            } else {
                sortAscendingItem.setChecked(false);
            }
            // The local variables shadow the fields, so the explicit this is what stores the
            // values for sortAdapter and updateListVisibility.
            this.sortField = sortField;
            this.sortOrder = sortOrder;
            updateListVisibility();
            return;
        }
        // With a null groupType, the menu state and the sort fields are left as they were, and
        // only a log entry is written.
        Crashlytics.log(5, "Pi_" + SongsUnderActivity.class.getSimpleName(), "X is NULL");
    }

    /**
     * Pushes sortOrder to the adapter only for the exact values "Artist", "Album" and "Genre"; any
     * other group type does nothing.
     */
    private void sortAdapter() {
        char c = 65535;
        switch (groupType) {
            case "Artist":
                c = 0;
                break;
            case "Album":
                c = 1;
                break;
            case "Genre":
                c = 2;
                break;
            default:
                break;
        }
        switch (c) {
            case 0:
            case 1:
            case 2:
                if (adapter != null) {
                    adapter.setSortOrder(sortOrder);
                }
                break;
        }
    }

    /**
     * Flips the ascending checkbox and saves the new order for the current group. A checked box
     * becomes unchecked and stores "DESC", and an unchecked box becomes checked and stores "ASC".
     * "Artist" writes the songs slot, "Genre" the folders slot, and "Album" or any other value the
     * albums slot.
     */
    private void toggleSortOrder(MenuItem paramMenuItem) {
        char c = 65535;
        String str;
        if (paramMenuItem.isChecked()) {
            paramMenuItem.setChecked(false);
            str = "DESC";
        } else {
            paramMenuItem.setChecked(true);
            str = "ASC";
        }
        if (groupType != null) {
            switch (groupType) {
                case "Artist":
                    c = 0;
                    break;
                case "Album":
                    c = 1;
                    break;
                case "Genre":
                    c = 2;
                    break;
            }
            switch (c) {
                case 0:
                    PlayerSettings.sortOrderForSongs = str;
                    break;
                case 1:
                    PlayerSettings.sortOrderForAlbums = str;
                    break;
                case 2:
                    PlayerSettings.sortOrderForFolders = str;
                    break;
                default:
                    PlayerSettings.sortOrderForAlbums = str;
                    break;
            }
            sortOrder = str;
            // PlayerSettings already holds the new order when the reload starts; savePreference2
            // then writes it to storage.
            reloadSongs();
            PreferenceStore2.getInstance().savePreference2();
            return;
        }
        Crashlytics.log(5, "Pi_" + SongsUnderActivity.class.getSimpleName(), "X is NULL");
    }

    /**
     * A tap on the item that is already checked returns at once, so choosing the current field
     * again neither reloads nor saves. Otherwise the item is checked and the field is stored in
     * the PlayerSettings slot for the group, with the same mapping toggleSortOrder uses, then
     * reloaded and saved.
     */
    private void setSortField(MenuItem paramMenuItem, String paramString) {
        if (!paramMenuItem.isChecked()) {
            paramMenuItem.setChecked(true);
            if (groupType != null) {
                char c = 65535;
                switch (groupType) {
                    case "Artist":
                        c = 0;
                        break;
                    case "Album":
                        c = 1;
                        break;
                    case "Genre":
                        c = 2;
                        break;
                }
                switch (c) {
                    case 0:
                        PlayerSettings.sortParamForSongs = paramString;
                        break;
                    case 1:
                        PlayerSettings.sortParamForAlbums = paramString;
                        break;
                    case 2:
                        PlayerSettings.sortParamForFolders = paramString;
                        break;
                    default:
                        PlayerSettings.sortParamForAlbums = paramString;
                        break;
                }
                sortField = paramString;
                reloadSongs();
                PreferenceStore2.getInstance().savePreference2();
                return;
            }
            Crashlytics.log(5, "Pi_" + SongsUnderActivity.class.getSimpleName(), "X is NULL");
        }
    }

    /**
     * The FAB plays only the songs in selectedSongs, starting at a random position; when none are
     * selected it shows a toast instead.
     */
    private void setupFab() {
        fab.setOnClickListener(paramView -> {
            if (!selectedSongs.isEmpty()) {
                int itemPosToPLay = MediaUtils.randomIndex(selectedSongs.size());
                ContextMenuUtil.playSongsAt(this, selectedSongs, itemPosToPLay, true);
                // The analytics event records the category key for the group and the number of
                // songs handed to playback.
                AnalyticsTracker.getInstance()
                        .trackItemsEvent("fab_shuffle",
                                SongCategoryKeys.getCategorySongsKey(groupType),
                                selectedSongs.size());
            } else {
                showNoSongsToast();
            }
        });
    }

    /**
     * Stores the list reference and switches between the empty message and a new adapter. It does
     * not update the track info text or the fast scroller; updateTrackInfo and
     * updateListVisibility do that. The argument must be non-null, since isEmpty is called on it.
     */
    final void setSongs(ArrayList<Song> songsArrayList) {
        songs = songsArrayList;
        if (songsArrayList.isEmpty()) {
            showEmptyMessage();
        } else {
            showSongList();
        }
    }

    private void showFastScroller() {
        mFastScroller.setVisibility(View.VISIBLE);
        mRecyclerView.setOnScrollListener(mFastScroller.getOnScrollListener());
    }

    private void showSongList() {
        sorryMessage.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // The view event reports the group, the title and the song count, or 0 when songs is null.
        AnalyticsTracker.getInstance().trackSongsUnderViewed(groupType, title, songs != null ? songs.size() : 0);
        // Each call builds a fresh adapter over the current songs and the shared selectedSongs,
        // replacing the previous one on the list.
        adapter = new RingtoneListAdapter(this, songs, selectedSongs, this);
        adapter.setGroupType(groupType);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Shows the sorry text in the theme's text colour, resets the header to the default art and
     * hides the list; a failure to set the image is reported but does not stop the list from being
     * hidden.
     */
    private void showEmptyMessage() {
        sorryMessage.setVisibility(View.VISIBLE);
        sorryMessage.setTextColor(ThemeColors.textColor);
        try {
            actionBarImage.setImageResource(R.drawable.music_default);
        } catch (Exception e4) {
            CrashReporterHolder.instance.report(e4);
            e4.printStackTrace();
        }
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Shows "count plus total length" for the list, or hides the text when the list is null or
     * empty. Each song's duration is added in long arithmetic, then narrowed back to int. For
     * example, durations 180000, 200000 and 240000 give 620000, which is formatted by MediaUtils
     * with the count 3.
     */
    final void updateTrackInfo() {
        if (songs == null || songs.isEmpty()) {
            mTrackListInfoText.setVisibility(View.GONE);
            return;
        }
        int totalDuration = 0;
        Iterator it = songs.iterator();
        while (it.hasNext()) {
            totalDuration = (int) (((long) totalDuration) + ((Song) it.next()).getDuration());
        }
        mTrackListInfoText.setText(getString(R.string.songs_under_track_duration_info, new Object[]{Integer.valueOf(songs.size()), MediaUtils.formatDuration(totalDuration)}));
        mTrackListInfoText.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing the scroll listener stops the hidden scroller from tracking list movement until
     * showFastScroller restores it.
     */
    private void hideFastScroller() {
        mFastScroller.setVisibility(View.INVISIBLE);
        mRecyclerView.setOnScrollListener(null);
    }

    final void hideProgress() {
        mProgressBarView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    private void showNoSongsToast() {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, getString(R.string.no_songs_toast), Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Banners load only when PlayerSettings.isActive is false and currentIndex has reached the
     * config's minimum launch count. The map keys name each ad source for NativeBannerAdsHelper.
     * The height callback pads the list bottom by the banner height and lifts the FAB 40 pixels
     * above it, so the last row and the button sit clear of the banner.
     */
    private void loadAds() {
        if (!PlayerSettings.isActive && PlayerSettings.currentIndex >= MyApplicationHelper.getInstance().getConfig().getBannerAdsMinLaunches()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("FAN", "FAN_PLACEMENT_ID_1");
            map.put("Admob", "ADMOB_AD_UNIT_ID_1");
            map.put("Admob_high", "ADMOB_AD_UNIT_ID_2");
            map.put("Admob_adaptive_banner", "ADMOB_AD_UNIT_ID_3");
            map.put("FAN_2", "FAN_PLACEMENT_ID_2");
            map.put("Admob_old_banner", "ADMOB_AD_UNIT_ID_4");
            adBanner = new NativeBannerAdsHelper(this, map, MyApplicationHelper.getInstance().getConfig().getBannerAdSettings(), false, (float adBannerHeight) -> {
                mRecyclerView.setPadding(0, 0, 0, (int) adBannerHeight);
                ((ViewGroup.MarginLayoutParams) fab.getLayoutParams()).bottomMargin = (int) adBannerHeight + 40;
            });
            adBanner.startLoading();
        }
    }

    /**
     * Plain taps only toggle selection once action mode is running; before that this method does
     * nothing.
     */
    @Override
    public void onIndexSelected(int index) {
        if (actionMode != null) {
            toggleSelection(index);
        }
    }

    /**
     * A long press starts action mode if it is not already running and then toggles that item. It
     * always returns true.
     */
    @Override
    public boolean isIndexEnabled(int index) {
        if (actionMode == null) {
            actionMode = startSupportActionMode(actionModeCallback);
        }
        toggleSelection(index);
        return true;
    }

    /**
     * Only request code 42 is forwarded to DeleteHelper; every other result is logged and ignored.
     */
    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        LogHelper.logInfo(logTag, "onActivityResult() :: (" + i + "," + i2 + "," + intent);
        if (i == 42) {
            DeleteHelper.onActivityResult(i, i2, intent, this);
        }
    }

    /**
     * The home button in onOptionsItemSelected also routes here. Exceptions thrown by
     * super.onBackPressed are reported and logged instead of propagating, and in that case the
     * finish and the slide animation are skipped.
     */
    @Override
    public void onBackPressed() {
        MethodLogger.logMethodStart(logTag, "onBackPressed", 0);
        try {
            super.onBackPressed();
            finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        } catch (IllegalStateException e) {
            CrashReporterHolder.instance.report(e);
            LogHelper.logWarn(logTag, e, "onBackPressed() :: (IllegalStateException) Just catching the exception so that it doesnt cause the app to crash\n ");
        } catch (Exception e2) {
            CrashReporterHolder.instance.report(e2);
            LogHelper.logWarn(logTag, e2, "onBackPressed() :: Just catching the exception so that it doesnt cause the app to crash\n ");
        }
        MethodLogger.logMethodEnd(logTag, "onBackPressed", 0);
    }

    /**
     * ButterKnife.bind must come before initViews, which uses the bound views, and
     * initLoaderAndObservers must come before reloadSongs, which needs songsLoader. When the
     * extras are invalid the activity finishes with the observers already registered, and
     * onDestroy then removes them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodLogger.logMethodStartWithPriority(logTag, "onCreate", 0, 2);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.songs_under);
        getWindow().setBackgroundDrawable(null);
        ButterKnife.bind(this);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        initViews();
        initLoaderAndObservers();

        Intent bundle = getIntent();
        groupType = bundle.getStringExtra("X");
        // getLongExtra returns a primitive long that is boxed into itemId; comparing it with -1
        // unboxes it again.
        itemId = bundle.getLongExtra("id", 0L);
        // A missing "X" extra or an id of -1 shows an error toast and finishes before any load
        // starts, so reloadSongs never sees a null groupType.
        if (groupType == null || itemId == -1) {
            Toast.makeText(this, getString(R.string.sorry) + " " + getString(R.string.something_wrong_error), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        title = bundle.getStringExtra("title");
        collapsingToolbar.setTitle(title);
        collapsingToolbar.setCollapsedTitleTypeface(typeface);
        collapsingToolbar.setExpandedTitleTypeface(typeface);
        // The song load starts before ads and title gravity are set up; the results arrive later
        // through the loader's callbacks.
        reloadSongs();
        loadAds();
        setTitleGravity();
        MethodLogger.logMethodEndWithPriority(logTag, "onCreate", 0, 2);
    }

    /**
     * Only the "AppBaseTheme_Light" theme swaps the search icon; other themes keep the menu's own
     * icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_songs_under_test, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        if (PlayerSettings.getLastPath().equals("AppBaseTheme_Light"))
            item.setIcon(R.drawable.search_black_with_white_bg);
        return true;
    }

    /**
     * Clears MainActivity's pending refresh flag, tears down the banner, unregisters both
     * observers and releases billing, all before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        MainActivity.Companion.setPendingRefresh(false, "");
        if (adBanner != null) {
            adBanner.destroy();
        }
        LibraryChangeNotifier.getInstance().deleteObserver(this);
        DataObservable.getInstance().deleteObserver(this);
        BillingManager.release();
        super.onDestroy();
    }

    /**
     * super is called first and its result is ignored, and this method returns true for every
     * item, including ids it does not handle. Each sort-field item passes its field string to
     * setSortField.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        super.onOptionsItemSelected(menuItem);
        switch (menuItem.getItemId()) {
            case 16908332:
                onBackPressed();
                break;
            case R.id.action_search:
                // The search screen is opened with the reason "general".
                Intent searchIntent = new Intent(this, MultiSourceSearchActivity.class);
                searchIntent.putExtra("reason", "general");
                startActivity(searchIntent);
                break;
            case R.id.songs_under_sortby_ascending:
                toggleSortOrder(menuItem);
                break;
            case R.id.songs_under_sortby_custom:
                setSortField(menuItem, "Custom");
                break;
            case R.id.songs_under_sortby_default:
                setSortField(menuItem, "Default");
                break;
            case R.id.songs_under_sortby_duration:
                setSortField(menuItem, "Duration");
                break;
            case R.id.songs_under_sortby_title:
                setSortField(menuItem, "Name");
                break;
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Re-syncs the check marks from PlayerSettings before the default preparation, so the menu
        // matches the stored sort whenever it is prepared.
        updateSortMenu(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Resumes banner refreshing after a restart; onStop cancels it, so refreshes run only between
     * those two callbacks.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (adBanner != null) {
            adBanner.scheduleRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logs the screen view each time the activity becomes visible, not only on creation.
        FirebaseAnalyticsLogger.getInstance().logScreen("SongsUnderActivity");
    }

    /**
     * Stops the banner refresh while the activity is not visible.
     */
    @Override
    protected void onStop() {
        MethodLogger.logMethodStart(logTag, "onBackPressed", 0);
        if (adBanner != null) {
            adBanner.cancelRefresh();
        }
        super.onStop();
        MethodLogger.logMethodEnd(logTag, "onBackPressed", 0);
    }

    /**
     * Asks the loader for the albums under itemId; the result goes to a listener built around this
     * activity for the horizontal strip.
     */
    public void loadArtistSongs() {
        songsLoader.loadAlbums(this.getApplicationContext(), itemId, new SongsUnderHorizontalListListener(this));
    }

    /**
     * Shows the progress view, then branches on the group. An artist, matched case-insensitively,
     * collapses the app bar and loads its albums. Any other group hides the album strip. The track
     * load runs in every case. groupType must be non-null here, which onCreate guarantees before
     * the first call.
     */
    void reloadSongs() {
        showProgress();
        if (this.groupType.toLowerCase().equals("artist")) {
            mAppBarLayout.setExpanded(false);
            this.loadArtistSongs();
        } else {
            mHorizontalGridView.setVisibility(View.GONE);
        }
        songsLoader.loadTracks(getApplicationContext(), itemId, groupType, new SongsLoadCallback(this));
    }

    private void showProgress() {
        mProgressBarView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Observer callbacks can arrive on the notifier's thread, so the UI work is posted with
     * runOnUiThread. A library change posts the refresh runnable, a DataObservable change posts
     * the deferred runnable, and any other observable is ignored.
     */
    @Override
    public void update(Observable observable, Object obj) {
        if (observable instanceof LibraryChangeNotifier) {
            runOnUiThread(new SongsUnderRefreshRunnable(this));
        } else if (observable instanceof DataObservable) {
            runOnUiThread(new SongsUnderDeferredRunnable(this));
        }
    }
}
