/*
 * Shows the saved audiobook or podcast tracks in a list and runs the actions on them. onCreate
 * reads the content type. onViewCreated wires the RecyclerView, fast scroller and adapter and
 * registers for UpdateObservable notices. Each onStart reloads the tracks from DataLoaderFactory,
 * sorts them in place and scrolls to the last played audiobook. Taps play the list, long-presses
 * start multi-select, and the overflow popup and action mode call back into the package-level
 * actions with adapter positions. These positions index the shared tracks list, which refreshList
 * hands to the adapter after sorting, so both keep one order.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.AudioBookPodcastActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.EditInfoActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.TrackSelectionActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.adapters.PodcastAdapter;
import best.mp3player.musicplayer.defaultmusicplayer.ui.adapters.RowActionListener;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.DeleteHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.TrackIdStore;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.UpdateObservable;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ContextMenuUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.PiUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.HistorySong;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.AudioBookPodcastStore;
import best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial.VisitorAcceptor;
import best.mp3player.musicplayer.defaultmusicplayer.data.podcast.DataLoaderFactory;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

/**
 * Lists the tracks saved as audiobooks or as podcasts; the "fragmentName" argument decides which.
 */
public class PodcastGenericFragment extends androidx.fragment.app.Fragment implements Observer, RowActionListener {

    /**
     * Tag used for both the LogHelper calls and the plain Log.d in refreshList.
     */
    private static final String logTag = LogHelper.toLogTag("PodcastGenericFragment");
    @BindView(R.id.tv_no_data_found)
    TextView mNoDataFoundTextView;
    @BindView(R.id.rv_track_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.fast_scroller)
    VerticalRecyclerViewFastScroller mFastScroller;
    Toolbar toolbar;
    PodcastAdapter adapter;
    /**
     * Loaded items, sorted in place and passed to the adapter, so an adapter position is also an
     * index here; methods cast its elements to Song, HistorySong or VisitorAcceptor as each needs.
     */
    List tracks;
    /**
     * Every switch in this class handles only "audiobooks" and "podcasts"; any other value leaves
     * that switch's default in place (empty message, null text, zero count, no data).
     */
    String contentType;
    private Typeface typeface;
    private MultiSelectCallback actionModeCallback = new MultiSelectCallback(this);
    ActionMode actionMode;
    /**
     * Set true when the first long-press starts action mode; while it is true, overflow clicks
     * show no popup.
     */
    boolean actionModeActive;
    /**
     * Filled by loadSortKeys right before each sort; the SongComparator built next receives this
     * fragment.
     */
    String sortOrderKey, sortKey;

    /**
     * The content type travels in the arguments bundle under "fragmentName", which onCreate reads
     * back, so it is kept when the system recreates the fragment.
     */
    public static PodcastGenericFragment newInstance(String contentType) {
        PodcastGenericFragment fragment = new PodcastGenericFragment();
        Bundle arguments = new Bundle();
        arguments.putString("fragmentName", contentType);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The list is reloaded on every start, so changes made on other screens show up; loading
        // must come first because scrollToSavedTrack searches tracks.
        loadTracks();
        scrollToSavedTrack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views were bound in onCreateView, and the adapter made in setupViews exists before
        // onStart's loadTracks calls adapter.setItems.
        setupRecyclerView();
        setupViews();
    }

    @Override
    public void onRowClick(int position) {
        // While action mode is open, a tap changes the selection instead of starting playback.
        if (actionMode != null) {
            toggleSelection(position);
        } else {
            // The queue holds the ids in displayed order, so position picks the same track;
            // tapping the third row starts the full queue at index 2.
            ArrayList<String> queue = new ArrayList<>();
            for (Object track : tracks) {
                Song song = (Song) track;
                queue.add(song.getId());
            }
            ContextMenuUtil.playSongsAt(getActivity(), queue, position, Boolean.FALSE);
            AnalyticsTracker.getInstance().logEvent("audiobook_podcast", contentType);
        }
    }

