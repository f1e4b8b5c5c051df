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
import best.mp3player.musicplayer.defaultmusicplayer.core.analytics.BookMarkStore;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.DeleteHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.UpdateObservable;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.core.contextmenu.AppUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ContextMenuUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.contextmenu.Session;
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
public class PodcastGenericFragment extends androidx.fragment.app.l implements Observer, RowActionListener {

    private static final String logTag = LogHelper.makeLogTag("PodcastGenericFragment");
    @BindView(R.id.tv_no_data_found)
    TextView mNoDataFoundTextView;
    @BindView(R.id.rv_track_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.fast_scroller)
    VerticalRecyclerViewFastScroller mFastScroller;
    Toolbar toolbar;
    PodcastAdapter adapter;
    /**
     * Raw list whose entries are cast to Song, HistorySong and VisitorAcceptor in different
     * methods, so every loaded item must be all three. Positions from the adapter index straight
     * into it.
     */
    List tracks;
    String contentType;
    private Typeface typeface;
    private MultiSelectCallback actionModeCallback = new MultiSelectCallback(this);
    c.a.o.c_2 actionMode;
    /**
     * Set when selection mode starts. onOverflowClick checks this flag, while click handling
     * checks actionMode itself.
     */
    boolean actionModeActive;
    /**
     * Filled by loadSortKeys from PlayerSettings according to contentType; both stay null until
     * the first sort.
     */
    String sortOrderKey, sortKey;

    /**
     * contentType should be "audiobooks" or "podcasts". Any other value leaves messages null and
     * captions empty, and a null value makes every switch on it throw.
     */
    public static PodcastGenericFragment newInstance(String contentType) {
        PodcastGenericFragment fragment = new PodcastGenericFragment();
        Bundle arguments = new Bundle();
        arguments.putString("fragmentName", contentType);
        fragment.x1(arguments);
        return fragment;
    }

    /**
     * loadTracks must come first because scrollToSavedTrack searches the freshly loaded list. Both
     * rely on the adapter created in setupViews.
     */
    @Override
    public void N0() {
        super.N0();
        loadTracks();
        scrollToSavedTrack();
    }

    /**
     * The layout manager and fast scroller are set up before setupViews attaches the adapter.
     */
    @Override
    public void P0(View view, Bundle savedInstanceState) {
        super.P0(view, savedInstanceState);
        setupRecyclerView();
        setupViews();
    }

    /**
     * While selecting, a tap toggles the row. Otherwise the whole list becomes the queue in its
     * displayed, sorted order, so position still points at the tapped track.
     */
    @Override
    public void onItemClick(int position) {
        if (actionMode != null) {
            toggleSelection(position);
        } else {
            ArrayList<String> queue = new ArrayList<>();
            for (Object track : tracks) {
                Song song = (Song) track;
                queue.add(song.getId());
            }
            ContextMenuUtil.PlaybackQueue.playTracks(s(), queue, position, Boolean.FALSE);
            AnalyticsTracker.getInstance().logEvent("audiobook_podcast", contentType);
        }
    }

    /**
     * Selection mode is started only once; later long presses just toggle rows.
     */
    @Override
    public void onItemLongClick(int position) {
        if (actionMode == null) {
            actionMode = ((androidx.appcompat.app.u) s())
                    .L(actionModeCallback);
            actionModeActive = true;
        }
        toggleSelection(position);
    }

    /**
     * Row menus are suppressed while selection mode is active.
     */
    @Override
    public void onOverflowClick(View itemView, final int position) {
        if (!actionModeActive) {
            PopupMenu popup = new PopupMenu(z(), itemView);
            popup.inflate(R.menu.audiobook_podcast_overflow_menu);
            popup.setOnMenuItemClickListener(new PopupItemClickListener(this, position));
            popup.show();
        }
    }

    /**
     * 301 is the request code sent by openTrackSelection. Tracks are added before the analytics
     * call, so an analytics failure is logged without undoing the addition.
     */
    @Override
    public void j0(int requestCode, int resultCode, Intent data) {
        super.j0(requestCode, resultCode, data);
        LogHelper.logInfo(logTag, "onActivityResult --> (" + requestCode + "," + resultCode + "," + data);
        if (requestCode == 301 && resultCode == Activity.RESULT_OK) {
            addSelectedTracks(data.getStringArrayListExtra("selectedTrackIdList"));
            try {
                FirebaseAnalyticsLogger.getInstance().logEvent(contentType + "_added");
            } catch (Exception e) {
                CrashReporterHolder.ErrorReporter.logException(e);
                LogHelper.logWarn(logTag, e, "onActivityResult --> Exception is " + e);
            }
        }
    }

