/*
 * Searches the media library for a typed query and shows the hits in one RecyclerView, grouped
 * under section headings. onCreate sets theme colours, builds the ten result lists, may start a
 * banner ad and registers with DataObservable; onCreateOptionsMenu wires up the SearchView and
 * re-runs a restored query. A search runs runSearch, then clearResults, then performSearch, which
 * runs a LibraryLoader filtered by the "reason" intent extra and copies its lists through
 * addSearchResults, then showResults. showResults wraps the lists in a LibraryData and installs a
 * new CompositeAdapter, with heading offsets from buildHeadings. onDestroy unregisters the
 * observer, destroys any ad and releases billing.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;
import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ItemIndexCallback;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.ui.adapters.Refreshable;
import best.mp3player.musicplayer.defaultmusicplayer.ui.adapters.MenuEntry;
import best.mp3player.musicplayer.defaultmusicplayer.ui.adapters.CompositeAdapter;
import best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial.NativeBannerAdsHelper;
import best.mp3player.musicplayer.defaultmusicplayer.ads.billing.BillingManager;
import best.mp3player.musicplayer.defaultmusicplayer.ads.billing.DataObservable;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.DeleteHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.core.search.LibraryLoader;
import best.mp3player.musicplayer.defaultmusicplayer.core.search.LibraryBuilder;
import best.mp3player.musicplayer.defaultmusicplayer.core.search.LibraryData;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.QuoteUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The activity passes itself to CompositeAdapter as index callback, refresh target and observer,
 * and registers itself with DataObservable so that library changes reach update.
 */
public class SearchResultTestActivity extends AppCompatActivity implements ItemIndexCallback, Refreshable, Observer {
    private static String logTag = LogHelper.toLogTag("SearchResultTestActivity");
    private RelativeLayout outerWindowLayout;
    private TextView trySearchText;
    private NativeBannerAdsHelper adView;
    private Typeface typeface;
    private RecyclerView resultsRecycler;
    /**
     * Read from the "reason" intent extra in onCreate. It chooses which categories a search fills
     * and which query hint is shown; the equals calls made on it assume the extra is present.
     */
    private String reason;
    private ArrayList albums;
    private List tracks;
    private ArrayList artists;
    private ArrayList playlists = null;
    private ArrayList genres = null;
    private ArrayList folders = null;
    private ArrayList smartPlaylists = null;
    private ArrayList youtubeVideos = null;
    private List audiobooks = null;
    private List podcasts = null;
    /**
     * The query kept across recreation under the "Input Text" key. Searches run from it only when
     * it has at least two characters.
     */
    String inputText = "";

    /**
     * Empties all ten lists so that one search's hits never mix with the next. It needs every list
     * to be non-null, and onCreate creates them all before any search can start.
     */
    private void clearResults() {
        this.playlists.clear();
        this.folders.clear();
        this.genres.clear();
        this.tracks.clear();
        this.albums.clear();
        this.artists.clear();
        this.smartPlaylists.clear();
        this.youtubeVideos.clear();
        this.audiobooks.clear();
        this.podcasts.clear();
    }

    private void destroyAd() {
        NativeBannerAdsHelper helper = this.adView;
        if (helper != null) {
            helper.destroy();
        }
    }

    /**
     * Computes where each section starts in the adapter's flat list, laid out in the order albums,
     * artists, tracks, audiobooks, podcasts. For example, 3 albums, 2 artists and 5 tracks give
     * ALBUMS at 0, ARTISTS at 3 and TRACKS at 5, with AUDIOBOOKS next at 10. An empty section adds
     * no heading and shifts nothing, because its count is zero. Playlists, genres, folders, smart
     * playlists and videos never get a heading here.
     */
    private List buildHeadings() {
        int albumCount = this.albums.size();
        int artistCount = this.artists.size();
        int trackCount = this.tracks.size();
        int audiobookCount;
        List headings;
        if (this.audiobooks == null) {
            audiobookCount = 0;
        } else {
            audiobookCount = this.audiobooks.size();
        }

        int podcastCount;
        if (this.podcasts == null) {
            podcastCount = 0;
        } else {
            podcastCount = this.podcasts.size();
        }

        // each heading carries the position where its section starts
        headings = new ArrayList();
        if (albumCount > 0) {
            headings.add(new MenuEntry(0, "ALBUMS"));
        }

        if (artistCount > 0) {
            headings.add(new MenuEntry(albumCount, "ARTISTS"));
        }

        if (trackCount > 0) {
            headings.add(new MenuEntry(albumCount + artistCount, "TRACKS"));
        }

        if (audiobookCount > 0) {
            headings.add(new MenuEntry(albumCount + artistCount + trackCount, "AUDIOBOOKS"));
        }

        if (podcastCount > 0) {
            headings.add(new MenuEntry(albumCount + artistCount + trackCount + audiobookCount, "PODCASTS"));
        }

        return headings;
    }

