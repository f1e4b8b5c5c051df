/*
 * Shows the songs of a single playlist, which can be a user playlist, a smart playlist, or an
 * online playlist fetched by URL. onCreate reads the playlist type from the launch intent and
 * checks the extras that type needs in initFromIntent. It then builds the views, and loadTracks
 * sends the request to the loader for that type. The loaders answer through listener objects that
 * lead back to onTracksLoaded or to the error views. The tracks list backs the adapter and feeds
 * the count, the album art and playback. removedTracks holds the single removal still waiting for
 * undo, and it is written to the playlist when a newer removal replaces it or in onDestroy. Sort
 * choices live in static PlayerSettings fields and are saved per playlist id.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayListSelectionTest;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.SimpleDragCallback;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial.NativeBannerAdsHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.DeleteHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.PlaylistSortPrefs;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.ads.billing.BillingManager;
import best.mp3player.musicplayer.defaultmusicplayer.ads.billing.DataObservable;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ContextMenuUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ItemSwipeMode;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.PiUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SmartPlaylistType;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SongCategoryKeys;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SongsUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.YoutubeImageUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.YoutubeUtil;
import best.mp3player.musicplayer.defaultmusicplayer.discover.DiscoverManager;
import best.mp3player.musicplayer.defaultmusicplayer.discover.SmartPlaylistManager;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.SongRecord;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.YoutubePlaylistInfo;
import best.mp3player.musicplayer.defaultmusicplayer.youtube.metadata.SongMetaData;
import best.mp3player.musicplayer.defaultmusicplayer.youtube.metadata.YoutubeMetaData;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.UserPlaylistDal;
import best.mp3player.musicplayer.defaultmusicplayer.mediadetection.PiEventsHandler;
import best.mp3player.musicplayer.defaultmusicplayer.core.network.VolleyManager;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistItemCallback;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistListCallback;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistManager;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistShortcutHelper;
import best.mp3player.musicplayer.defaultmusicplayer.data.podcast.DataLoaderHelper;
import best.mp3player.musicplayer.defaultmusicplayer.data.podcast.YoutubeDataCache;
import best.mp3player.musicplayer.defaultmusicplayer.ui.theme.activity.ThemedActivity;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.playlistsongs.SongsUnderPlaylistViewModel;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.playlistsongs.SongsUnderPlaylistViewModelFactory;
import best.mp3player.musicplayer.defaultmusicplayer.ui.adapters.PlaylistAdapter2;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.appcompat.view.ActionMode;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

/**
 * As an Observer it is registered with DataObservable in initFromIntent and removed again in
 * onDestroy. Each notification reloads the playlist through update.
 */
public class SongsUnderPlaylistActivity extends ThemedActivity implements Observer {
    static final String TAG = LogHelper.toLogTag("SongsUnderPlaylistActivity");
    /**
     * Request code for the track picker started in launchTrackSelection. onActivityResult reads
     * "selectedTrackIdList" only when the result carries this code and RESULT_OK.
     */
    private final static int SEARCH_REQUEST_CODE = 100;

    /**
     * Anchor view for the undo snackbar built in showUndoSnackbar.
     */
    @BindView(R.id.lyt_outer_window)
    CoordinatorLayout mOuterWindow;

    @BindView(R.id.lyt_main)
    ConstraintLayout mRootLayout;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbar;

    @BindView(R.id.songs_under_recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.fab)
    FloatingActionButton mFab;

    @BindView(R.id.songs_under_fastscroller)
    VerticalRecyclerViewFastScroller mFastScroller;

    /**
     * Visible only in the empty state. updateTrackListVisibility and showErrorState hide it again.
     */
    @BindView(R.id.tv_new_playlist_info)
    TextView mNoSongsTextView;

    @BindView(R.id.outer_bg)
    ImageView outerBg;

    @BindView(R.id.songs_under_appbar_image)
    ImageView mActionBarImage;

    @BindView(R.id.progressbar_view)
    View mProgressBarView;

    @BindView(R.id.tv_progress_text)
    TextView mProgressText;

    @BindView(R.id.songs_under_fastscroller_section_title_indicator)
    SectionTitleIndicator mSectionTitleIndicator;

    /**
     * Making the stub visible in showErrorState inflates it. Only after that can tv_error_message
     * and btn_error be found by findViewById.
     */
    @BindView(R.id.vs_error_case)
    ViewStub mErrorCaseViewStub;

    /**
     * Shows the track count and total duration built in updateTrackCountInfo. It is hidden when
     * the list is empty.
     */
    @BindView(R.id.tv_track_list_info)
    TextView mTrackListInfoText;

    // List View's Adapter
    PlaylistAdapter2 trackAdapter;

    // List of all the Playlist's tracks to be displayed
    List tracks;

    // Stores the list of newly added tracks to a smart playlist.
    private ArrayList newSongIds = new ArrayList<>();

    // Undo Snack-bar
    private Snackbar undoSnackbar;

    // List of tracks removed from the playlist
    private List removedTracks = new ArrayList<>();

    // Sort items of the options menu
    MenuItem customSortItem;
    /**
     * Assigned only in initSortMenu, which onPrepareOptionsMenu calls just for user playlists.
     * updateAscendingMenuItem touches it under the same playlist-type check.
     */
    private MenuItem ascendingMenuItem;

    // Drag & drop helper for the custom song order
    ItemTouchHelper itemTouchHelper;

    // Currently applied sort type
    String currentSortType;

    /**
     * persistSongOrder writes the current order only while this is true, and it clears the flag
     * before it writes. resetSongOrderIfNeeded sets it when the sort leaves Custom.
     */
    boolean songOrderChanged;

    // Album Art dimensions
    private float albumArtSize;

    // Info regarding initially opened playlist
    private String playlistName;

    // Pass "userPlaylist", "smartPlaylist", "youtubePlaylist" as value
    String playlistType;

    // Required only for User Playlist
    private String playlistId;

    // Required only for Smart Playlist
    private SmartPlaylistType smartPlaylistType;
    /**
     * -1 is kept for PI_FAVOURITES. The other smart types take the stored limit in
     * initForSmartPlaylist.
     */
    private int smartPlaylistLimit = -1;

    // Required only for Youtube Playlist
    String onlinePlaylistUrl;

    // Default Action bar title Typeface
    private Typeface titleTypeface;

    // No Songs Message Typeface
    private Typeface errorTypeface;

    // Mode related vars
    private boolean shouldRefreshOnResume = false;
    /**
     * Index that undoRemoveTrack reinserts the pending song at. Only the latest removal is kept,
     * because pushRemovedTrack commits any older one at once.
     */
    private int removedPosition;

    // SmartPlaylist Loader
    private SmartPlaylistManager smartPlaylistLoader;

    // User Playlist Loader
    private PlaylistManager playlistManager;

    // Youtube Playlist Loader
    DiscoverManager youtubePlaylistLoader;

    // Youtube Playlist VideoList details
    YoutubePlaylistInfo youtubePlaylistInfo;

    // Banner Ad
    private NativeBannerAdsHelper adBanner;
    /**
     * Kept so that showToast can cancel the previous toast and messages don't queue up behind each
     * other.
     */
    private Toast toast;

    // Action Mode Callback
    SongsUnderPlaylistActionModeCallback itemCallback = new SongsUnderPlaylistActionModeCallback(this);
    /**
     * onSelectionChanged calls finish, setTitle and invalidate on it without a null check, so it
     * must be set before any selection toggles.
     */
    ActionMode actionMode;
    boolean selectionMode;

    // Song Item Callback
    PlaylistItemCallback adapterListener = new SongsUnderPlaylistListener3(this);
    /**
     * Handed to the adapter only in DRAGGABLE mode, which getAdapterMode returns only for user
     * playlists.
     */
    private PlaylistListCallback dragCallback = new SongsUnderPlaylistListener(this);

    // Undo Snackbar callback
    private BaseTransientBottomBar.BaseCallback<Snackbar> snackbarCallback = new SongsSnackbarCallback(this);

    // Pick song(s) from device local storage
    private void launchTrackSelection() {
        // The picker's result comes back through onActivityResult with SEARCH_REQUEST_CODE and is
        // added to this playlist there.
        LogHelper.logInfo(TAG, "launchTrackSelectionActivity() called");
        Intent searchIntent = new Intent(this, TrackSelectionActivity.class);

        // Builds a prompt such as "<add_songs_to_playlist> 'Road Trip'?" from the localized string
        // and the playlist name, and the picker receives it as an extra.
        StringBuilder confirmMsg = new StringBuilder();
        confirmMsg.append(getString(R.string.add_songs_to_playlist));
        confirmMsg.append(" '").append(playlistName).append("'?");
        searchIntent.putExtra("addTracksConfirmationMsg", confirmMsg.toString());
        startActivityForResult(searchIntent, SEARCH_REQUEST_CODE);
    }