    /**
     * Reads the type stored by newInstance; without arguments contentType stays null.
     */
    @Override
    public void o0(Bundle savedInstanceState) {
        super.o0(savedInstanceState);
        if (x() != null) {
            contentType = x().getString("fragmentName");
        }
    }

    @Override
    public View s0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_podcast_generic, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Removes the observer registered in setupViews so later updates no longer reach this
     * fragment.
     */
    @Override
    public void t0() {
        super.t0();
        UpdateObservable.getInstance().deleteObserver(this);
    }

    /**
     * java.util.Observable notifies on the thread that made the change, so the adapter update is
     * posted to the UI thread.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof UpdateObservable) {
            s().runOnUiThread(new AdapterUpdateRunnable(this));
        }
    }

    public void refresh() {
        refreshList();
    }

    /**
     * trackVal is the count the store reports as added; zero or less shows a generic error
     * instead. For example, 3 and "Podcast" fill the added-text format.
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
                    S(R.string.audiobook_podcast_added_text),
                    trackVal, itemCaptionVal);
            Toast.makeText(z(), format, Toast.LENGTH_LONG).show();
        } else {
            String msg = S(R.string.sorry) + " " + S(R.string.something_wrong_error);
            Toast.makeText(z(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike the added toast, a count of zero is still reported with the removed-text format.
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
                S(R.string.audiobook_podcast_removed_text),
                trackVal, itemCaptionVal);
        Toast.makeText(z(), format, Toast.LENGTH_LONG).show();
    }

    /**
     * Sorts in place and returns the same list. Null or empty input is returned untouched, without
     * reading the sort keys.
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
     * Clearing the last selection ends selection mode. Otherwise the title shows the count, e.g.
     * "2 " followed by the selected-items text.
     */
    private void toggleSelection(int position) {
        adapter.toggleSelection(position);
        int count = adapter.getSelectedItemCount();
        if (count == 0) {
            actionMode.c();
        } else {
            actionMode.r(String.valueOf(count) + " " + S(R.string.n_items_selected_toast));
            actionMode.k();
        }
    }

    /**
     * Audiobooks use the search sort settings and podcasts the queue sort settings. An unknown
     * type keeps the previous keys.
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
     * Nothing is removed until the dialog is confirmed, so positionList must still match tracks at
     * that time.
     */
    final void confirmRemoveTracks(final List positionList) {
        String msg = "";
        switch (contentType) {
            case "audiobooks":
                msg = S(R.string.remove_track_audiobook_question);
                break;
            case "podcasts":
                msg = S(R.string.remove_track_podcast_question);
                break;
        }
        // 3 selects the warning style of the dialog
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(z(), 3);
        sweetAlertDialog.u(S(R.string.confirm_text));
        sweetAlertDialog.q(msg);
        sweetAlertDialog.p(S(R.string.ok_capital_text));
        sweetAlertDialog.o(new DeleteConfirmListener(this, positionList));
        sweetAlertDialog.n(S(R.string.cancel_text));
        sweetAlertDialog.show();
    }

    /**
     * Despite its name, displayNamesList holds track ids. The map is keyed by id, so duplicate ids
     * keep one map entry while the list keeps both.
     */
    final void deleteTracks(List positions) {
        String msg = "";
        switch (contentType) {
            case "audiobooks":
                msg = S(R.string.delete_track_audiobook_question);
                break;
            case "podcasts":
                msg = S(R.string.delete_track_podcast_question);
                break;
        }
        ArrayList<String> displayNamesList = new ArrayList<>();
        Map<String, VisitorAcceptor> displayNameTrackMap = new HashMap<>();
        for (int pos : (List<Integer>) positions) {
            VisitorAcceptor track = (VisitorAcceptor) tracks.get(pos);
            Song song = (Song) track;
            displayNamesList.add(song.getId());
            displayNameTrackMap.put(song.getId(), track);
        }
        new DeleteHelper(s())
                .confirmDelete("track", displayNamesList, msg,
                        new DeleteCallback(this, displayNameTrackMap));
    }