    /**
     * Loads a banner only when PlayerSettings.isActive is false and PlayerSettings.currentIndex
     * has reached the configured ad threshold. If it is skipped, adView stays null and destroyAd
     * does nothing.
     */
    private void loadAd() {
        boolean isActive = PlayerSettings.isActive;
        boolean shouldLoad = true;
        if (isActive || PlayerSettings.currentIndex < MyApplicationHelper.getInstance().getConfig().getAdThreshold()) {
            shouldLoad = false;
        }

        if (shouldLoad) {
            // Maps each network key to its unit id. The helper receives the map together with the
            // banner config, and the result callback ignores what it is given.
            HashMap adUnits = new HashMap();
            adUnits.put("FAN", "YOUR_FAN_PLACEMENT_ID");
            adUnits.put("FAN_2", "YOUR_FAN_PLACEMENT_ID_2");
            adUnits.put("Admob", "YOUR_ADMOB_AD_UNIT_ID");
            adUnits.put("Admob_high", "YOUR_ADMOB_HIGH_AD_UNIT_ID");
            adUnits.put("Admob_adaptive_banner", "YOUR_ADMOB_ADAPTIVE_BANNER_AD_UNIT_ID");
            adUnits.put("Admob_old_banner", "YOUR_ADMOB_OLD_BANNER_AD_UNIT_ID");
            NativeBannerAdsHelper helper = new NativeBannerAdsHelper(this, adUnits, MyApplicationHelper.getInstance().getConfig().getBannerAdConfig(), false, (result) -> {
            });
            this.adView = helper;
            helper.startLoading();
        }

    }

    /**
     * Each loader list may be null and is then skipped, so a category the loader did not fill
     * stays empty.
     */
    private void addAlbumsAndArtists(LibraryLoader loader) {
        if (loader.getAlbums() != null) {
            this.albums.addAll(loader.getAlbums());
        }

        if (loader.getArtists() != null) {
            this.artists.addAll(loader.getArtists());
        }



    }

    /**
     * Also brings in smart playlists and YouTube videos, so both the "audiobook" and "general"
     * reasons include them.
     */
    private void addAudiobooksAndPodcasts(LibraryLoader loader) {

        if (loader.getAudiobooks() != null) {
            this.audiobooks.addAll(loader.getAudiobooks());
        }

        if (loader.getPodcasts() != null) {
            this.podcasts.addAll(loader.getPodcasts());
        }

        if (loader.getSmartPlaylists() != null) {
            this.smartPlaylists.addAll(loader.getSmartPlaylists());
        }

        if (loader.getYoutubeVideos() != null) {
            this.youtubeVideos.addAll(loader.getYoutubeVideos());
        }

    }

    /**
     * The "audiobook" reason takes only audiobooks, podcasts, smart playlists and videos.
     * "general" takes every category. Any other reason, for example "cutter", gets only playlists,
     * genres, folders and tracks.
     */
    private void addSearchResults(LibraryLoader loader) {
        if (this.reason.equals("audiobook")) {
            this.addAudiobooksAndPodcasts(loader);
        } else {
            this.addLibraryResults(loader);
            if (this.reason.equals("general")) {
                this.addAlbumsAndArtists(loader);
                this.addAudiobooksAndPodcasts(loader);
            }
        }

    }

    private void addLibraryResults(LibraryLoader loader) {

        if (loader.getPlaylists() != null) {
            this.playlists.addAll(loader.getPlaylists());
        }

        if (loader.getGenres() != null) {
            this.genres.addAll(loader.getGenres());
        }

        if (loader.getFolders() != null) {
            this.folders.addAll(loader.getFolders());
        }

        if (loader.getTracks() != null) {
            this.tracks.addAll(loader.getTracks());
        }

    }