    // Loads the Data Cache if it is not previously loaded
    private void loadDataCache() {
        // The ViewModel is scoped to this activity, so it lives through configuration changes.
        // loadAndPopulateAllTracks starts filling the data cache in the background.
        SongsUnderPlaylistViewModel viewModel = androidx.lifecycle.ViewModelProviders.of(this,
                new SongsUnderPlaylistViewModelFactory(getApplication())).get(SongsUnderPlaylistViewModel.class);
        viewModel.loadAndPopulateAllTracks();
        // The LiveData carries a Boolean. Only a true value, meaning the cache has finished
        // loading, triggers loadTracks, and a false value leaves the progress state as it is.
        viewModel.getTracks().observe(this, isLoaded -> {
            if((Boolean) isLoaded) {
                loadTracks();
            }
        });
    }

    /**
     * Launch From Shortcut at Home Screen
     * @param playlistId Id of the playlist shortcut
     * @param playlistName name of the playlist shortcut
     */
    private void loadAndShowTracks(String playlistId, String playlistName) {
        // Reached only from a home-screen shortcut. Without storage permission the dialog can't be
        // cancelled, and its confirm listener ends the activity.
        if(!MediaUtils.hasStoragePermissions(getApplicationContext())) {
            LogHelper.logVerbose(TAG, "loadAndShowTracks() :: Storage permission is not given. Bailing out.");
            SweetAlertDialog mAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            mAlertDialog.setTitleText(getString(R.string.sorry));
            mAlertDialog.setCancelable(false);
            mAlertDialog.setContentText(getString(R.string.grant_storage_permission));
            mAlertDialog.setConfirmClickListener(new FinishActivityOnConfirmListener(this));
            mAlertDialog.show();
            return;
        }

        // Check if the user playlist is actually still there! User can delete/rename this playlist
        // from some other place. Show error in this case.
        if(UserPlaylistDal.getInstance(getApplicationContext()).getPlaylistByIdAndName(playlistId,
                playlistName) == null) {
            LogHelper.logInfo(TAG, "loadAndShowTracks() :: Playlist information is NOT available for playlistID :"
                    + this.playlistId + " playlist name : " + this.playlistName + ". It is either deleted or renamed.");
            SweetAlertDialog mAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
            mAlertDialog.setTitleText(getString(R.string.sorry));
            mAlertDialog.setCancelable(false);
            mAlertDialog.setContentText(getString(R.string.playlist_deleted_or_renamed));
            mAlertDialog.setConfirmClickListener(sweetAlertDialog -> finish());
            mAlertDialog.show();
            return;
        }

        // If the shared track cache is already filled, tracks load at once. Otherwise
        // loadDataCache fills it first and calls loadTracks when it is done.
        if(DataLoaderHelper.hasTracks()) {
            LogHelper.logInfo(TAG, "loadAndShowTracks() :: Tracks data cache is available. we can query and populate recycler list");
            loadTracks();
        } else {
            LogHelper.logInfo(TAG, "loadAndShowTracks() :: We have to asynchronously load the data cache, query the db and populate the recycler list");
            loadDataCache();
        }
    }

    /**
     * Load the Smart Playlist Tracks
     */
    private void loadSmartPlaylistTracks() {
        // smartPlaylistLimit is -1 for PI_FAVOURITES and the stored preference for the other
        // types, as set in initForSmartPlaylist. The result comes back through
        // SongsUnderPlaylistListener2.
        showProgress(getString(R.string.progress_dialog_loading));
        smartPlaylistLoader.loadSmartPlaylistAsync(getApplicationContext(), smartPlaylistType,
                smartPlaylistLimit, new SongsUnderPlaylistListener2(this));
    }

    // Collect and cache the Youtube songs currently being displayed
    final void collectYoutubeSongs() {
        // Only YoutubeMetaData items are kept, and local songs are skipped. This runs before song
        // ids are handed to another screen or to the player in shufflePlay and in the
        // add-to-playlist menu action, and both callers have already checked that tracks is not
        // empty.
        List cacheableSongs = new ArrayList<>();
        for(SongMetaData item : (List<SongMetaData>) tracks) {
            if(item instanceof YoutubeMetaData) {
                cacheableSongs.add((YoutubeMetaData)item);
            }
        }

        cacheSongs(cacheableSongs);
    }

    /**
     * Request the Youtube Playlist over the network
     */
    final void loadYoutubePlaylist() {
        // With no network, the error state is shown with a retry button instead of a request being
        // sent.
        if(MediaUtils.isNetworkAvailable(getApplicationContext())) {
            com.android.volley.Request request = new com.android.volley.toolbox.JsonObjectRequest(onlinePlaylistUrl,
                    null, new SongsUnderPlaylistResponseListener(this),
                    new SongsUnderPlaylistErrorListener(this));
            // The tag lets onDestroy cancel this request with
            // VolleyManager.cancelAll("Volley_YoutubePlaylist").
            request.setTag("Volley_YoutubePlaylist");
            VolleyManager.getInstance(getApplicationContext()).addToRequestQueue(request);
        } else {
            showErrorState(getString(R.string.cant_reach_server));
        }
    }

    /**
     * Add songs to playlist
     * @param songIdList List of song ids to be added to playlist
     */
    private void addSongsToPlaylist(List songIdList) {
        LogHelper.logInfo(TAG, "addSongsToPlaylist() called with: songIdList = [" + songIdList + "]");
        // A null or empty selection, such as an empty picker result, returns before the playlist
        // manager is called.
        if(songIdList == null || songIdList.isEmpty()) {
            return;
        }

        // PlaylistAddCallback gets the outcome. playlistManager and playlistId are set only in
        // initForUserPlaylist.
        playlistManager.addSongsToPlaylist(playlistId, songIdList,
                new PlaylistAddCallback(this));
    }

    /**
     * Load the tracks
     */
    final void loadTracks() {
        // playlistType must not be null here, because a string switch on null throws.
        // initFromIntent rejects null and unknown types before onCreate reaches this call, so the
        // three cases cover every running activity.
        switch (playlistType) {
            case "userPlaylist":
                loadUserPlaylistTracks();
                break;

            case "smartPlaylist":
                loadSmartPlaylistTracks();
                break;

            case "youtubePlaylist":
                loadYoutubePlaylistTracks();
                break;
        }
    }

    // Cache the youtube songs currently being displayed
    final void cacheSongs(List cacheableSongs) {
        YoutubeDataCache.addOrUpdateAll(cacheableSongs);
    }

    /**
     * Load the User Playlist Tracks
     */
    private void loadUserPlaylistTracks() {
        LogHelper.logInfo(TAG, "loadUserPlaylistTrackList() called");
        showProgress(getString(R.string.progress_dialog_loading));
        playlistManager.getPlaylistSongs(getApplicationContext(), playlistId,
                new SongsLoadedCallback(this));
    }

    // Update the ascending Menu Item according to sort order
    final void updateAscendingMenuItem() {
        // A Custom sort has no ascending or descending direction, so the item is disabled and
        // can't be checked. Every other sort key enables it again. Playlists other than user
        // playlists are left alone because they never set ascendingMenuItem.
        if(playlistType.equals("userPlaylist")) {
            if (PlayerSettings.sortParamForDefault.equals("Custom")) {
                ascendingMenuItem.setEnabled(false);
                ascendingMenuItem.setCheckable(false);
            } else {
                ascendingMenuItem.setEnabled(true);
                ascendingMenuItem.setCheckable(true);
            }
        }
    }

    /**
     * Load the Youtube Playlist Tracks
     */
    private void loadYoutubePlaylistTracks() {
        showProgress(getString(R.string.progress_dialog_loading));
        // The storage-permission flag is passed along to the fetch, and the result arrives through
        // SongsSearchCallback.
        boolean hasStoragePermission = PiUtil.hasStoragePermission(getApplicationContext());
        youtubePlaylistLoader.fetch(onlinePlaylistUrl, hasStoragePermission, new SongsSearchCallback(this));
    }

    /**
     * Handles the New Songs Intents
     * @param intent launch intent
     */
    private void handleNewSongsIntent(Intent intent) {
        // The extra defaults to false, so an intent without it leaves the notification and the
        // stored ids as they are.
        boolean shouldDismiss = intent.getBooleanExtra("dismissNewMusicNotification", false);

        // newSongIds was just replaced from the same intent in initFromIntent, so the analytics
        // count is the size of this launch's new-song list. Clearing the stored ids afterwards
        // stops the same songs from being reported again.
        if (shouldDismiss) {
            NotificationManagerCompat.from(SongsUnderPlaylistActivity.this).cancel(771114);

            AnalyticsTracker.getInstance().trackNotificationShown("Viewed", newSongIds.size());
            new PiEventsHandler(getApplicationContext()).sendDauAggregationEvent();
            PreferenceStore2.getInstance().clearStoredIds();
        }
    }