    /**
     * The entry must be a HistorySong, and only its id is passed to the editor.
     */
    final void openEditInfo(int position) {
        Intent intent = new Intent(s(), EditInfoActivity.class);
        HistorySong track = (HistorySong) tracks.get(position);
        intent.putExtra("editSongId", track.getId());
        s().startActivity(intent); //Start Edit Song Activity
        AppUtils.currentActivity = s();
    }

    /**
     * Ids from both lists are excluded, so a track already saved as either kind cannot be picked
     * again for either. A track in both lists appears twice.
     */
    private ArrayList collectIgnoredTrackIds() {
        Set<String> bookMarkData = BookMarkStore.getInstance().getAudiobookIds();
        Set<String> podcastMarkData = BookMarkStore.getInstance().getPodcastIds();
        ArrayList<String> filterItemsId = new ArrayList<String>();
        if (bookMarkData != null) {
            filterItemsId.addAll(bookMarkData);
        }
        if (podcastMarkData != null) {
            filterItemsId.addAll(podcastMarkData);
        }
        return filterItemsId;
    }

    private String getNoDataMessage() {
        String strMessage = null;
        switch (contentType) {
            case "audiobooks":
                strMessage = S(R.string.no_audiobook_added);
                break;
            case "podcasts":
                strMessage = S(R.string.no_podcast_added);
                break;
        }
        return strMessage;
    }

    private String getAddConfirmationMessage() {
        String strMessage = null;
        switch (contentType) {
            case "audiobooks":
                strMessage = S(R.string.confirm_add_to_audiobook);
                break;
            case "podcasts":
                strMessage = S(R.string.confirm_add_to_podcast);
                break;
        }
        return strMessage;
    }