    /**
     * Quotes are removed by runSearch before the query arrives here. load runs before the loader's
     * lists are read, so the lists are copied after loading.
     */
    private void performSearch(String query) {
        LibraryLoader loader = new LibraryLoader(query, this.reason, this);
        loader.load();
        this.addSearchResults(loader);
    }

    final void hideAdPlaceholder() {
        ((FrameLayout) this.findViewById(R.id.fl_ad_placeholder)).setVisibility(View.GONE);
    }

    /**
     * Hands the current lists to LibraryBuilder and attaches a new adapter on every search rather
     * than updating the old one. The empty-state text depends only on whether any heading exists,
     * so it stays visible when the only hits are playlists, genres, folders, smart playlists or
     * videos.
     */
    public void showResults() {
        LibraryBuilder builder = new LibraryBuilder();
        builder.setTracks(this.tracks);
        builder.setAlbums(this.albums);
        builder.setArtists(this.artists);
        builder.setPlaylists(this.playlists);
        builder.setGenres(this.genres);
        builder.setFolders(this.folders);
        builder.setAudiobooks((ArrayList) this.audiobooks);
        builder.setPodcasts(this.podcasts);
        builder.setSmartPlaylists(this.smartPlaylists);
        builder.setYoutubeVideos(this.youtubeVideos);
        LibraryData data = builder.build();
        List headings = this.buildHeadings();
        MenuEntry[] headingArray = new MenuEntry[headings.size()];
        CompositeAdapter adapter = new CompositeAdapter(this, R.layout.search_result_heading_inner,
                R.id.search_heading, this.reason, data, this,
                this, this);
        // Passes the heading offsets from buildHeadings to the adapter; they must match the
        // section order used there.
        adapter.setFixedRows((MenuEntry[]) headings.toArray(headingArray));
        if (headings.size() > 0) {
            this.trySearchText.setVisibility(View.GONE);
        } else {
            this.trySearchText.setVisibility(View.VISIBLE);
        }

        this.resultsRecycler.setAdapter(adapter);
    }

    /**
     * The single entry point for a search. It clears, loads and then redraws, in that order, so
     * the adapter never shows the lists half-filled.
     */
    public void runSearch(String s) {
        this.clearResults();
        this.performSearch(QuoteUtil.removeQuotes(s));
        this.showResults();
    }

    /**
     * Reports every index as disabled, and onIndexSelected ignores selections.
     */
    @Override
    public boolean isIndexEnabled(int index) {
        return false;
    }

    @Override
    public void onIndexSelected(int index) {
    }

    /**
     * Runs when the adapter asks for a refresh. It repeats the stored query under the same
     * two-character minimum used when the menu is built.
     */
    @Override
    public void onRefresh() {
        LogHelper.logInfo(logTag, "onRefreshAdapterNeeded --> Refresh adapter triggered from SearchResultsAdapter.");
        if (this.inputText.length() > 1) {
            this.runSearch(this.inputText);
        }

    }