    /**
     * logs the Intent extras values
     */
    private void logIntentExtras() {
        // Runs only when no playlist type could be found. It logs every extra as "key : value",
        // and null values are written as "NULL".
        Bundle info = getIntent().getExtras();
        String value;
        if(info != null) {
            LogHelper.logInfo(TAG, "logIntentValues() :: start");
            for(String key: info.keySet()) {
                value = "NULL";
                if(info.get(key) != null) {
                    value = info.get(key).toString();
                }

                LogHelper.logInfo(TAG, key + " : " + value);
            }
            LogHelper.logInfo(TAG, "logIntentValues() :: end");
        }
    }

    /**
     * Persist the song order to the database
     */
    private void persistSongOrder() {
        // The flag is cleared before the empty check. A pending change on an empty list is
        // therefore dropped, not kept for a later call.
        LogHelper.logInfo(TAG, "checkAndPersistSongOrder() called :: mIsSongOrderChanged : " + songOrderChanged);
        if(songOrderChanged) {
            songOrderChanged = false;

            if(tracks == null || tracks.isEmpty()) {
                return;
            }

            playlistManager.updateSongOrder(playlistId, tracks);
        }
    }

    /**
     * Sets the current sort criteria on the menu item in overflow.
     * @param menu Menu Item from the overflow menu
     */
    private void initSortMenu(final Menu menu) {
        // The checks mirror the static PlayerSettings values that initForUserPlaylist restored for
        // this playlist. A sort key that matches none of the four cases leaves every sort item
        // unchecked.
        MenuItem sortMenuDefault = menu.findItem(R.id.songs_under_sortby_default);
        MenuItem sortMenuTitle = menu.findItem(R.id.songs_under_sortby_title);
        MenuItem sortMenuDuration = menu.findItem(R.id.songs_under_sortby_duration);
        customSortItem = menu.findItem(R.id.songs_under_sortby_custom);
        ascendingMenuItem = menu.findItem(R.id.songs_under_sortby_ascending);

        String sortParamForDefault = PlayerSettings.sortParamForDefault;
        String sortOrder = PlayerSettings.sortOrderForDefault;

        switch (sortParamForDefault) {
            case "Name":
                sortMenuTitle.setChecked(true);
                break;

            case "Default":
                sortMenuDefault.setChecked(true);
                break;

            case "Duration":
                sortMenuDuration.setChecked(true);
                break;

            case "Custom":
                customSortItem.setChecked(true);
                break;

        }

        // Only "ASC" checks the ascending item, and any other stored order, such as "DESC", leaves
        // it unchecked.
        if(sortOrder.equals("ASC"))
            ascendingMenuItem.setChecked(true);
        else
            ascendingMenuItem.setChecked(false);

        // Keeps currentSortType in step with the stored setting, because resetSongOrderIfNeeded
        // compares a newly chosen sort against it.
        currentSortType = sortParamForDefault;
        updateAscendingMenuItem();
    }

    /**
     * Deletes all the tracks opted to be removed by the user.
     */
    private void deleteRemovedTracks() {
        // Drains removedTracks until popRemovedTrack returns null, removing each song from the
        // playlist in storage. onDestroy calls it so that a removal still waiting for undo is
        // committed when the screen closes.
        SongMetaData info;
        while (true) {
            info = popRemovedTrack();
            if(info == null) {
                break;
            }
            deleteTrackFromPlaylist(info);
        }
    }

    /**
     * Removes the song from User Playlist & dB
     * @param trackPosition Song's Position in List
     */
    final void removeSongFromPlaylist(int trackPosition) {
        // The position is stored before removal so that undo can put the song back in the same
        // place. The title is read first because the item is gone from tracks after
        // removeTrackFromList.
        LogHelper.logInfo(TAG, "removeSongFromPlaylist() called with: trackPosition = [" + trackPosition + "]");
        removedPosition = trackPosition;
        SongMetaData item = (SongMetaData) tracks.get(trackPosition);
        String itemName = item.getTitle();
        removeTrackFromList(trackPosition);
        showUndoSnackbar(itemName);
    }

    // Track analytics event
    final void logPlaylistOpened() {
        // Each smart type is reported with its own readable name. Any other smart type not listed
        // here logs nothing.
        if(playlistType.equals("smartPlaylist")) {
            switch (smartPlaylistType) {
                case MOST_PLAYED:
                    FirebaseAnalyticsLogger.getInstance().logPlaylistPlaying("Most Played");
                    break;

                case RECENTLY_ADDED:
                    FirebaseAnalyticsLogger.getInstance().logPlaylistPlaying("Recently Added");
                    break;

                case RECENTLY_PLAYED:
                    FirebaseAnalyticsLogger.getInstance().logPlaylistPlaying("Recently Played");
                    break;

                case PI_FAVOURITES:
                    FirebaseAnalyticsLogger.getInstance().logPlaylistPlaying("Favourites");
                    break;
            }
        } else if(playlistType.equals("userPlaylist")) {
            FirebaseAnalyticsLogger.getInstance().logPlaylistPlaying("User_Playlist");
        } else if(playlistType.equals("youtubePlaylist")) {
            FirebaseAnalyticsLogger.getInstance().logPlaylistPlaying("Youtube_Playlist");
        }
    }

    /**
     * Deletes the song from the dB
     * @param item Track to be removed
     */
    final void deleteTrackFromPlaylist(SongMetaData item) {
        // The playlist's own row id of the song, which removeSongFromPlaylist deletes by.
        String songId = ((best.mp3player.musicplayer.defaultmusicplayer.ads.AdIdProvider) item).getAdId();
        // Only user playlists set playlistManager and playlistId, so this deletion applies to
        // user-playlist songs. RemoveTrackCallback receives the result.
        playlistManager.removeSongFromPlaylist(playlistId, songId, new RemoveTrackCallback(this));
    }

    // Remove the song from list directly
    private void removeTrackFromList(int trackPosition) {
        LogHelper.logInfo(TAG, "removeTrackFromList() called with: position = [" + trackPosition + "]");
        // A negative position, such as RecyclerView's NO_POSITION (-1), is ignored.
        if(trackPosition < 0) {
            return;
        }

        SongMetaData item = (SongMetaData) tracks.get(trackPosition);
        // The item is pushed before it is taken out of tracks. pushRemovedTrack may commit an
        // older pending removal during this step.
        pushRemovedTrack(item);
        tracks.remove(trackPosition);

        // notifyItemRemoved animates just this row. updateTrackCountInfo then switches to the
        // empty state if this was the last song.
        trackAdapter.notifyItemRemoved(trackPosition);
        updateTrackCountInfo();
    }

    /**
     * Starts no playback itself. It wraps the id in a list so that markNewSongsPlayed can check
     * whether the song just started is one of the newly added ones.
     */
    final void playSingleSong(String songId) {
        List songIdList = new ArrayList<>();
        songIdList.add(songId);
        markNewSongsPlayed(songIdList);
    }

    /**
     * Undo Snackbar bar Handler
     */
    private void undoRemoveTrack() {
        // removedTracks holds at most one entry (see pushRemovedTrack), so index 0 is the song
        // named in the snackbar. For example, removing "Song A" at position 3 stores A with
        // removedPosition 3, and undo inserts A back at index 3.
        if(removedTracks.isEmpty()) {
            return;
        }
        SongMetaData removedTrack = (SongMetaData) removedTracks.get(0);
        tracks.add(removedPosition, removedTrack);
        removedTracks.remove(0);
        trackAdapter.notifyItemInserted(removedPosition);
        updateTrackCountInfo();
        // Re-run because undoing the only removed song turns an empty list back into a visible
        // one.
        updateTrackListVisibility();
        logUndoSongRemove();
    }

    // Log an event when a newly added song of the smart playlist is played
    final void markNewSongsPlayed(List songIdList) {
        // Only RECENTLY_ADDED smart playlists with a non-empty new-song list are checked. One
        // event is logged per call however many ids match. For example, if newSongIds is [s1, s2]
        // and the played list is [s9, s2], the loop stops at s2 and logs once.
        if(smartPlaylistType != null && smartPlaylistType == SmartPlaylistType.RECENTLY_ADDED && newSongIds != null
                && !newSongIds.isEmpty()) {
            boolean newSongPresent = false;
            for(String songId: (List<String>)songIdList) {
                if(newSongIds.contains(songId)) {
                    newSongPresent = true;
                    break;
                }
            }

            if(newSongPresent) {
                FirebaseAnalyticsLogger.getInstance().logEventName("Song_Playing_New_Music");
            }
        }
    }

    /**
     * Persist the sort settings of the current playlist
     */
    final void updatePlaylistDate() {
        // Long.parseLong needs a numeric playlistId. It is read from the intent only in
        // initForUserPlaylist, and the sort menu that leads here is prepared only for user
        // playlists.
        PlaylistSortPrefs.savePlaylistSort(Long.parseLong(playlistId));
    }