    /**
     * Detaching the scroll listener stops the hidden fast scroller from following the list;
     * showTrackList reattaches it.
     */
    private void hideTrackList() {
        mFastScroller.setVisibility(View.INVISIBLE);
        mRecyclerView.setOnScrollListener(null);
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(z()));
        mFastScroller.setRecyclerView(mRecyclerView);
        mRecyclerView.setOnScrollListener(mFastScroller.getOnScrollListener());
        mFastScroller.setHandleColor(ThemeColors.accentColor);
    }

    private void setupViews() {
        UpdateObservable.getInstance().addObserver(this);
        toolbar = ((AudioBookPodcastActivity) s()).getToolbar();
        mNoDataFoundTextView.setText(getNoDataMessage());
        mNoDataFoundTextView.setTextColor(ThemeColors.textColor);
        adapter = new PodcastAdapter(z(), contentType);
        adapter.setRowActionListener(this);
        mRecyclerView.setAdapter(adapter);
        typeface = TypefaceHelper.getInstance().getRegular();
        mNoDataFoundTextView.setTypeface(typeface);
    }

    /**
     * The existing list is cleared in place. Null or empty data leaves it empty, and refreshList
     * then shows the empty state.
     */
    private void loadTracks() {
        List dataList = null;
        DataLoaderFactory dataLoaderFactory = new DataLoaderFactory(z());
        switch (contentType) {
            case "audiobooks":
                dataList = dataLoaderFactory.getData("audiobooks");
                break;
            case "podcasts":
                dataList = dataLoaderFactory.getData("podcasts");
                break;
        }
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
     * Ids are sent in the order the positions are given, not in list order.
     */
    final void addToPlayNext(List positions) {
        ArrayList<String> displayNamesList = new ArrayList<>();
        for (int pos : (List<Integer>) positions) {
            HistorySong track = (HistorySong) tracks.get(pos);
            displayNamesList.add(track.getId());
        }
        ContextMenuUtil.PlaybackQueue.playNext(Session.getInstance(s()), displayNamesList);
    }

    final void addToQueue(List positions) {
        ArrayList<String> displayNamesList = new ArrayList<>();
        for (int pos : (List<Integer>) positions) {
            HistorySong track = (HistorySong) tracks.get(pos);
            displayNamesList.add(track.getId());
        }
        ContextMenuUtil.PlaybackQueue
                .addToQueue(Session.getInstance(s()), displayNamesList);
    }

    /**
     * The list is reloaded from the store rather than patched, so new tracks appear in sorted
     * order.
     */
    public void addSelectedTracks(List ids) {
        AudioBookPodcastStore audioBookPodcastStore = AudioBookPodcastStore.getInstance(z());
        int trackLen = 0;
        switch (contentType) {
            case "audiobooks":
                trackLen = audioBookPodcastStore.addAudiobooks(ids);
                break;
            case "podcasts":
                trackLen = audioBookPodcastStore.addPodcasts(ids);
                break;
        }
        showAddedToast(trackLen);
        loadTracks();
    }

    /**
     * Only tracks the store reports as removed leave the list. Each index is taken just before its
     * removal, so it matches the adapter after earlier removals: removing A and C from [A, B, C]
     * notifies 0, then 1.
     */
    final void removeTracks(List positions) {
        AudioBookPodcastStore audioBookPodcastStore = AudioBookPodcastStore.getInstance(z());
        List selectedTracks = new ArrayList();
        for (int pos : (List<Integer>) positions) {
            Object track = tracks.get(pos);
            selectedTracks.add(track);
        }
        List removedTracks = null;
        switch (contentType) {
            case "audiobooks":
                removedTracks = audioBookPodcastStore.removeAudiobooks(selectedTracks);
                break;
            case "podcasts":
                removedTracks = audioBookPodcastStore.removePodcasts(selectedTracks);
                break;
        }
        for (Object s : removedTracks) {
            int index = tracks.indexOf(s);
            tracks.remove(s);
            adapter.notifyTrackRemoved(index);
        }
        showRemovedToast(removedTracks.size());
        if (tracks.isEmpty()) {
            showEmptyState();
        }
    }

    /**
     * The first track matching the saved id wins. If there is no match or no saved id, the scroll
     * position is left unchanged.
     */
    private void scrollToSavedTrack() {
        PreferenceStore2.getInstance().loadSavedTrack();
        if (!TextUtils.isEmpty(PlayerSettings.savedTrackId)) {
            int position = -1;
            for (int i = 0; i < tracks.size(); i++) {
                HistorySong track = (HistorySong) tracks.get(i);
                if (track.getId().equals(PlayerSettings.savedTrackId)) {
                    position = i;
                    break;
                }
            }
            if (position != -1)
                mRecyclerView.scrollToPosition(position);
        }
    }

    /**
     * tracks is sorted in place before the adapter gets it, so positions in the adapter and in
     * tracks agree.
     */
    private void refreshList() {
        Log.d(logTag, "setListData: mTrackList size" + tracks.size());
        List trackList = null;
        if (tracks != null && !tracks.isEmpty()) {
            trackList = sortTracks(tracks);
            tracks = trackList;
            adapter.setTracks(tracks);
            showRecyclerView();
        } else {
            showEmptyState();
        }
    }

    /**
     * Collects file paths, not ids, despite the list's name.
     */
    final void shareTracks(List positions) {
        ArrayList<String> trackIds = new ArrayList<>();
        for (int pos : (List<Integer>) positions) {
            HistorySong track = (HistorySong) tracks.get(pos);
            trackIds.add(track.getPath());
        }
        ContextMenuUtil.PlaybackQueue
                .shareTracks(s(), trackIds);
    }

    private void showTrackList() {
        mFastScroller.setVisibility(View.VISIBLE);
        mRecyclerView.setOnScrollListener(mFastScroller.getOnScrollListener());
    }

    private void showRecyclerView() {
        mNoDataFoundTextView.setVisibility(View.INVISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        showTrackList();
    }

    final void showEmptyState() {
        mRecyclerView.setVisibility(View.INVISIBLE);
        mNoDataFoundTextView.setVisibility(View.VISIBLE);
        hideTrackList();
    }

    /**
     * 301 must match the check in j0. The transition is set right after launching so that it
     * applies to the opened screen.
     */
    public void openTrackSelection() {
        Intent addContentIntent = new Intent(z(), TrackSelectionActivity.class);
        addContentIntent.putExtra("addTracksConfirmationMsg", getAddConfirmationMessage());
        addContentIntent.putExtra("trackIdListToIgnore", collectIgnoredTrackIds());
        I1(addContentIntent,
                301);

        s().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }
}
