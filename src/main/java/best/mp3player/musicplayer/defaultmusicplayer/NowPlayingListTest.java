/*
 * Shows the current playback queue as a draggable, fast-scrolling list. Songs are resolved off the
 * UI thread into one shared list. The adapter is built after the first load and is only notified
 * on later reloads from onRestart and observer updates. Queue changes reported by the adapter are
 * saved in onStop. A banner ad is loaded only when the PlayerSettings and config checks pass, and
 * the observers and ad registered in onCreate are released in onDestroy.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial.NativeBannerAdsHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.DeleteHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.UpdateObservable;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.ads.billing.BillingManager;
import best.mp3player.musicplayer.defaultmusicplayer.ads.billing.DataObservable;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.YoutubeUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.youtube.metadata.YoutubeMetaData;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.data.podcast.YoutubeDataCache;
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.selection.SelectionState;
import best.mp3player.musicplayer.defaultmusicplayer.ui.theme.activity.ThemedActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.MultiSourceSearchActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

/**
 * Observes UpdateObservable and DataObservable, and receives drag starts from adapter rows through
 * ViewHolderCallback.
 */
public class NowPlayingListTest extends ThemedActivity implements ViewHolderCallback, Observer {
    NowPlayingRecyclerAdapter adapter;
    RelativeLayout nowPlayingOuter;
    LinearLayout nowPlayingInner;
    Typeface titleTypeface, buttonTypeface;
    Toolbar toolbar;
    RecyclerView recyclerView;
    private ItemTouchHelper itemTouchHelper;
    private NativeBannerAdsHelper adBanner;
    /**
     * Raw list mixing YoutubeMetaData and Song copies in queue order; it stays null until the
     * first load posts its result.
     */
    ArrayList songs;

    private static String TAG = LogHelper.toLogTag("NowPlayingListTest");
    /**
     * Runs populateSongs on the app executor, then posts callback to the UI thread. populateSongs
     * has already posted its list update from this same background thread, so the UI thread runs
     * that update first and setupRecyclerView finds songs set.
     */
    private void loadSongsAsync(final ActionCallback callback) {

        MyApplicationHelper.getInstance().getExecutor().execute(() -> {

            populateSongs();;

            runOnUiThread(() -> {

                callback.execute();

            });



        });



    }

    private void populateSongs() {

        // The same list instance is kept and refilled on the UI thread. The adapter holds this
        // reference, so after a reload notifyDataSetChanged is enough, with no new adapter.
        final ArrayList loaded = new ArrayList();

        int n = PlaybackQueue.getInstance().getSongs().size();

        PlaybackQueue instance = PlaybackQueue.getInstance();

        // With an empty queue, or no current FeatureFlags selection, a toast is shown and the
        // activity finishes; the empty list is still posted below.
        if (n > 0 && SelectionState.FeatureFlags.getCurrent() != null) {
            for (int i = 0; i < n; ++i) {

                String path = instance.getSongs().get(i);
                // Non-numeric queue entries are looked up as YouTube items in YoutubeDataCache,
                // and numeric ones are treated as song ids. An entry whose lookup returns null is
                // skipped, so songs can hold fewer items than the queue.
                if(YoutubeUtil.isNotNumeric(path)) {
                    YoutubeMetaData metadata = YoutubeDataCache.getMetadataFor(path);
                    if(metadata != null) {
                        loaded.add(metadata);
                    }

                } else {

                    Song song = MediaUtils.getTrackObjForSongId(PlaybackQueue.getInstance().getSongs().get(i),
                            getApplicationContext());

                    if(song != null) {
                        loaded.add(song.copy());
                    }

                }
            }
        } else {

            runOnUiThread(() -> Toast.makeText(this, "Sorry! There are no songs to show!", Toast.LENGTH_SHORT).show());

            finish();

        }

        runOnUiThread(() -> {
            if(songs == null) {
                songs = loaded;
            } else {
                songs.clear();
                songs.addAll(loaded);
            }
            refreshNowPlayingList();
        });




    }