    /**
     * Enables the fast scroller
     */
    private void attachFastScroller() {
        // Puts back the scroll listener that detachFastScroller removes, so the handle follows the
        // list again.
        mFastScroller.setVisibility(View.VISIBLE);
        mRecyclerView.setOnScrollListener(mFastScroller.getOnScrollListener());
    }

    /**
     * update the fast scroller
     */
    private void updateFastScroller() {
        attachFastScroller();

        // Section titles appear only for user playlists sorted by Name, and the index is built for
        // the current direction. Any other sort, or any other playlist type, hides the indicator
        // and detaches it from the scroller.
        if(playlistType.equals("userPlaylist")) {
            if (PlayerSettings.sortParamForDefault.equals("Name")) {
                trackAdapter
                        .buildSectionIndex(PlayerSettings.sortOrderForDefault);
                mSectionTitleIndicator.setVisibility(View.VISIBLE);
                mFastScroller.setSectionIndicator(mSectionTitleIndicator);
            } else {
                mSectionTitleIndicator.setVisibility(View.INVISIBLE);
                mFastScroller.setSectionIndicator(null);
            }
        } else {
            mSectionTitleIndicator.setVisibility(View.INVISIBLE);
            mFastScroller.setSectionIndicator(null);
        }
    }

    // Track undo song remove analytics event
    private void logUndoSongRemove() {
        FirebaseAnalyticsLogger.getInstance().logEventName("Playlist_Undo_Song_Remove");
    }

    // Show / Hide the RecyclerView
    private void updateTrackListVisibility() {
        // A null or empty list goes to the empty state. Otherwise the list is shown, the error
        // stub is hidden, and the fast scroller is set up again.
        if(tracks == null || tracks.isEmpty()) {
            showEmptyState();
        } else {
            mNoSongsTextView.setVisibility(View.GONE);
            mErrorCaseViewStub.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            updateFastScroller();
        }
    }

