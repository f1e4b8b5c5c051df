/*
 * Shows every item of one Discover section in a grid. It reads the section from the
 * "discoverSectionInfo" parcelable extra and takes the grid's column count from the section.
 * onCreate binds views with ButterKnife before loadSectionInfo, setupToolbar and applyTheme, since
 * all three use bound fields, and setupToolbar also needs sectionInfo loaded. Item clicks come
 * back through SectionItemListener to the static onSectionClick, which needs only an Activity.
 * Collection items open a YouTube playlist screen. Individual items play directly from cached
 * metadata or go through the oEmbed request screen.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ContextMenuUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.YoutubeUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.DiscoverSection;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.DiscoverSectionItem;
import best.mp3player.musicplayer.defaultmusicplayer.data.podcast.YoutubeDataCache;
import best.mp3player.musicplayer.defaultmusicplayer.ui.adapters.SectionAdapter;
import best.mp3player.musicplayer.defaultmusicplayer.ui.adapters.SectionItemListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class DiscoverSectionFullListActivity extends AppCompatActivity implements SectionItemListener {
    private final static String TAG = LogHelper.toLogTag("DiscoverSectionFullListActivity");

    @BindView(R.id.outer_bg)
    ImageView outerBg;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.rv_section_item)
    RecyclerView mSectionItemRecyclerView;
    @BindView(R.id.root_layout)
    ConstraintLayout mRootLayout;

    private DiscoverSection sectionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_section_full_list);

        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

        //No over draw
        getWindow().setBackgroundDrawable(null);
        // Binding must happen before loadSectionInfo, which reaches mSectionItemRecyclerView
        // through setupAdapter.
        ButterKnife.bind(this);

        loadSectionInfo();
        setupToolbar();
        applyTheme();
    }

    private void loadSectionInfo() {
        // The extra must be present: setupAdapter and setupToolbar both call methods on
        // sectionInfo.
        sectionInfo = getIntent().getParcelableExtra("discoverSectionInfo");
        LogHelper.logInfo(TAG, "init() :: mDiscoverSectionInfo : [" + sectionInfo + "]");

        setupAdapter();
    }

    private void setupAdapter() {
        // The span count is the section's column count; for example, 2 columns with 5 items give
        // three rows, and the last row holds one item.
        mSectionItemRecyclerView.setLayoutManager(new GridLayoutManager(this, sectionInfo.getColumnCount()));
        RequestManager requestManager = Glide.with(this);
        // The adapter gets the application context but an activity-scoped Glide RequestManager, so
        // image loads follow this activity's lifecycle; this activity is passed as the click
        // listener.
        SectionAdapter sectionAdapter = new SectionAdapter(getApplicationContext(), requestManager, this);
        mSectionItemRecyclerView.setAdapter(sectionAdapter);
        // The collection's full size is passed as the count, together with the section.
        sectionAdapter.setSectionList(sectionInfo, sectionInfo.getCollectionItems().size());
    }

    /**
     * Opens SongsUnderPlaylistActivity in youtubePlaylist mode, using the item's click URL as the
     * playlist address and its primary text as the name; a null item does nothing.
     */
    private static void openCollectionPlaylist(Activity activity, DiscoverSectionItem item) {
        if(item != null) {
            Intent playlistOpenIntent = new Intent(activity, SongsUnderPlaylistActivity.class);
            playlistOpenIntent.putExtra("onlinePlaylistUrl", item.getOnClickUrl());
            playlistOpenIntent.putExtra("playlist_name", item.getPrimaryText());
            playlistOpenIntent.putExtra("playlistType", "youtubePlaylist");
            activity.startActivity(playlistOpenIntent);
        }
    }

    private static void playIndividualItem(Activity activity, String videoUrl) {
        String videoId = YoutubeUtil.extractVideoId(videoUrl);
        // TextUtils.isEmpty covers both null and "", so a URL with no extractable id does nothing.
        if(!TextUtils.isEmpty(videoId)) {
            // Play directly when the video's metadata is cached, else resolve it through the oEmbed request screen
            if(YoutubeDataCache.getMetadataFor(videoId) != null) {
                // The single id is wrapped in a DiscoverSectionNameList, and playback starts at
                // index 0.
                DiscoverSectionNameList songNameList = new DiscoverSectionNameList(activity, videoId);
                ContextMenuUtil.playSongsAt(activity, songNameList,0, Boolean.FALSE);
            } else {
                // YoutubeOembedRequestActivity receives action "play" and the id.
                Intent youtubeIntent = new Intent(activity, YoutubeOembedRequestActivity.class);
                youtubeIntent.setAction("play");
                youtubeIntent.putExtra("videoId", videoId);
                activity.startActivity(youtubeIntent);
            }
        }
    }

    private void applyTheme() {
        // Theme type 2 shows the default background image; other types use a flat root colour, and
        // type 3 also gets black toolbar bars.
        if(ThemeColors.themeType == 2)
            // Image background theme
            outerBg.setImageResource(PlayerSettings.defaultBackgroundId);
        else
        {
            // Colour background theme
            mRootLayout.setBackgroundColor(ThemeColors.backgroundColor);

            if (ThemeColors.themeType == 3) {
                MediaUtils.applyBlackBars(mToolbar, DiscoverSectionFullListActivity.this);
            }
        }
    }

    private void setupToolbar() {
        Typeface semiBold = TypefaceHelper.getInstance().getSemibold();

        setTitle("");
        // The section name goes into the custom title view, while setTitle("") blanks the action
        // bar's own title.
        mToolbarTitle.setText(sectionInfo.getSectionName());
        mToolbarTitle.setTypeface(semiBold);

        setSupportActionBar(mToolbar);
        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onSectionClick(DiscoverSectionItem item, String clickType) {
        onSectionClick(this, item, clickType);
    }

    /**
     * The click on a section item, here and on the Discover tab.
     */
    public static void onSectionClick(Activity activity, DiscoverSectionItem item, String clickType) {
        // Click types are compared without regard to case; any other value is ignored.
        if(clickType.equalsIgnoreCase("collection")) {
            openCollectionPlaylist(activity, item);
        } else if(clickType.equalsIgnoreCase("individual")) {
            playIndividualItem(activity, item.getOnClickUrl());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Home is consumed here; other items fall through to the superclass.
            case android.R.id.home: onBackPressed();

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the reverse slide replaces the default exit animation.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
}