    /**
     * Builds the adapter over songs, so it may run only after songs is set; later reloads refresh
     * this adapter instead of calling this again. Dragging comes from SimpleDragCallback through
     * itemTouchHelper, which onItemBound also uses.
     */
    private void setupRecyclerView() {

        adapter = new NowPlayingRecyclerAdapter(songs, this, this);

        recyclerView.setAdapter(adapter);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        SimpleDragCallback simpleDrag = new SimpleDragCallback(adapter, true, true);

        itemTouchHelper = new ItemTouchHelper(simpleDrag);

        itemTouchHelper.attachToRecyclerView(recyclerView);

        //fastscroller

        VerticalRecyclerViewFastScroller fastScroller = (VerticalRecyclerViewFastScroller) findViewById(R.id.fast_scroller);

        fastScroller.setRecyclerView(recyclerView);


        recyclerView.setOnScrollListener(fastScroller.getOnScrollListener());


        fastScroller.setHandleColor(getResources().getColor(R.color.color_accent));


        // Near the top, the list scrolls straight to the current track; further down it scrolls
        // two entries earlier so some preceding tracks stay in view. For example, position 10
        // scrolls to 8, and position 3 scrolls to 3.
        if (PlaybackQueue.getInstance().getPosition() < 5)
            recyclerView.scrollToPosition(PlaybackQueue.getInstance().getPosition());
        else
            recyclerView.scrollToPosition(PlaybackQueue.getInstance().getPosition() - 2);


        AnalyticsTracker.getInstance().trackNowPlayingViewed(songs.size(), PlaybackQueue.getInstance().getPosition());


    }

    /**
     * Collapses the ad container with GONE, so it takes no space in the layout.
     */
    final void hideAdPlaceholder() {
        ((FrameLayout)this.findViewById(R.id.fl_ad_placeholder)).setVisibility(View.GONE);
    }