    @Override
    public void onRowLongClick(int position) {
        if (actionMode == null) {
            // Only the first long-press opens action mode; later ones just toggle their row.
            actionMode = ((AppCompatActivity) getActivity())
                    .startSupportActionMode(actionModeCallback);
            actionModeActive = true;
        }
        toggleSelection(position);
    }

    @Override
    public void onOverflowClick(View itemView, final int position) {
        if (!actionModeActive) {
            PopupMenu popup = new PopupMenu(getContext(), itemView);
            popup.inflate(R.menu.audiobook_podcast_overflow_menu);
            // The listener keeps the row position so the chosen menu item acts on that track.
            popup.setOnMenuItemClickListener(new PopupItemClickListener(this, position));
            popup.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.logInfo(logTag, "onActivityResult --> (" + requestCode + "," + resultCode + "," + data);
        // Only the 301 request launched by openTrackSelection, with an OK result, adds tracks; the
        // ids come from the "selectedTrackIdList" extra.
        if (requestCode == 301 && resultCode == Activity.RESULT_OK) {
            addSelectedTracks(data.getStringArrayListExtra("selectedTrackIdList"));
            // The tracks are already added, so a failing analytics call is only reported and
            // logged.
            try {
                FirebaseAnalyticsLogger.getInstance().logEvent(contentType + "_added");
            } catch (Exception e) {
                CrashReporterHolder.ErrorReporter.logException(e);
                LogHelper.logWarn(logTag, e, "onActivityResult --> Exception is " + e);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            contentType = getArguments().getString("fragmentName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_podcast_generic, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observer registration made in setupViews.
        UpdateObservable.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Notices from other observables are ignored; the adapter update is posted to the UI
        // thread whatever thread sent the notice.
        if (observable instanceof UpdateObservable) {
            getActivity().runOnUiThread(new AdapterUpdateRunnable(this));
        }
    }

    /**
     * Re-sorts and redisplays the current tracks without reading storage again.
     */
    public void refresh() {
        refreshList();
    }

    /**
     * A positive count is treated as success: adding 3 podcasts formats the added text with 3 and
     * "Podcast"; zero or less shows the generic error toast.
     */
    private void showAddedToast(int trackVal) {
        String format = null;
        String itemCaptionVal = "";
        switch (contentType) {
            case "audiobooks":
                itemCaptionVal = "AudioBook";
                break;
            case "podcasts":
                itemCaptionVal = "Podcast";
                break;
        }
        if (trackVal > 0) {
            format = String.format(
                    getString(R.string.audiobook_podcast_added_text),
                    trackVal, itemCaptionVal);
            Toast.makeText(getContext(), format, Toast.LENGTH_LONG).show();
        } else {
            String msg = getString(R.string.sorry) + " " + getString(R.string.something_wrong_error);
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike the added toast, this one is shown even when the count is zero.
     */
    private void showRemovedToast(int trackVal) {
        String format = null;
        String itemCaptionVal = "";
        switch (contentType) {
            case "audiobooks":
                itemCaptionVal = "AudioBook";
                break;
            case "podcasts":
                itemCaptionVal = "Podcast";
                break;
        }
        format = String.format(
                getString(R.string.audiobook_podcast_removed_text),
                trackVal, itemCaptionVal);
        Toast.makeText(getContext(), format, Toast.LENGTH_LONG).show();
    }

    /**
     * Sorts the given list in place and returns the same list; null or empty input comes back
     * untouched and no sort keys are loaded.
     */
    private List sortTracks(List tracks) {
        if (tracks != null && !tracks.isEmpty()) {
            loadSortKeys();
            Collections.sort(tracks,
                    new SongComparator(this));
        }
        return tracks;
    }

    /**
     * Deselecting the last selected row closes action mode; otherwise the title shows the count,
     * e.g. "2 " plus the selected text, and invalidate refreshes the action menu.
     */
    private void toggleSelection(int position) {
        adapter.toggleSelection(position);
        int count = adapter.getSelectedItemCount();
        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count) + " " + getString(R.string.n_items_selected_toast));
            actionMode.invalidate();
        }
    }

    /**
     * The two content types read different PlayerSettings pairs, so changing either pair elsewhere
     * changes the order on the matching list.
     */
    private void loadSortKeys() {
        switch (contentType) {
            case "audiobooks":
                sortKey = PlayerSettings.sortParamForSearch;
                sortOrderKey = PlayerSettings.sortOrderForSearch;
                break;
            case "podcasts":
                sortKey = PlayerSettings.sortParamForQueue;
                sortOrderKey = PlayerSettings.sortOrderForQueue;
                break;
        }
    }

    /**
     * Nothing is removed here; the positions go to DeleteConfirmListener and are acted on only
     * when the user confirms.
     */
    final void confirmRemoveTracks(final List positionList) {
        String msg = "";
        switch (contentType) {
            case "audiobooks":
                msg = getString(R.string.remove_track_audiobook_question);
                break;
            case "podcasts":
                msg = getString(R.string.remove_track_podcast_question);
                break;
        }
        // 3 selects the warning style of the dialog
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext(), 3);
        sweetAlertDialog.setTitleText(getString(R.string.confirm_text));
        sweetAlertDialog.setContentText(msg);
        sweetAlertDialog.setConfirmText(getString(R.string.ok_capital_text));
        sweetAlertDialog.setConfirmClickListener(new DeleteConfirmListener(this, positionList));
        sweetAlertDialog.setCancelText(getString(R.string.cancel_text));
        sweetAlertDialog.show();
    }

    /**
     * Collects the track ids and maps each id to its track object; DeleteHelper asks for
     * confirmation and DeleteCallback gets the map to find the track behind each id. A position
     * repeated in the list adds its id twice, but the map keeps one entry.
     */
    final void deleteTracks(List positions) {
        String msg = "";
        switch (contentType) {
            case "audiobooks":
                msg = getString(R.string.delete_track_audiobook_question);
                break;
            case "podcasts":
                msg = getString(R.string.delete_track_podcast_question);
                break;
        }
        ArrayList<String> displayNamesList = new ArrayList<>();
        Map<String, VisitorAcceptor> displayNameTrackMap = new HashMap<>();
        // The positions list is cast unchecked to Integer elements; each value must be a valid
        // index into tracks.
        for (int pos : (List<Integer>) positions) {
            VisitorAcceptor track = (VisitorAcceptor) tracks.get(pos);
            Song song = (Song) track;
            displayNamesList.add(song.getId());
            displayNameTrackMap.put(song.getId(), track);
        }
        new DeleteHelper(getActivity())
                .deleteWithConfirm("track", displayNamesList, msg,
                        new DeleteCallback(this, displayNameTrackMap));
    }

    /**
     * The edit screen gets only the track id under "editSongId"; MediaUtils.currentActivity is set
     * after the launch.
     */
    final void openEditInfo(int position) {
        Intent intent = new Intent(getActivity(), EditInfoActivity.class);
        HistorySong track = (HistorySong) tracks.get(position);
        intent.putExtra("editSongId", track.getId());
        getActivity().startActivity(intent); //Start Edit Song Activity
        MediaUtils.currentActivity = getActivity();
    }

    /**
     * Joins the two TrackIdStore id sets into one list for the selection screen to leave out; a
     * null set is skipped and an id in both sets appears twice.
     */
    private ArrayList collectIgnoredTrackIds() {
        Set<String> bookMarkData = TrackIdStore.getInstance().getIds();
        Set<String> podcastMarkData = TrackIdStore.getInstance().getBlockedIds();
        ArrayList<String> filterItemsId = new ArrayList<String>();
        if (bookMarkData != null) {
            filterItemsId.addAll(bookMarkData);
        }
        if (podcastMarkData != null) {
            filterItemsId.addAll(podcastMarkData);
        }
        return filterItemsId;
    }

    /**
     * Returns null for a content type other than the two handled.
     */
    private String getNoDataMessage() {
        String strMessage = null;
        switch (contentType) {
            case "audiobooks":
                strMessage = getString(R.string.no_audiobook_added);
                break;
            case "podcasts":
                strMessage = getString(R.string.no_podcast_added);
                break;
        }
        return strMessage;
    }

    private String getAddConfirmationMessage() {
        String strMessage = null;
        switch (contentType) {
            case "audiobooks":
                strMessage = getString(R.string.confirm_add_to_audiobook);
                break;
            case "podcasts":
                strMessage = getString(R.string.confirm_add_to_podcast);
                break;
        }
        return strMessage;
    }

    /**
     * Hides the fast scroller and detaches its scroll listener; showTrackList undoes both.
     */
    private void hideTrackList() {
        mFastScroller.setVisibility(View.INVISIBLE);
        mRecyclerView.setOnScrollListener(null);
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mFastScroller.setRecyclerView(mRecyclerView);
        // The fast scroller's listener keeps its handle in step with the list while scrolling.
        mRecyclerView.setOnScrollListener(mFastScroller.getOnScrollListener());
        mFastScroller.setHandleColor(ThemeColors.accentColor);
    }

    private void setupViews() {
        UpdateObservable.getInstance().addObserver(this);
        toolbar = ((AudioBookPodcastActivity) getActivity()).getToolbar();
        mNoDataFoundTextView.setText(getNoDataMessage());
        mNoDataFoundTextView.setTextColor(ThemeColors.textColor);
        adapter = new PodcastAdapter(getContext(), contentType);
        adapter.setListener(this);
        mRecyclerView.setAdapter(adapter);
        typeface = TypefaceHelper.getInstance().getRegular();
        mNoDataFoundTextView.setTypeface(typeface);
    }

    /**
     * Fetches the stored items for the current content type, puts them into tracks, and
     * refreshList sorts and shows them; a null or empty result leaves tracks empty, so the empty
     * state is shown.
     */
    private void loadTracks() {
        List dataList = null;
        DataLoaderFactory dataLoaderFactory = new DataLoaderFactory(getContext());
        switch (contentType) {
            case "audiobooks":
                dataList = dataLoaderFactory.getData("audiobooks");
                break;
            case "podcasts":
                dataList = dataLoaderFactory.getData("podcasts");
                break;
        }
        // The list object is created on the first load and cleared on later loads, so tracks keeps
        // pointing to the same list the adapter was given.
        if (tracks == null) {
            tracks = new ArrayList();
        } else {
            tracks.clear();
        }
        if (dataList != null && dataList.size() > 0) {
            tracks.addAll(dataList);
        }
        refreshList();
    }

    /**
     * Ids are passed in the order of the selected positions, not the displayed order.
     */
    final void addToPlayNext(List positions) {
        ArrayList<String> displayNamesList = new ArrayList<>();
        for (int pos : (List<Integer>) positions) {
            HistorySong track = (HistorySong) tracks.get(pos);
            displayNamesList.add(track.getId());
        }
        ContextMenuUtil.runSongList(PiUtil.getAppContext(getActivity()), displayNamesList);
    }

    final void addToQueue(List positions) {
        ArrayList<String> displayNamesList = new ArrayList<>();
        for (int pos : (List<Integer>) positions) {
            HistorySong track = (HistorySong) tracks.get(pos);
            displayNamesList.add(track.getId());
        }
        ContextMenuUtil
                .playSongIds(PiUtil.getAppContext(getActivity()), displayNamesList);
    }

    /**
     * The store returns how many tracks it added; that count drives the toast, and the full reload
     * then shows the new tracks in sorted order.
     */
    public void addSelectedTracks(List ids) {
        AudioBookPodcastStore audioBookPodcastStore = AudioBookPodcastStore.getInstance(getContext());
        int trackLen = 0;
        switch (contentType) {
            case "audiobooks":
                trackLen = audioBookPodcastStore.addToAudioBook(ids);
                break;
            case "podcasts":
                trackLen = audioBookPodcastStore.addToPodcast(ids);
                break;
        }
        showAddedToast(trackLen);
        loadTracks();
    }

    final void removeTracks(List positions) {
        AudioBookPodcastStore audioBookPodcastStore = AudioBookPodcastStore.getInstance(getContext());
        // Track objects are taken before any removal, because removing items shifts the positions
        // that follow.
        List selectedTracks = new ArrayList();
        for (int pos : (List<Integer>) positions) {
            Object track = tracks.get(pos);
            selectedTracks.add(track);
        }
        List removedTracks = null;
        switch (contentType) {
            case "audiobooks":
                removedTracks = audioBookPodcastStore.removeFromAudioBook(selectedTracks);
                break;
            case "podcasts":
                removedTracks = audioBookPodcastStore.removeFromPodcast(selectedTracks);
                break;
        }
        // Each removed track is found by indexOf just before it is removed. With positions 1 and
        // 3, removing item 1 moves the old item 3 to index 2, and indexOf returns 2 for the
        // adapter notice.
        for (Object s : removedTracks) {
            int index = tracks.indexOf(s);
            tracks.remove(s);
            adapter.notifyItemRemoved(index);
        }
        showRemovedToast(removedTracks.size());
        // Removing the last row switches to the empty state, since refreshList is not called here.
        if (tracks.isEmpty()) {
            showEmptyState();
        }
    }

    /**
     * Loads the last played audiobook id into PlayerSettings and searches tracks for it; that same
     * id is used whichever content type is shown, and when no track matches the list stays where
     * it is.
     */
    private void scrollToSavedTrack() {
        PreferenceStore2.getInstance().loadLastPlayedAudiobookId();
        if (!TextUtils.isEmpty(PlayerSettings.lastPlayedAudiobookId)) {
            int position = -1;
            for (int i = 0; i < tracks.size(); i++) {
                HistorySong track = (HistorySong) tracks.get(i);
                if (track.getId().equals(PlayerSettings.lastPlayedAudiobookId)) {
                    position = i;
                    break;
                }
            }
            if (position != -1)
                mRecyclerView.scrollToPosition(position);
        }
    }

    /**
     * The sorted list is stored back into tracks before it goes to the adapter, so positions and
     * indices keep matching.
     */
    private void refreshList() {
        Log.d(logTag, "setListData: mTrackList size" + tracks.size());
        List trackList = null;
        if (tracks != null && !tracks.isEmpty()) {
            trackList = sortTracks(tracks);
            tracks = trackList;
            adapter.setItems(tracks);
            showRecyclerView();
        } else {
            showEmptyState();
        }
    }

    /**
     * Shares the file paths of the tracks, not their ids, despite the variable name.
     */
    final void shareTracks(List positions) {
        ArrayList<String> trackIds = new ArrayList<>();
        for (int pos : (List<Integer>) positions) {
            HistorySong track = (HistorySong) tracks.get(pos);
            trackIds.add(track.getPath());
        }
        ContextMenuUtil
                .shareSongNames(getActivity(), trackIds);
    }

    private void showTrackList() {
        mFastScroller.setVisibility(View.VISIBLE);
        mRecyclerView.setOnScrollListener(mFastScroller.getOnScrollListener());
    }

    /**
     * Shows the list and the fast scroller, then hides the empty-state text.
     */
    private void showRecyclerView() {
        mNoDataFoundTextView.setVisibility(View.INVISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        showTrackList();
    }

    /**
     * Reverse of showRecyclerView: the empty-state text shows and the fast scroller is hidden and
     * detached.
     */
    final void showEmptyState() {
        mRecyclerView.setVisibility(View.INVISIBLE);
        mNoDataFoundTextView.setVisibility(View.VISIBLE);
        hideTrackList();
    }

    /**
     * 301 must match the check in onActivityResult. The transition is set right after launching so that it
     * applies to the opened screen.
     */
    public void openTrackSelection() {
        Intent addContentIntent = new Intent(getContext(), TrackSelectionActivity.class);
        // The confirmation text and the list of ids to leave out depend on the current content
        // type.
        addContentIntent.putExtra("addTracksConfirmationMsg", getAddConfirmationMessage());
        addContentIntent.putExtra("trackIdListToIgnore", collectIgnoredTrackIds());
        startActivityForResult(addContentIntent,
                301);

        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }
}
