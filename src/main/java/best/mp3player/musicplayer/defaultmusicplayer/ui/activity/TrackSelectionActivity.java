/*
 * Lets the user pick tracks from the device library and returns the chosen track IDs to the caller
 * in a result Intent under "selectedTrackIdList". Intent extras give the IDs to preselect, the IDs
 * to leave out of the list, and the text for the confirm dialog. The full track list is queried
 * once and cached; each refresh filters that cache by the search text and hands the result to the
 * adapter, which reports selection changes back through the ItemIndexCallback methods to update
 * the toolbar count. Both leaving and confirming go through closeActivity, which also resets the
 * shared static sort settings.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.ItemIndexCallback;
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.MySectionTitleIndicator;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.SortMenuHelper;
import best.mp3player.musicplayer.defaultmusicplayer.SortOrderBuilder;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.ui.adapters.TrackSelectionAdapter;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SongsUtil;
import best.mp3player.musicplayer.defaultmusicplayer.ui.theme.activity.ThemedActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;


import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class TrackSelectionActivity extends ThemedActivity implements ItemIndexCallback, View.OnClickListener {

    static {
        LogHelper.toLogTag("TrackSelectionActivity");
    }

    @BindView(R.id.outer_bg)
    ImageView outerBg;
    @BindView(R.id.root_layout)
    RelativeLayout mRootLayout;
    @BindView(R.id.fab_done_selection)
    FloatingActionButton mDoneSelectionFab;
    @BindView(R.id.innerWindow)
    View innerWindow;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Current search query; saved and restored under "Input Text" so the filter and the search box
     * survive recreation.
     */
    String searchText = "";
    private RecyclerView trackListView;
    private TrackSelectionAdapter adapter;
    private VerticalRecyclerViewFastScroller fastScroller;
    private MySectionTitleIndicator sectionTitleIndicator;
    /**
     * Cached full query result; null means the next refreshTrackList must query again, which is
     * how reloadTracks forces a reload.
     */
    private List trackList;
    private Toast toast;
    private String confirmationMessage;
    private ArrayList preselectedTrackIds;
    /**
     * IDs excluded from the query; never null after readIntentExtras, because loadTracks copies it
     * into a HashSet.
     */
    private ArrayList ignoredTrackIds;
    /**
     * Starts as the preselected count so the first title already shows it, e.g. 3 preselected IDs
     * give "3 " plus the selected-items string.
     */
    private int selectedCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_track_selection);
        getWindow().setBackgroundDrawable(null);

        // Binding must come before setSupportActionBar and updateTitle, since both use the bound
        // mToolbar.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        // The calls below depend on their order: findViews creates the RecyclerView and scroller,
        // readIntentExtras fills the ID lists, and setupRecyclerView needs both before it builds
        // the adapter and loads tracks.
        restoreSearchText(savedInstanceState);
        findViews();
        readIntentExtras();
        setupToolbar();
        applyTheme();
        setupRecyclerView();
    }

    private void restoreSearchText(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            searchText = savedInstanceState.getString("Input Text");
        }
    }

    private List loadTracks() {
        return SongsUtil.querySongs(this,
                SortOrderBuilder.buildOrderClause("trackSelection"),
                new HashSet<>(ignoredTrackIds));
    }

    private void hideFastScroller() {
        fastScroller.setVisibility(View.INVISIBLE);
        // Removing the scroll listener stops the hidden scroller from following the list;
        // showFastScroller attaches it again.
        trackListView.setOnScrollListener(null);
    }

    private void findViews() {
        trackListView = (RecyclerView) findViewById(R.id.rv_track_list);

        fastScroller = (VerticalRecyclerViewFastScroller) findViewById(R.id.fast_scroller);
        sectionTitleIndicator =
                (MySectionTitleIndicator) findViewById(R.id.fast_scroller_section_title_indicator);

        // Links the scroller and the list both ways: the scroller moves the list and the list's
        // scrolling moves the handle.
        fastScroller.setRecyclerView(trackListView);
        trackListView.setOnScrollListener(fastScroller.getOnScrollListener());

        fastScroller.setHandleColor(getResources().getColor(R.color.color_accent));
    }

    private void readIntentExtras() {
        preselectedTrackIds = getIntent().getStringArrayListExtra("preselectedTrackIdList");
        ignoredTrackIds = getIntent().getStringArrayListExtra("trackIdListToIgnore");
        confirmationMessage = getIntent().getStringExtra("addTracksConfirmationMsg");

        // Missing extras become empty lists so that later size(), HashSet copies and adapter setup
        // never see null.
        if (preselectedTrackIds == null) {
            preselectedTrackIds = new ArrayList();
        }

        if (ignoredTrackIds == null) {
            ignoredTrackIds = new ArrayList();
        }

        selectedCount = preselectedTrackIds.size();
        updateTitle(selectedCount);

        mDoneSelectionFab.setOnClickListener(this);
    }

    private void setupRecyclerView() {
        // The adapter gets the preselected IDs so those rows start checked, and this activity as
        // the listener for selection changes.
        adapter = new TrackSelectionAdapter(preselectedTrackIds, this);
        adapter.setListener(this);

        trackListView.setHasFixedSize(true);
        trackListView.setLayoutManager(new LinearLayoutManager(this));
        trackListView.setAdapter(adapter);

        // First population of the list, using the restored search text if there was one.
        refreshTrackList();
    }

    private void resetSortPreferences() {
        // Resets shared static state on every close, so a sort chosen on this screen does not stay
        // in effect after it.
        PlayerSettings.sortParamForTracks = "Title";
        PlayerSettings.sortOrderForTracks = "ASC";
    }

    final void confirmSelection() {
        // The adapter's current selection becomes the result; the caller reads it from the
        // "selectedTrackIdList" extra with RESULT_OK.
        ArrayList selectedTrackIds = adapter.getSelected();

        Intent data = new Intent();
        data.putStringArrayListExtra("selectedTrackIdList", selectedTrackIds);

        setResult(Activity.RESULT_OK, data);

        closeActivity();
    }

    final void closeActivity() {
        resetSortPreferences();

        finish();
        // The transition override runs after finish() so it applies to the closing animation.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    final void refreshTrackList() {
        if (trackList == null) {
            trackList = loadTracks();
        }

        // Filtering always starts from the full cached list, so clearing the query restores every
        // track without querying again.
        List filteredTrackList = SongsUtil.filterSongsByQuery(trackList, searchText);

        adapter.setTracks(filteredTrackList);

        // The section index and fast scroller appear only for a non-empty list with no active
        // search; for example, typing "ab" hides the scroller until the box is cleared.
        if (filteredTrackList != null
                && !filteredTrackList.isEmpty()
                && searchText.length() <= 0) {
            // Section titles are shown only for title sorting; with any other sort the indicator
            // is hidden but the scroller's visibility is left as it was.
            if (PlayerSettings.sortParamForTracks.equals("Title")) {
                adapter.buildSectionIndex();
                showFastScroller();
                sectionTitleIndicator.setVisibility(View.VISIBLE);
                fastScroller.setSectionIndicator(sectionTitleIndicator);
            } else {
                sectionTitleIndicator.setVisibility(View.INVISIBLE);
                fastScroller.setSectionIndicator(null);
            }

        } else {
            hideFastScroller();
        }
    }

    private void showDiscardConfirmDialog() {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText(getString(R.string.confirm_text));
        sweetAlertDialog.setContentText(getString(R.string.discard_track_seleciton_text));
        sweetAlertDialog.setConfirmText(getString(R.string.ok_capital_text));
        // Confirming this warning dialog goes to TrackSelectionDismissListener; cancelling leaves
        // the screen and the selection unchanged.
        sweetAlertDialog.setConfirmClickListener(new TrackSelectionDismissListener(this));
        sweetAlertDialog.setCancelText(getString(R.string.cancel_text));
        sweetAlertDialog.show();
    }

    private void showAddConfirmDialog() {


        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        sweetAlertDialog.setTitleText(getString(R.string.confirm_text));
        // Uses the message passed by the caller in "addTracksConfirmationMsg".
        sweetAlertDialog.setContentText(confirmationMessage);
        sweetAlertDialog.setConfirmText(getString(R.string.ok_capital_text));
        sweetAlertDialog.setConfirmClickListener(new TrackSelectionConfirmListener(this));
        sweetAlertDialog.setCancelText(getString(R.string.cancel_text));
        sweetAlertDialog.show();
    }

    private void applyTheme() {

        // The dark palette is chosen only when the stored theme name is exactly
        // "AppBaseTheme_Dark"; any other value gets the light colors.
        if (PlayerSettings.getLastPath().equals("AppBaseTheme_Dark")) {
            innerWindow.setBackgroundColor(getResources().getColor(R.color.color_primarydark_dark));
            mDoneSelectionFab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.color_accent_dark)));
            // The navigation and status bar color setters exist only from API 21.
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.color_primary_dark));
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_primarydark_dark));
            }
        } else {
            innerWindow.setBackgroundColor(Color.WHITE);
            mDoneSelectionFab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.color_accent)));
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.color_primary));
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_primarydark));
            }
        }

    }

    private void setupToolbar() {
        updateTitle(selectedCount);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_track_selection, menu);
        setupSearchView(menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The toolbar Up arrow goes through onBackPressed so it gets the same discard
            // confirmation.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_sort:
                // Looks up the menu item's view so the sort popup is anchored under the sort icon.
                View menuItemView = findViewById(R.id.action_sort);


                SortMenuHelper sortMenuHelper = new SortMenuHelper(
                        this,
                        menuItemView);
                sortMenuHelper.createSortMenu("TrackSelection").show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setupSearchView(Menu menu) {
        SearchManager searchManager =
                (SearchManager) getSystemService(SEARCH_SERVICE);


        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // This local TextView hides the searchText field; the String query is read below through
        // this.searchText.
        TextView searchText = (TextView) searchView.findViewById(R.id.search_src_text);


        if (searchText != null) {
            searchText.setTypeface(TypefaceHelper.getInstance().getRegular());
        }

        final String queryString = this.searchText;
        // A restored non-empty query is put back into the box and the view is expanded, so the
        // visible filter matches the list.
        if (queryString != null && queryString.length() > 0) {
            searchText.setText(this.searchText);
            searchView.setIconified(false);
        } else {
            searchView.setIconified(true);
        }

        searchText.setTextColor(Color.WHITE);
        searchText.setHintTextColor(Color.LTGRAY);
        searchText.setHint(R.string.enter_title_hint);


        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Query text changes reach this activity through SearchQueryListener.
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
    }

    private void showFastScroller() {
        fastScroller.setVisibility(View.VISIBLE);
        trackListView.setOnScrollListener(fastScroller.getOnScrollListener());
    }


    private void showNoTracksToast() {
        // Cancels the previous toast so repeated taps don't queue several copies.
        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(this, getString(R.string.no_tracks_selected), Toast.LENGTH_SHORT);
        toast.show();
    }

    private void updateTitle(int numItemsSelected) {
        // Zero selected shows the default title; otherwise the count comes first, e.g. "5 " plus
        // the selected-items string.
        if (numItemsSelected == 0) {
            mToolbar.setTitle(getString(R.string.track_selection_toolbar_title));
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(numItemsSelected)
                    .append(" ")
                    .append(getString(R.string.n_items_selected_toast));

            mToolbar.setTitle(builder);
        }
    }

    @Override
    public void onIndexSelected(int totalSelected) {
        // Ignores the passed count and counts the adapter's selection again, so the title always
        // matches the adapter.
        updateTitle(adapter.getSelected().size());
    }

    @Override
    public boolean isIndexEnabled(int position) {
        // Returns false for every position.
        return false;
    }

    public void reloadTracks() {
        // Clearing the cache makes refreshTrackList query the library again with the current sort
        // clause.
        trackList = null;

        refreshTrackList();
    }

    @Override
    public void onBackPressed() {
        // A non-empty selection asks for confirmation before it is discarded; an empty one closes
        // at once.
        if (!adapter.getSelected().isEmpty()) {
            showDiscardConfirmDialog();
        } else {
            closeActivity();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_done_selection:
                // The done button confirms only when something is selected; otherwise it shows a
                // toast and stays open.
                if (!adapter.getSelected().isEmpty()) {
                    showAddConfirmDialog();
                } else {
                    showNoTracksToast();
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("Input Text", searchText);
        super.onSaveInstanceState(outState);
    }

}