    /**
     * Called by the adapter to start dragging a row; itemTouchHelper is created in
     * setupRecyclerView, where the adapter is also created.
     */
    @Override
    public void onItemBound(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.logInfo(TAG, "onActivityResult --> (" + requestCode+  "," + resultCode + ","+ data);

        // Only request code 42 is forwarded to DeleteHelper; any other result is ignored.
        if (requestCode == 42) {
            DeleteHelper.onActivityResult(requestCode, resultCode, data, this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Reverses the slide animation from onCreate, so the screen leaves towards the right.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.now_playing_list_test);

        // Removes the window background drawable, so only the layout draws behind the content.
        getWindow().setBackgroundDrawable(null);

        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        titleTypeface=TypefaceHelper.getInstance().getSemibold();
        buttonTypeface=TypefaceHelper.getInstance().getRegular();
        nowPlayingOuter= (RelativeLayout) findViewById(R.id.nowPlayingOuter);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        TextView textView= toolbar.findViewById(R.id.toolbar_title);
        textView.setTypeface(titleTypeface);
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.inflateMenu(R.menu.only_search_item);

        nowPlayingInner = (LinearLayout) findViewById(R.id.nowPlayingInner);
        Button addToPlayListbtn=(Button)findViewById(R.id.save_to_playlist);

        recyclerView= (RecyclerView) findViewById(R.id.firstFragRecycler);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(llm);

        // The adapter is built only after the first background load, so until then the
        // RecyclerView has no adapter and refreshNowPlayingList does nothing.
        loadSongsAsync(() -> setupRecyclerView());

        addToPlayListbtn.setTypeface(buttonTypeface);

        addToPlayListbtn.setOnClickListener(new AddToPlaylistClickListener(this));

        // Registered here and removed in onDestroy; update() tells the two sources apart by their
        // type.
        UpdateObservable.getInstance().addObserver(this);

        DataObservable.getInstance().addObserver(this);

        // The banner is set up only when PlayerSettings.isActive is false and
        // PlayerSettings.currentIndex has reached the config's ad starting days. Otherwise
        // adBanner stays null, and each later ad call is skipped.
        if(!PlayerSettings.isActive && PlayerSettings.currentIndex >= MyApplicationHelper
                .getInstance().getConfig().getAdStartingDays()) {
            HashMap<String, String> map = new HashMap<>();

            map.put("FAN", "YOUR_FAN_PLACEMENT_ID_1");
            map.put("Admob_adaptive_banner", "YOUR_ADMOB_ADAPTIVE_BANNER_UNIT_ID");
            map.put("FAN_2", "YOUR_FAN_PLACEMENT_ID_2");
            map.put("Admob", "YOUR_ADMOB_NATIVE_BANNER_UNIT_ID");
            map.put("Admob_high", "YOUR_ADMOB_NATIVE_BANNER_HIGH_UNIT_ID");
            map.put("Admob_old_banner", "YOUR_ADMOB_BANNER_UNIT_ID");
            // The callback sets the list's bottom padding to the value the banner reports, so the
            // last rows can scroll clear of it.
            adBanner = new NativeBannerAdsHelper(this, map,
                    MyApplicationHelper.getInstance().getConfig().getNowPlayingWaterfall(),
                    false, value -> recyclerView.setPadding(0,0,0,((int)value)));

            adBanner.startLoading();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflating the Menu Items in the custom toolbar.
        getMenuInflater().inflate(R.menu.only_search_item, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        NativeBannerAdsHelper adBanner = this.adBanner;
        if(adBanner != null) {
            adBanner.destroy();
        }
        UpdateObservable.getInstance().deleteObserver(this);
        DataObservable.getInstance().deleteObserver(this);
        BillingManager.release();
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed to get the exit animation, and search opens
        // MultiSourceSearchActivity with reason "general". Every item, handled or not, returns
        // true.
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            case R.id.action_search: {
                Intent intent = new Intent(this, MultiSourceSearchActivity.class);
                intent.putExtra("reason", "general");
                startActivity(intent);

            }
        }

        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        NativeBannerAdsHelper adBanner = this.adBanner;
        if(adBanner != null) {
            adBanner.scheduleRefresh();
        }
        // Reloads the queue when the screen comes back and refreshes the existing adapter with the
        // new contents.
        this.loadSongsAsync(NowPlayingListTest.this::refreshNowPlayingList);

    }

    private void refreshNowPlayingList() {
        final NowPlayingRecyclerAdapter adapter = this.adapter;
        // The adapter is null until setupRecyclerView runs, which is why each refresh path checks
        // it.
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        this.refreshNowPlayingList();



    }

    @Override
    protected void onStart() {
        super.onStart();
       FirebaseAnalyticsLogger.getInstance().logScreenView("NowPlayingListActivity");
    }

    @Override
    protected void onStop() {

        NativeBannerAdsHelper adBanner = this.adBanner;

        if(adBanner != null) {
            // Pairs with scheduleRefresh in onRestart, so ad refreshes are stopped while the
            // screen is stopped.
            adBanner.cancelRefresh();
        }


        //check if queue has been changed
        if(null != adapter && adapter.isQueueChanged())
        {

            //then want to save the current queue so that it can be restored later
            LogHelper.logInfo(TAG, "onStop() :: now playing queue has changed. persisting to tiny db...");

            // Saves only when the adapter flagged a change, and the flag is then cleared, so a
            // later stop with no edits writes nothing.
            PreferenceStore2.getInstance().saveNowPlaying();

            adapter.setQueueChanged(false);

        }
        super.onStop();
    }

    @Override
    public void update(Observable observable, Object o) {
        // Both branches post their work to the UI thread, so the refresh runs there whichever
        // thread notified; any other observable is ignored.
        if(observable instanceof UpdateObservable) {
            runOnUiThread(new NowPlayingRefreshRunnable(this));
            return;
        }

        if(observable instanceof DataObservable) {
            runOnUiThread(new PendingRefreshRunnable(this));
            return;
        }
    }
}