    /**
     * Loads the Album Art
     */
    private void loadAlbumArt() {
        // A random track supplies the header art, so the image can change between reloads. With no
        // tracks the default drawable is set directly, without Glide.
        if(tracks != null && tracks.size() > 0) {
            try {
                Uri imageUri = getAlbumArtUri();
                if(imageUri != null) {
                    RequestBuilder bitmapRequest = Glide.with(this)
                            .asBitmap();
                    bitmapRequest.load(imageUri);
                    // The casts are needed because a raw RequestBuilder returns untyped builders.
                    // The image is cached as source data, falls back to music_default on error,
                    // and is sized to the square albumArtSize that setupViews computes.
                    bitmapRequest = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) bitmapRequest.diskCacheStrategy(DiskCacheStrategy.DATA))
                            .error(R.drawable.music_default))
                            .override((int) albumArtSize, (int) albumArtSize);
                    bitmapRequest = (RequestBuilder) bitmapRequest.centerCrop();

                    bitmapRequest.into(new PlaylistArtworkTarget(SongsUnderPlaylistActivity.this,
                            mActionBarImage));
                } else {
                    loadDefaultAlbumArt();
                }
            } catch (Exception e) {
                LogHelper.logError(TAG, "Exception occurred while executing setAlbumArt() ", e);
                CrashReporterHolder.INSTANCE.recordException(e);
            } catch (OutOfMemoryError e) {
                LogHelper.logError(TAG, "OutOfMemoryError occurred while executing setAlbumArt() ", e);
                CrashReporterHolder.INSTANCE.recordException(e);
            }
        } else {
            mActionBarImage.setImageResource(R.drawable.music_default);
        }
    }

    /**
     * handle the title gravity in case of rtl language
     */
    private void configureCollapsingTitle() {
        // Only right-to-left locales change the gravity. Left-to-right locales keep the layout's
        // default title placement.
        if(PiUtil.isRtlLocale()) {
            mCollapsingToolbar.setExpandedTitleGravity(Gravity.BOTTOM | Gravity.RIGHT);
            mCollapsingToolbar.setCollapsedTitleGravity(Gravity.RIGHT);
        }
    }

    // Updates the list on success
    final void onTracksLoaded(List loadedTracks) {
        // The adapter is fed first so that updateTrackListVisibility can build the section index
        // from the new items. The progress view is hidden only after the count and the art have
        // been updated.
        tracks = loadedTracks;

        trackAdapter.setItems(tracks);

        updateTrackListVisibility();
        updateTrackCountInfo();
        loadAlbumArt();
        hideProgress();

        // A null list is reported as 0 songs.
        AnalyticsTracker.getInstance().trackSongsUnderViewed(SongCategoryKeys.getPlaylistSongsKey(playlistType),
                playlistName, tracks == null ? 0 : tracks.size());
    }

    /**
     * Loads the default album art
     */
    private void loadDefaultAlbumArt() {
        // Skips the memory cache and uses SongsUnderPlaylistTarget, not the PlaylistArtworkTarget
        // used for real art. showErrorState and the no-URI case in loadAlbumArt use it.
        RequestBuilder bitmapRequest = Glide.with(this)
                .asBitmap()
                .load(R.drawable.music_default);
        bitmapRequest = (RequestBuilder) bitmapRequest.skipMemoryCache(true);
        bitmapRequest = (RequestBuilder) ((RequestBuilder) bitmapRequest.override((int)albumArtSize, (int)albumArtSize))
                .centerCrop();
        bitmapRequest.into(new SongsUnderPlaylistTarget(SongsUnderPlaylistActivity.this, mActionBarImage));
    }

    /**
     * Check and persist the song order if it is not set to custom
     * @param sortType sort type of the tracks
     */
    private void resetSongOrderIfNeeded(String sortType) {
        // Must run before currentSortType is overwritten, because it compares the old sort.
        // Switching from Custom to Name, for example, saves the custom order shown now before
        // loadTracks replaces the list with the name order.
        if (currentSortType.equals("Custom") && !sortType.equals("Custom")) {
            songOrderChanged = true;
            persistSongOrder();
        }
    }

    /**
     * Toggle the sort ascending status of current loaded tracks
     * @param sortAscendingItem Ascending Sort Menu Item
     */
    private void toggleSortDirection(MenuItem sortAscendingItem) {
        String newSortOrder;

        // The checked state flips: an item that was checked becomes DESC and unchecked, and an
        // unchecked one becomes ASC and checked.
        if (sortAscendingItem.isChecked()) {
            sortAscendingItem.setChecked(false);
            newSortOrder = "DESC";
        } else {
            sortAscendingItem.setChecked(true);
            newSortOrder = "ASC";
        }

        // Written to the shared static setting first so that updatePlaylistDate saves it for this
        // playlist and the reload uses it.
        PlayerSettings.sortOrderForDefault = newSortOrder;

        updatePlaylistDate();
        loadTracks(); // Reload
    }

    // Update the trackList info string
    final void updateTrackCountInfo() {
        // Shows the empty state and hides the info line. Returning here keeps the duration loop
        // off a null list.
        if(tracks == null || tracks.isEmpty()) {
            showEmptyState();
            mTrackListInfoText.setVisibility(View.GONE);
            return;
        }

        // The durations are summed in a long. For example, tracks of 180000, 240000 and 200000 ms
        // give 620000 ms, which is shown with the count 3 through songs_under_track_duration_info.
        long duration = 0;
        for(SongMetaData item: (List<SongMetaData>)tracks) {
            duration = duration + item.getDurationMs();
        }

        String finalInfo = getString(R.string.songs_under_track_duration_info,
                tracks.size(), MediaUtils.formatDuration(duration));
        mTrackListInfoText.setText(finalInfo);
        mTrackListInfoText.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the new sort criteria to the List item
     * @param sortMenuItem Sort Menu Item to be set
     * @param sortType Sort Type to be set
     */
    private void setSortType(MenuItem sortMenuItem, String sortType) {
        // The global sort key changes only when the item was not already checked. Picking the
        // current sort again still saves and reloads.
        if(! sortMenuItem.isChecked()) {
            sortMenuItem.setChecked(true);
            PlayerSettings.sortParamForDefault = sortType;
        }

        // Reset the song order if it was previously set to CUSTOM
        resetSongOrderIfNeeded(sortType);

        currentSortType = sortType;

        updatePlaylistDate();
        loadTracks(); // Reload
    }

    /**
     * Returns the item last deleted from the playlist
     * @return removed track
     */
    final SongMetaData popRemovedTrack() {
        // Takes the last element, which is the oldest removal because pushRemovedTrack inserts at
        // index 0. It returns null when nothing is pending, which ends the loop in
        // deleteRemovedTracks.
        SongMetaData lastItem = null;
        if(!removedTracks.isEmpty()) {
            int lastItemPosition = removedTracks.size() - 1;
            lastItem = (SongMetaData) removedTracks.get(lastItemPosition);
            removedTracks.remove(lastItemPosition);
        }
        return lastItem;
    }

    // Used to configure the Toolbar icon based on Theme
    private void configureToolbarIcon() {
        // Only the exact theme name "AppBaseTheme_Dark" gets the white arrow, and every other
        // theme gets the dark one. It needs the support action bar that setupToolbar installs just
        // before.
        if(PlayerSettings.getLastPath().equals("AppBaseTheme_Dark")) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back_white);
        } else {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_black_with_white_bg);
        }
    }

    // Action Mode - Delete songs confirmation callback
    final void showDeleteConfirmation(List songIdList, Map originalIndexMap) {
        // The map passed to DeleteSongsCallback links each song id to its item. The system consent
        // result for the delete comes back through onActivityResult with request code 42.
        new DeleteHelper(this).deleteWithConfirm("track", songIdList, getString(R.string.delete_songs_question),
                new DeleteSongsCallback(this, originalIndexMap));
    }

    /**
     * Initializes the Toolbar for the activity
     */
    private void setupToolbar() {
        // setSupportActionBar must come before the home-as-up call, because that call uses the
        // action bar it installs.
        setSupportActionBar(mToolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The name and typefaces go on the collapsing layout, not the Toolbar, because the
        // collapsing layout draws both the expanded and the collapsed title.
        mCollapsingToolbar.setTitle(playlistName);
        mCollapsingToolbar.setCollapsedTitleTextColor(MediaUtils.getThemeAttributeValue(this, android.R.attr.textColorPrimary));

        mCollapsingToolbar.setCollapsedTitleTypeface(titleTypeface);
        mCollapsingToolbar.setExpandedTitleTypeface(titleTypeface);
    }

    /**
     * Destroys the Banner Ad
     */
    private void destroyAdBanner() {
        // adBanner stays null when loadAds skips the banner, so it is destroyed only if one was
        // created.
        if(adBanner != null) {
            adBanner.destroy();
        }
    }

    /**
     * Show the Generic error
     */
    final void showGenericError() {
        // Builds "<sorry> <something_wrong_error>" with a space between and shows it in the error
        // view, which includes a retry button.
        StringBuilder errorMsg = new StringBuilder(getString(R.string.sorry));
        errorMsg.append(" ");
        errorMsg.append(getString(R.string.something_wrong_error));
        showErrorState(errorMsg.toString());
    }

    /**
     * SongsUnderPlaylist - Item menu Click listener
     * @param position position in the tracklist
     * @param menuId item id of the menu
     */
    final void onTrackMenuItemSelected(int position, int menuId) {
        // Ignores a null list, position -1, and positions past the end, which can come from a row
        // that has just been removed.
        if(tracks == null || position == -1 || position >= tracks.size()) {
            return;
        }

        // Get the respective Song info from the tracks list
        SongMetaData item = (SongMetaData)tracks.get(position);
        // getVideoId supplies the id for local and online items alike, and every action below uses
        // it.
        String songId = item.getVideoId();

        String sourceInfo = "local";
        // Online items are written to the cache before any action so that the id can be used after
        // this screen is gone. The source label becomes "youtube" for the analytics call.
        if(item instanceof YoutubeMetaData) {
            YoutubeMetaData ytSong = (YoutubeMetaData) item;
            sourceInfo = "youtube";
            cacheSongs(new SingleItemList(this, ytSong));
        }

        List songIdList = new SingleItemList2(this, songId);

        // Maps the song id to its item for DeleteSongsCallback, despite the name.
        Map originalIndexMap = new HashMap<>();
        originalIndexMap.put(songId, item);

        // Left empty for removing a song from the playlist and for a ringtone request on a song
        // that is not local, so those cases send no analytics.
        String trackingAction = "";
        switch (menuId) {
            case R.id.cnt_menu_play_next:
                ContextMenuUtil.runSongList(getApplicationContext(),
                        songIdList);
                trackingAction = "menu_play_next";
                break;

            case R.id.cnt_menu_add_queue:
                ContextMenuUtil.playSongIds(getApplicationContext(),
                        songIdList);
                trackingAction = "menu_add_to_queue";
                break;

            case R.id.cnt_mnu_edit:
                launchEditInfoActivity(songId);
                trackingAction = "menu_edit";
                break;

            case R.id.cnt_mnu_share:
                if(item instanceof YoutubeMetaData) {
                    // Online items share the video id, and local SongRecord items share their file
                    // path instead.
                    YoutubeUtil.shareYoutubeVideo(this, songId);
                } else if(item instanceof SongRecord) {
                    SongRecord songRecord = (SongRecord)item;
                    ArrayList genreIdList = new ArrayList();
                    genreIdList.add(songRecord.getPath());
                    ContextMenuUtil.shareSongNames(this, genreIdList);
                }
                trackingAction = "menu_share";
                break;

            case R.id.cnt_mnu_del_from_playlist:
                // Goes through the undo flow, so the song leaves the stored playlist only when the
                // removal is committed later.
                removeSongFromPlaylist(position);
                break;

            case R.id.cnt_menu_delete:
                showDeleteConfirmation(songIdList, originalIndexMap);
                trackingAction = "menu_delete";
                break;

            case R.id.cnt_menu_play:
                // Starts playback at index 0 of the single-song list.
                launchPlayActivity(songIdList, 0);
                trackingAction = "menu_play";
                break;

            case R.id.addToPlaylist:
                launchPlaylistSelectActivity(songIdList);
                trackingAction = "menu_add_to_playlist";
                break;

            case R.id.cnt_set_ringtone:
                if(item instanceof SongRecord) {
                    SongRecord localSong = (SongRecord) item;
                    MediaUtils.showSetRingtoneDialog(localSong, this);
                    trackingAction = "menu_setas_ringtone";
                }
                break;
        }

        // An analytics failure is caught and logged so that it can't break the menu action that
        // has already run.
        try {
            if (!TextUtils.isEmpty(trackingAction))
                AnalyticsTracker.getInstance().trackTrackCount(trackingAction,
                        SongCategoryKeys.getPlaylistSongsKey(playlistType), sourceInfo, 0);
        } catch (Exception e) {
            LogHelper.logError(TAG, "Exception occurred while sending custom event ");
        }
    }

    /**
     * show app init error
     */
    final void showInitError() {
        // Unlike showGenericError there is no space between the two strings. It uses a toast
        // because onCreate has already called finish.
        StringBuilder errorMsg = new StringBuilder(getString(R.string.sorry));
        errorMsg.append(getString(R.string.something_wrong_error));
        showToast(errorMsg.toString());
    }

    /**
     * check if any of the selected items are from youtube
     * @return true / false
     */
    final boolean hasYoutubeTrackSelected() {
        // Maps each selected adapter position back to tracks and skips -1 entries. It returns on
        // the first online item found.
        List selectedItems = trackAdapter.getSelectedPositions();
        for(int i = 0; i < selectedItems.size(); i++) {
            int position = (Integer) selectedItems.get(i);
            if(position != -1 && tracks.get(position) instanceof YoutubeMetaData) {
                return true;
            }
        }
        return false;
    }

    /**
     * Display error state to the user
     * @param infoMessage Custom error message
     */
    private void showErrorState(String infoMessage) {
        // Hides the list, the empty text, the progress view and the fast scroller, and sets the
        // default header art before inflating the stub.
        mNoSongsTextView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);

        hideProgress();
        detachFastScroller();

        loadDefaultAlbumArt();
        mErrorCaseViewStub.setVisibility(View.VISIBLE);

        TextView errorMsgText = (TextView) findViewById(R.id.tv_error_message);
        errorMsgText.setText(infoMessage);
        errorMsgText.setTypeface(errorTypeface);
        errorMsgText.setTextColor(ThemeColors.accentColor);

        Button errorActionBtn = (Button) findViewById(R.id.btn_error);
        // The retry button re-runs the loader for the current playlist type.
        errorActionBtn.setOnClickListener(v -> loadTracks());
    }

    /**
     * Used to obtain the Album Art of Playlist
     * @return Album Art Uri
     */
    private Uri getAlbumArtUri() {
        Uri imageUri = null;

        // Online playlists use the playlist's own image, so youtubePlaylistInfo must already be
        // set when their tracks arrive. resolveImageUrl adjusts that URL before it is parsed.
        if(playlistType.equalsIgnoreCase("youtubePlaylist")) {
            String imageUrl = youtubePlaylistInfo.getPlaylistImageUrl();
            imageUrl = YoutubeImageUtil.resolveImageUrl(getApplicationContext(), imageUrl);
            imageUri = Uri.parse(imageUrl);
        } else {
            // Get a random song's information from the tracks loaded
            int randomSongPosition = MediaUtils.randomIndex(tracks.size());

            // Precondition: tracks is not empty, which loadAlbumArt checks before calling.
            SongMetaData randomSong = (SongMetaData) tracks.get(randomSongPosition);
            if(randomSong instanceof SongRecord) {
                SongRecord localSong = (SongRecord) randomSong;
                String albumId = localSong.getAlbumId();
                imageUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), Long.parseLong(albumId));
            } else if(randomSong instanceof YoutubeMetaData) {
                YoutubeMetaData ytSong = (YoutubeMetaData) randomSong;
                String thumbnailUrl = YoutubeUtil.getThumbnailUrl(ytSong.getVideoId());
                imageUri = Uri.parse(thumbnailUrl);
            }
        }
        // Any other item type leaves this null, and loadAlbumArt then shows the default art.
        return imageUri;
    }

    /**
     * Returns the current tracks list from the PlaylistDetail
     * @return Complete list of the tracks
     */
    final List getTrackIds() {
        // Returns null, not an empty list, when nothing is loaded. Callers check for null or
        // handle it.
        if(tracks == null || tracks.isEmpty()) {
            return null;
        }

        // Returns an ArrayList, which launchPlaylistSelectActivity depends on when it casts the
        // list for the intent extra.
        List songIdList = new ArrayList<>();
        for(SongMetaData info : (List<SongMetaData>)tracks) {
            songIdList.add(info.getVideoId());
        }
        return songIdList;
    }

    // Shows the Progress View
    private void showProgress(String progressMsg) {
        // Hides the error stub so that a retry started from the error view shows only the progress
        // view.
        mErrorCaseViewStub.setVisibility(View.GONE);

        mProgressText.setText(progressMsg);
        mProgressBarView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the proper menu according to playlist type
     * @return menu id
     */
    private int getMenuResId() {
        // Returns -1 for any other type, a type that initFromIntent already rejects.
        int menuResId = -1;
        switch (playlistType) {
            case "userPlaylist":
                menuResId = R.menu.songs_under_playlist;
                break;

            case "smartPlaylist":
                menuResId = R.menu.menu_smart_playlist;
                break;

            case "youtubePlaylist":
                menuResId = R.menu.main_menu_youtube_playlist;
                break;
        }
        return menuResId;
    }

    // Show the no songs info Toast
    private void showNoSongsToast() {
        showToast(getString(R.string.no_songs_toast));
    }

    /**
     * Returns the ItemSwipe Mode based on playlist type. User Playlists are draggable, so a
     * custom song order can be applied; all other playlists use the simple mode.
     * @return mode corresponding to the activity
     */
    private ItemSwipeMode getAdapterMode() {
        switch (playlistType) {
            case "smartPlaylist":
                return ItemSwipeMode.SIMPLE;

            case "userPlaylist":
                return ItemSwipeMode.DRAGGABLE;

            case "youtubePlaylist":
                return ItemSwipeMode.SIMPLE;
        }
        return ItemSwipeMode.SIMPLE;
    }

    // show no songs view
    private void showEmptyState() {
        // Also turns off the fast scroller, because an empty list has nothing to scroll.
        mNoSongsTextView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mErrorCaseViewStub.setVisibility(View.GONE);
        detachFastScroller();
    }

    // detach the fast scroller
    private void detachFastScroller() {
        mFastScroller.setVisibility(View.INVISIBLE);
        mRecyclerView.setOnScrollListener(null);
    }

    private void showToast(String message) {
        // Cancels the previous toast so that a new message replaces it at once.
        if(toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        toast.show();
    }

    // Hide the progress view
    private void hideProgress() {
        mProgressBarView.setVisibility(View.GONE);
    }

    /**
     * Show the undo snack-bar
     * @param itemName song name to be displayed
     */
    private void showUndoSnackbar(String itemName) {
        // The playlist_song_removed string is used as a format pattern, and the song title fills
        // its placeholder.
        StringBuilder snackMsg = new StringBuilder(getString(R.string.playlist_song_removed));
        String finalMsg = String.format(snackMsg.toString(), itemName);

        // 0 is the long snackbar duration
        Snackbar mBar = Snackbar.make(mOuterWindow, finalMsg,
                0);
        // Undo puts back only the single pending song. An older removal has already been committed
        // by pushRemovedTrack.
        mBar.setAction(getString(R.string.undo), v -> undoRemoveTrack());

        undoSnackbar = mBar;
        // pushRemovedTrack removes this callback from the snackbar before it commits an older
        // removal.
        undoSnackbar.addCallback(snackbarCallback);
        undoSnackbar.show();
    }

    /**
     * Extract the information from Intents and validate them
     */
    private boolean initFromIntent() {
        /*
         * When launched from a home screen shortcut without a playlist type, the playlist is
         * treated as a user playlist for all the further operations
         */
        playlistName = getIntent().getStringExtra("playlist_name");

        // playlistType was read from the "playlistType" extra in onCreate. Only an empty type
        // combined with the shortcut action is replaced with "userPlaylist".
        if(TextUtils.isEmpty(playlistType) && ("best.mp3player.musicplayer.defaultmusicplayer.playlist.homescreen".equals(getIntent().getAction()))) {
            playlistType = "userPlaylist";
        }

        LogHelper.logInfo(TAG, "init() :: launched from homescreen shortcut : [" + "best.mp3player.musicplayer.defaultmusicplayer.playlist.homescreen".equals(getIntent().getAction()) + "]");

        // A missing type ends initialization after all extras have been logged, and onCreate then
        // finishes the activity.
        if(playlistType == null) {
            logIntentExtras();
            return false;
        }

        boolean intentCheckSuccess = false;
        // An unknown type leaves intentCheckSuccess false and fails like a type-specific check
        // that fails.
        switch (playlistType) {
            case "userPlaylist":
                intentCheckSuccess = initForUserPlaylist();
                break;

            case "smartPlaylist":
                intentCheckSuccess = initForSmartPlaylist();
                break;

            case "youtubePlaylist":
                intentCheckSuccess = initForYoutubePlaylist();
                break;
        }

        if(!intentCheckSuccess) {
            return false;
        }

        // Common intent initialization
        titleTypeface = TypefaceHelper.getInstance().getSemibold();
        errorTypeface = TypefaceHelper.getInstance().getRegular();

        // Registered only after validation succeeds. onDestroy removes the observer whether or not
        // it was added.
        DataObservable.getInstance().addObserver(this);

        // In case of Smart Playlist. We will be getting a list of newly added songs to device.
        if(getIntent().hasExtra("newSongIdList")) {
            newSongIds = getIntent().getStringArrayListExtra("newSongIdList");
            handleNewSongsIntent(getIntent());
        }
        return true;
    }

    // Shuffle Play the tracks list
    private void shufflePlay() {
        // Shuffle is requested through the TRUE flag and starts at a random index, for example
        // index 2 of 5 ids. That song is also passed to playSingleSong for the new-song analytics
        // check.
        List songIdList = getTrackIds();
        if(songIdList != null && !songIdList.isEmpty()) {
            // start playback in shuffle mode
            collectYoutubeSongs();
            int position = MediaUtils.randomIndex(songIdList.size());
            ContextMenuUtil.playSongsAt(this, songIdList, position,
                    Boolean.TRUE);
            playSingleSong((String) songIdList.get(position));
            logPlaylistOpened();
            AnalyticsTracker.getInstance().trackItemsEvent("fab_shuffle",
                    SongCategoryKeys.getPlaylistSongsKey(playlistType), songIdList.size());
        } else {
            // The same toast appears whether tracks is null or empty, because getTrackIds returns
            // null in both cases.
            showNoSongsToast();
        }
    }

    /**
     * Load the Banner Ad
     */
    private void loadAds() {
        // The banner loads only when PlayerSettings.isActive is false and currentIndex has reached
        // the configured banner start index.
        if(!PlayerSettings.isActive && PlayerSettings.currentIndex >=
                MyApplicationHelper.getInstance().getAdsConfig().getBannerStartIndex()) {
            HashMap placementIdMap = new HashMap<>();
            placementIdMap.put("FAN", "YOUR_FAN_PLACEMENT_ID");
            placementIdMap.put("Admob_adaptive_banner", "YOUR_ADMOB_ADAPTIVE_BANNER_UNIT_ID");
            placementIdMap.put("FAN_2", "YOUR_FAN_2_PLACEMENT_ID");
            placementIdMap.put("Admob", "YOUR_ADMOB_UNIT_ID");
            placementIdMap.put("Admob_high", "YOUR_ADMOB_HIGH_UNIT_ID");
            placementIdMap.put("Admob_old_banner", "YOUR_ADMOB_OLD_BANNER_UNIT_ID");

            // The map keys name the ad sources, and the configured priorities decide the order
            // they are tried.
            adBanner = new NativeBannerAdsHelper(this, placementIdMap,
                    MyApplicationHelper.getInstance().getAdsConfig().getBannerAdPriorities(), false, totalAdsHeight -> {
                // The reported ad height becomes the list's bottom padding, and the FAB sits 40 px
                // above it. For example, a height of 150 gives padding 150 and a FAB bottom margin
                // of 190.
                int bottomPadding = (int) totalAdsHeight;
                mRecyclerView.setPadding(0, 0, 0, bottomPadding);

                ((ViewGroup.MarginLayoutParams) mFab.getLayoutParams()).bottomMargin = bottomPadding + 40;
            });

            adBanner.startLoading();
        }
    }

    // Hide the ad container
    final void hideAdPlaceholder() {
        // Hides the container that holds the banner.
        findViewById(R.id.fl_ad_placeholder).setVisibility(View.GONE);
    }

    /**
     * Initialise the activity for smart playlists
     */
    private boolean initForSmartPlaylist() {
        smartPlaylistLoader = SmartPlaylistManager.getInstance(getApplicationContext());

        // A missing or unreadable type ends initialization with false.
        smartPlaylistType = (SmartPlaylistType)getIntent().getSerializableExtra("smartPlaylistType");
        LogHelper.logInfo(TAG, "initForSmartPlaylist() :: mSmartPlaylistType : [" + smartPlaylistType + "]");

        if(smartPlaylistType == null) {
            return false;
        }

        // The three history-based types share the stored track limit. Favourites keep -1, as the
        // field's comment describes.
        switch (smartPlaylistType) {
            case MOST_PLAYED:
            case RECENTLY_PLAYED:
            case RECENTLY_ADDED:
                smartPlaylistLimit = PreferenceStore2
                        .getInstance()
                        .getSmartPlaylistTracksLimit();
                break;

            case PI_FAVOURITES:
                smartPlaylistLimit = -1;
                break;
        }
        return true;
    }

    // Update the action mode as per list item selection
    final void onSelectionChanged(int position) {
        // The adapter toggles the position first, so the count below already includes this change.
        trackAdapter.toggleSelection(position);

        int selectedItemCount = trackAdapter.getSelectedItemCount();

        // Deselecting the last item ends action mode. Otherwise the title reads, for example, "3
        // <n_items_selected_toast>", and invalidate refreshes the action items for the new
        // selection.
        if(selectedItemCount == 0) {
            actionMode.finish();
        } else {
            String modeTitle = String.valueOf(selectedItemCount) + " " + getString(R.string.n_items_selected_toast);
            actionMode.setTitle(modeTitle);
            actionMode.invalidate();
        }
    }

    /**
     * Initialise the activity for user playlist
     */
    private boolean initForUserPlaylist() {
        // playlistManager is created only here, so the add, remove and reorder paths work only for
        // user playlists.
        playlistManager = PlaylistManager.getInstance(getApplicationContext());

        playlistId = getIntent().getStringExtra("playlist_id");

        LogHelper.logInfo(TAG, "initForUserPlaylist() :: mPlaylistId : [" + playlistId + "], mPlaylistName : [" + playlistName + "]");

        // Both the id and the name are required. A failure shows a short toast, reports a
        // PiException and ends initialization.
        if(TextUtils.isEmpty(playlistId) || TextUtils.isEmpty(playlistName)) {
            LogHelper.logWarn(TAG, "init() :: mPlaylistId : " + playlistId + ". mPlaylistName : " + playlistName +
                    ". Bailing out of activity.");
            Toast.makeText(this, getString(R.string.something_wrong_error) + ". Please restart the application",
                    Toast.LENGTH_SHORT).show();
            CrashReporterHolder.INSTANCE.recordException(new PiException(
                    "SongsUnderPlaylistActivity init() failed due to empty intents"));
            return false;
        }

        // Restores the sort saved for this playlist before the sort menu or any loading reads it.
        // parseLong requires a numeric id.
        PlaylistSortPrefs.restorePlaylistSort(Long.parseLong(playlistId));
        return true;
    }

    /**
     * Initialise the activity for youtube playlist
     */
    private boolean initForYoutubePlaylist() {
        onlinePlaylistUrl = getIntent().getStringExtra("onlinePlaylistUrl");

        // The URL is base64-encoded before it goes into the log.
        LogHelper.logInfo(TAG, "initForYoutubePlaylist() :: mSongsUnderPlaylistUrl : [" +
                PiUtil.base64Encode(onlinePlaylistUrl) + "]");

        // An empty URL fails validation before a loader is created.
        if(TextUtils.isEmpty(onlinePlaylistUrl)) {
            return false;
        }

        youtubePlaylistLoader = DiscoverManager.getInstance(getApplicationContext());
        return true;
    }

    // Setup the list view & associated views
    private void setupRecyclerView() {
        // Fixed size is set because the list fills its parent whatever its contents, and a linear
        // manager with the default animator drives the removal and insert animations.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(itemAnimator);

        ItemSwipeMode mode = getAdapterMode();
        RequestManager mRequestManager = Glide.with(this);
        trackAdapter = new PlaylistAdapter2(mRequestManager,
                this, mode);
        // adapterListener is attached for every playlist type. dragCallback is added below only
        // when rows can be dragged.
        trackAdapter.setMoveListener(adapterListener);
        trackAdapter.setPlaylistType(playlistType);
        mRecyclerView.setAdapter(trackAdapter);

        // The scroller is tied to the list from the start, and attachFastScroller and
        // detachFastScroller later switch its listener on and off.
        mFastScroller.setRecyclerView(mRecyclerView);
        mRecyclerView.setOnScrollListener(mFastScroller.getOnScrollListener());
        mFastScroller.setHandleColor(getResources()
                .getColor(R.color.color_accent));

        if(mode == ItemSwipeMode.DRAGGABLE) {
            setupDragAndDrop();

            trackAdapter.setPlaylistListener(dragCallback);
        }

        // Needs smartPlaylistType and newSongIds from initFromIntent, which is why onCreate runs
        // setupViews only after validation. The adapter receives the new ids only when some exist.
        if(smartPlaylistType == SmartPlaylistType.RECENTLY_ADDED) {
            if(newSongIds != null && !newSongIds.isEmpty()) {
                trackAdapter.setNewlyAddedSongIds(newSongIds);
            }
        }
    }

    // RecyclerView item Drag & Drop setup
    private void setupDragAndDrop() {
        // Attaches the drag helper to the list so rows in a user playlist can be moved into a
        // custom order.
        SimpleDragCallback itemDragCallback = new SimpleDragCallback(trackAdapter, true, false);
        itemTouchHelper = new ItemTouchHelper(itemDragCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * Performs Recycler view & associated views initial setup
     */
    private void setupViews() {
        setupRecyclerView();

        mTrackListInfoText.setTypeface(titleTypeface);
        mTrackListInfoText.setTextColor(Color.WHITE);

        int textColorPrimary = MediaUtils.getThemeAttributeValue(this, android.R.attr.textColorPrimary);
        mNoSongsTextView.setTextColor(textColorPrimary);

        mFab.setOnClickListener(view -> shufflePlay());

        // Tints the shared clock drawable with the theme's accent color.
        getResources().getDrawable(R.drawable.clock)
                .setColorFilter(ThemeColors.accentColor, PorterDuff.Mode.SRC_ATOP);

        mProgressText.setTypeface(errorTypeface);
        mProgressText.setTextColor(ThemeColors.accentColor);

        // Converts 256 dp to pixels for the Glide override size. For example, a density of 2.0
        // gives 512 px, and the float is truncated to an int where it is used.
        albumArtSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                256, getResources().getDisplayMetrics());
    }

    /**
     * Push the deleted song to removedTracks list
     * @param removedItemId Removed track
     */
    private void pushRemovedTrack(SongMetaData removedItemId) {
        // New removals go to index 0. If an older one is still pending, it is popped from the end
        // and written to the playlist at once, so at most one removal waits for undo.
        removedTracks.add(0, removedItemId);

        if(removedTracks.size() > 1) {
            SongMetaData deleteItem = popRemovedTrack();

            if(deleteItem != null) {
                // The old snackbar's callback is removed first so that its dismissal can't act on
                // the removal being committed here.
                if(undoSnackbar != null)
                    undoSnackbar.removeCallback(snackbarCallback);
                deleteTrackFromPlaylist(deleteItem);
            }
        }
    }

    /**
     * Check if the activity was launched from home screen Shortcut
     * @return true / false
     */
    private boolean isOpenedFromHomeScreenShortcut() {
        // A missing intent or action counts as a normal launch.
        if(getIntent() == null || getIntent().getAction() == null) {
            return false;
        }

        String action = getIntent().getAction();
        // Each call logs the analytics event. onCreate calls this method once per launch.
        if(!TextUtils.isEmpty(action) && action.equals("best.mp3player.musicplayer.defaultmusicplayer.playlist.homescreen")) {
            LogHelper.logInfo(TAG, "isOpenedFromHomeScreenShortcut() :: We have come to PlaylistUnder with Home screen shortcut");
            FirebaseAnalyticsLogger.getInstance().logEventName("Playlist_Home_Screen_Shortcut_used");
            return true;
        }
        return false;
    }

    /**
     * Launch Edit Song Info Screen for the given song.
     */
    private void launchEditInfoActivity(String songId) {

        LogHelper.logInfo(TAG, "launchEditInfoActivity() called with: songId = [" + songId + "]");
        // Does nothing for an empty id. After starting the editor it records this activity in
        // MediaUtils.currentActivity.
        if(!TextUtils.isEmpty(songId)) {
            Intent intent = new Intent(this, EditInfoActivity.class);
            intent.putExtra("editSongId", songId);
            startActivity(intent);
            MediaUtils.currentActivity = this;
        }
    }

    /**
     * Launch the player
     */
    private void launchPlayActivity(List songIdList, int position) {
        LogHelper.logInfo(TAG, "launchPlayActivity() called with: songIdList = [" + songIdList
                + "], playPosition = [" + position + "]");

        // Rejects an empty or null list and position -1 before playback starts.
        if(songIdList == null || songIdList.isEmpty() || position == -1) {
            return;
        }

        // The final flag comes from SongsUtil.isSongsFeatureEnabled. After playback starts, the
        // playlist-opened and new-song analytics are logged.
        ContextMenuUtil.playSongsAt(this, songIdList,
                position, SongsUtil.isSongsFeatureEnabled());
        logPlaylistOpened();
        markNewSongsPlayed(songIdList);
    }

    /**
     * Launch Playlist Choose Activity to add song to a playlist
     * @param songIdList Song Id list to be added to Playlist
     */
    private void launchPlaylistSelectActivity(List songIdList) {
        LogHelper.logInfo(TAG, "launchPlaylistSelectActivity() called with: songIdList = [" + songIdList + "]");
        if(songIdList == null || songIdList.isEmpty()) {
            return;
        }

        Intent intent = new Intent(this, PlayListSelectionTest.class);

        // The cast requires an ArrayList, which getTrackIds and the single-song lists passed in
        // here provide.
        intent.putStringArrayListExtra("selectedIdList", (ArrayList<String>) songIdList);
        startActivity(intent);
        // The chosen playlist may be this one, so onResume reloads the tracks when the user comes
        // back.
        shouldRefreshOnResume = true;
    }

    /**
     * Launch the search screen
     */
    private void launchSearchActivity() {
        LogHelper.logInfo(TAG, "launchSearchActivity() called");
        Intent intent = new Intent(this, MultiSourceSearchActivity.class);
        intent.putExtra("reason", "general");
        startActivity(intent);

        // Search can change the playlist, so onResume reloads when the user returns.
        shouldRefreshOnResume = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.logInfo(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // Only the track picker's successful result adds songs. Its count is then sent to
        // analytics under "track_selection".
        if(requestCode == SEARCH_REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<String> songIdList = data.getStringArrayListExtra("selectedTrackIdList");
            addSongsToPlaylist(songIdList);

            AnalyticsTracker.getInstance().trackTrackCount("menu_add_to_playlist",
                    "track_selection", "local", songIdList.size());
        } else if (requestCode == 42) {
            // Request code 42 carries the result of the delete confirmation flow started through
            // DeleteHelper.
            DeleteHelper.onActivityResult(requestCode, resultCode, data, this);
        }
    }

    @Override
    public void onBackPressed() {
        // finish and the slide-out animation run after the default back handling, mirroring the
        // slide-in set in onCreate.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_from_left,
                R.anim.slide_out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogHelper.logInfo(TAG, "onCreate() :: onCreate called with: savedInstanceState = [" + savedInstanceState + "]");

        // Views are bound right after the layout is set. Every step that follows relies on the
        // bound fields.
        setContentView(R.layout.activity_songs_under_playlist);
        getWindow().setBackgroundDrawable(null);
        ButterKnife.bind(this);

        overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);

        // init intent extras
        playlistType = getIntent().getStringExtra("playlistType");

        LogHelper.logInfo(TAG, "onCreate() :: mPlaylistType : [" + playlistType + "]");

        // When validation fails, the activity finishes and shows a toast before any views are set
        // up or loaders started.
        if(!initFromIntent()) {
            finish();
            showInitError();
            return;
        }

        // setupViews runs before setupToolbar and configureToolbarIcon, and the toolbar icon needs
        // the action bar that setupToolbar installs.
        setupViews();
        setupToolbar();
        configureToolbarIcon();
        configureCollapsingTitle();

        // Shortcut launches first check the permission, that the playlist still exists and that
        // the cache is ready. Other launches load straight away.
        if(isOpenedFromHomeScreenShortcut()) {
            loadAndShowTracks(playlistId, playlistName);
            new PiEventsHandler(getApplicationContext()).sendDauAggregationEvent();
        } else {
            loadTracks();
        }

        // The banner is requested last, after loading has started.
        loadAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int menuResId = getMenuResId();
        // getMenuResId chooses the menu for the current playlist type.
        getMenuInflater().inflate(menuResId, menu);
        // Icons for the light theme
        if((playlistType.equals("smartPlaylist")
                || (playlistType.equals("userPlaylist")))
                && PlayerSettings.getLastPath().equals("AppBaseTheme_Light")) {
            menu.findItem(R.id.action_search).setIcon(R.drawable.search_black_with_white_bg);
            if(playlistType.equals("userPlaylist")) {
                menu.findItem(R.id.action_add_songs_to_playlist).setIcon(R.drawable.music_plus_trans_white_bg);
            }

        }
        return true;
    }

    @Override
    protected void onDestroy() {
        LogHelper.logInfo(TAG, "onDestroy() called");

        // Pending writes run after super.onDestroy: the reordered list is saved first, and then
        // any removal still waiting for undo is committed.
        super.onDestroy();

        // Persist the custom song order
        persistSongOrder();

        destroyAdBanner();

        // Stop observing data changes
        DataObservable.getInstance().deleteObserver(this);

        // Releases the shared BillingManager together with this screen.
        BillingManager.release();

        // Delete the user removed songs finally.
        deleteRemovedTracks();

        // Cancel the pending Youtube request
        VolleyManager.getInstance(getApplicationContext()).cancelAll("Volley_YoutubePlaylist");
    }

    /**
     * Handle option menu item clicks
     * @param menuItem Overflow Menu Item
     * @return always true
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The superclass result is ignored, and every item, including unknown ids, returns true.
        super.onOptionsItemSelected(menuItem);
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.action_add_songs_to_playlist:
                launchTrackSelection();
                break;

            case R.id.action_search:
                launchSearchActivity();
                break;

            case R.id.cnt_mnu_add_shortcut:
                // The playlist id and name go into the home-screen shortcut. The shortcut later
                // comes back here with the homescreen action.
                PlaylistShortcutHelper.createShortcut(getApplicationContext(), String.valueOf(playlistId), playlistName);
                Map<String, String> map = new HashMap<>();
                String screen = SongsUnderPlaylistActivity.this.getLocalClassName();
                map.put("Activity",screen);
                FirebaseAnalyticsLogger.getInstance().logEventWithParams("OF_" + "Add Home Screen Shortcut",
                        map);
                break;

            case R.id.action_add_ytsongs_to_playlist:
                // With no tracks a toast is shown instead of an empty list being passed on.
                // Otherwise the online songs are cached before their ids are handed over.
                if(tracks == null || tracks.isEmpty()) {
                    showToast(getString(R.string.no_songs_to_add_to_playlist));
                } else {
                    collectYoutubeSongs();
                    launchPlaylistSelectActivity(getTrackIds());
                }
                break;

            case R.id.songs_under_sortby_title:
                setSortType(menuItem, "Name");
                break;

            case R.id.songs_under_sortby_default:
                setSortType(menuItem, "Default");
                break;

            case R.id.songs_under_sortby_duration:
                setSortType(menuItem, "Duration");
                break;

            case R.id.songs_under_sortby_custom:
                setSortType(menuItem, "Custom");
                break;

            case R.id.songs_under_sortby_ascending:
                toggleSortDirection(menuItem);
                break;
        }
        // Runs after every item, so the ascending item stays in step when the sort key changes to
        // or from Custom.
        updateAscendingMenuItem();
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // init sort menu check
        if(playlistType.equals("userPlaylist")) {
            // The sort checks are rebuilt each time the menu is prepared, so they reflect the
            // latest PlayerSettings values.
            initSortMenu(menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        LogHelper.logInfo(TAG, "onResume() called");
        super.onResume();

        // Reload when coming back from a screen that may have changed the playlist
        if (shouldRefreshOnResume) {
            shouldRefreshOnResume = false;
            loadTracks();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logs a screen view every time the activity becomes visible, including when the user
        // returns from other screens.
        FirebaseAnalyticsLogger.getInstance().logScreenView("SongsUnderPlaylistActivity");
    }

    @Override
    public void update(Observable observable, final Object obj) {
        // Observable delivers notifications on the thread that called notifyObservers. The reload
        // is therefore posted to the UI thread, which the view updates need.
        if(observable instanceof DataObservable) {
            runOnUiThread(new PlaylistRefreshRunnable(SongsUnderPlaylistActivity.this));
        }
    }
}