    /**
     * Only request code 42 is forwarded to DeleteHelper; all other results are logged and dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.logInfo(logTag, "onActivityResult --> (" + requestCode + "," + resultCode + "," + data);
        if (requestCode == 42) {
            DeleteHelper.onActivityResult(requestCode, resultCode, data, this);
        }

    }

    /**
     * After finishing, the activity slides out to the right, reversing the slide-in from the right
     * that onCreate sets up.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        this.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.search_result_test);
        this.getWindow().setBackgroundDrawable(null);
        this.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        this.typeface = TypefaceHelper.getInstance().getRegular();
        this.outerWindowLayout = (RelativeLayout) this.findViewById(R.id.outerWindow);
        this.trySearchText = (TextView) this.findViewById(R.id.try_search_tv);
        this.trySearchText.setTypeface(this.typeface);
        this.trySearchText.setTextColor(ThemeColors.textColor);
        // A last path of "AppBaseTheme_Dark" selects the dark colours; any other value uses the
        // light ones. Status and navigation bar colours are set only on API 21 and above.
        if (PlayerSettings.getLastPath().equals("AppBaseTheme_Dark")) {
            this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.color_primary_dark)));
            this.outerWindowLayout.setBackgroundColor(this.getResources().getColor(R.color.color_primarydark_dark));
            if (Build.VERSION.SDK_INT >= 21) {
                this.getWindow().setNavigationBarColor(this.getResources().getColor(R.color.color_primary_dark));
                this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.color_primarydark_dark));
            }
        } else {
            this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.color_primary)));
            this.outerWindowLayout.setBackgroundColor(-1);
            if (Build.VERSION.SDK_INT >= 21) {
                this.getWindow().setNavigationBarColor(this.getResources().getColor(R.color.color_primary));
                this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.color_primarydark));
            }
        }

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle("");
        // All lists must exist before the DataObservable registration further down, because a
        // notification can start a search that clears every list.
        this.reason = this.getIntent().getStringExtra("reason");
        this.playlists = new ArrayList();
        this.genres = new ArrayList();
        this.folders = new ArrayList();
        this.smartPlaylists = new ArrayList();
        this.youtubeVideos = new ArrayList();
        this.audiobooks = new ArrayList();
        this.podcasts = new ArrayList();
        // The saved query is restored here, but it is searched for only once the options menu is
        // created.
        if (savedInstanceState != null) {
            this.inputText = savedInstanceState.getString("Input Text");
        }

        this.resultsRecycler = (RecyclerView) this.findViewById(R.id.search_result_recycler);
        this.resultsRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(1);
        this.resultsRecycler.setLayoutManager(layoutManager);
        this.albums = new ArrayList();
        this.tracks = new ArrayList();
        this.artists = new ArrayList();
        // Registering with DataObservable after every list exists means an early notification
        // never meets a null list.
        DataObservable.getInstance().addObserver(this);
        loadAd();

    }

    /**
     * Also runs the restored query, so a recreated activity shows its results again without any
     * new typing.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.searchview_layout, menu);
        this.typeface = TypefaceHelper.getInstance().getRegular();
        SearchManager manager = (SearchManager) this.getSystemService("search");
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        TextView searchText = (TextView) searchView.findViewById(R.id.search_src_text);
        String searchReason = this.reason;

        // pick the query hint matching the search reason
        byte hintIndex = -1;
        // Each case compares the hash and then confirms it with equals, so only the exact strings
        // "cutter", "general" and "audiobook" choose a hint. Any other reason leaves hintIndex at
        // -1, and no hint is set.
        switch (searchReason.hashCode()) {
            case -1349058913:
                if (searchReason.equals("cutter")) {
                    hintIndex = 2;
                }
                break;
            case -80148248:
                if (searchReason.equals("general")) {
                    hintIndex = 0;
                }
                break;
            case 188611519:
                if (searchReason.equals("audiobook")) {
                    hintIndex = 1;
                }
        }

        switch (hintIndex) {
            case 0:
                searchView.setQueryHint(this.getString(R.string.search_music_library));
                break;
            case 1:
                searchView.setQueryHint(this.getString(R.string.search_audiobooks_and_podcasts));
                break;
            case 2:
                searchView.setQueryHint(this.getString(R.string.search_tracks));
        }

        if (searchText != null) {
            searchText.setTypeface(this.typeface);
        }

        // The query is restored into the field whenever it is non-empty, but a search needs at
        // least two characters.
        if (this.inputText != null && this.inputText.length() > 0) {
            searchText.setText(this.inputText);
            if (this.inputText.length() > 1) {
                this.runSearch(this.inputText);
            }
        }

        // The view opens expanded, and query changes go to SearchQueryListener2, which is given
        // this activity.
        searchView.setIconified(false);
        searchView.setSearchableInfo(manager.getSearchableInfo(this.getComponentName()));
        SearchQueryListener2 queryListener = new SearchQueryListener2(this);
        searchView.setOnQueryTextListener(queryListener);
        return true;
    }

    /**
     * Unregistering matters because DataObservable is a shared instance that would otherwise keep
     * notifying this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.destroyAd();
        DataObservable.getInstance().deleteObserver(this);
        BillingManager.release();
    }

    /**
     * Every item is reported as handled, but only the home button acts, and it behaves like back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return true;
        } else {
            this.onBackPressed();
            return true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // The key must match the one read back in onCreate.
        bundle.putString("Input Text", this.inputText);
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FirebaseAnalyticsLogger.getInstance().logScreenView("SearchResultTestActivity");
    }

    /**
     * Notifications from other observables are ignored. DataObservable changes go to a
     * SearchRefreshRunnable that is posted to the UI thread, because update may be called off that
     * thread.
     */
    @Override
    public void update(Observable observable, Object arg) {
        if (observable instanceof DataObservable) {
            this.runOnUiThread(new SearchRefreshRunnable(this));
        }

    }
}
