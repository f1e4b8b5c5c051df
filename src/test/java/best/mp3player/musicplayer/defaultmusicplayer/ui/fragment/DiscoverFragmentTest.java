/*
 * Robolectric tests of the main screen's Discover tab, which read the tab's fields directly and
 * wait on TestState.await for its asynchronous loading. The first test serves PAGE at
 * /api/v1/discover through StandInServer and clears the JSON response cache so the tab has to
 * fetch it. It then lays the window out and checks the banner, the section rows, and the intents
 * started by "See all" and by an item tap. The second test starts with an empty cache and no
 * active network, checks the error view, then restores the network, serves the page and presses
 * Retry.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.FakeMediaProvider;
import best.mp3player.musicplayer.defaultmusicplayer.MyApplication;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.StandInServer;
import best.mp3player.musicplayer.defaultmusicplayer.TestState;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.DiscoverSection;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.JsonResponseCacheDal;
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.DiscoverSectionFullListActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.YoutubeOembedRequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The main screen's Discover tab shows the (stand-in) server's page; its parts open the section's screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiscoverFragmentTest {
    /**
     * PAGE has two banners and two sections. The first section has itemsToShow 1 over two items,
     * so only "Chill" is expected in its row; the second shows both of its two items. The second
     * section's onClickUrls are watch links whose v parameter the play intent is expected to carry
     * as videoId.
     */
    private static final String PAGE = "{\"cacheExpiryTime\":3600,"
            + "\"banners\":[{\"primaryText\":\"New this week\",\"secondaryText\":\"Fresh picks\"},{\"primaryText\":\"Live\"}],"
            + "\"sections\":[{\"sectionName\":\"Top playlists\",\"itemType\":\"collection\",\"itemsToShow\":1,\"collectionItems\":["
            + "{\"primaryText\":\"Chill\",\"secondaryText\":\"2 videos\",\"onClickUrl\":\"https://app-backend.example/api/v1/playlist?id=chill\"},"
            + "{\"primaryText\":\"Party\",\"onClickUrl\":\"https://app-backend.example/api/v1/playlist?id=party\"}]},"
            + "{\"sectionName\":\"Top videos\",\"itemType\":\"individual\",\"itemsToShow\":2,\"collectionItems\":["
            + "{\"primaryText\":\"Live set\",\"onClickUrl\":\"https://www.youtube.com/watch?v=vid0discov1\"},"
            + "{\"primaryText\":\"Unplugged\",\"onClickUrl\":\"https://www.youtube.com/watch?v=vid0discov2\"}]}]}";

    /** The item rows of a section row: their titles. */
    private static String titles(RecyclerView items) {
        StringBuilder texts = new StringBuilder();
        // Only laid-out children are counted, so the result depends on the caller having measured
        // and laid out the list; each title is followed by ';', so two rows give "Live
        // set;Unplugged;".
        for (int i = 0; i < items.getChildCount(); i++) {
            texts.append(((TextView) items.getChildAt(i).findViewById(R.id.tv_section_item_title)).getText()).append(';');
        }
        return texts.toString();
    }

    @Test
    public void theDiscoverTabShowsTheBannerAndSectionsAndOpensTheirScreens() throws Exception {
        MyApplication app = TestState.startApp();
        FakeMediaProvider.install();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = controller.get();
        DiscoverFragment tab;
        // The server is open only while the page is fetched; it closes once the adapter is set,
        // and the later assertions read views that are already bound.
        try (StandInServer server = new StandInServer(app)) {
            server.serve("/api/v1/discover", PAGE);
            // Clearing the cache before setup keeps a page cached earlier from satisfying the tab
            // without a request to the server.
            JsonResponseCacheDal.getInstance(app).clearAll();
            controller.setup();
            // The title is checked at pager position 2 and the pager moves there, but the fragment
            // is then read from index 6 of getFragments(), not index 2.
            assertEquals("Discover", main.mainScreenViewPagerAdapter.getPageTitle(2).toString());
            main.uiBinding.viewPager.setCurrentItem(2, false);
            tab = (DiscoverFragment) main.mainScreenViewPagerAdapter.getFragments().get(6);
            // A non-null adapter on the section list is the sign that the page has been parsed and
            // bound.
            TestState.await(() -> tab.mDiscoverSectionRecycler.getAdapter() != null);
        }
        View root = main.getWindow().getDecorView();
        // Robolectric does not lay views out by itself; measuring the decor view at exactly
        // 720x1280 and laying it out makes the RecyclerViews create their rows, without which the
        // child counts below would be 0.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        assertEquals("New this week", ((TextView) tab.mBannerViewPager.findViewById(R.id.tv_banner_primary_text)).getText().toString());
        // One tab dot per banner, and PAGE has two banners.
        assertEquals(2, tab.mViewPagerTabDots.getTabCount());
        RecyclerView sections = tab.mDiscoverSectionRecycler;
        // One row per section in PAGE.
        assertEquals(2, sections.getChildCount());
        View videos = sections.getChildAt(1);
        assertEquals("Top playlists", ((TextView) sections.getChildAt(0).findViewById(R.id.tv_section_name)).getText().toString());
        // itemsToShow 1 cuts the first section to its first item, so "Party" is absent.
        assertEquals("Chill;", titles(sections.getChildAt(0).findViewById(R.id.rv_section_item)));
        assertEquals("Top videos", ((TextView) videos.findViewById(R.id.tv_section_name)).getText().toString());
        assertEquals("Live set;Unplugged;", titles(videos.findViewById(R.id.rv_section_item)));

        // "See all" on the second section should start the full-list screen with that section
        // parcelled under "discoverSectionInfo".
        videos.findViewById(R.id.btn_see_all).performClick();
        // getNextStartedActivity removes the intent it returns, so the call at the item tap below
        // sees only that tap's intent.
        Intent full = shadowOf(main).getNextStartedActivity();
        assertEquals(DiscoverSectionFullListActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("Top videos", ((DiscoverSection) full.getParcelableExtra("discoverSectionInfo")).getSectionName());

        ((RecyclerView) videos.findViewById(R.id.rv_section_item)).getChildAt(1).performClick();
        // Tapping the second item, "Unplugged", should start the oEmbed request screen with the v
        // value of its onClickUrl as "videoId".
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(YoutubeOembedRequestActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("vid0discov2", play.getStringExtra("videoId"));
        controller.pause().stop().destroy();
    }

    /** Offline with no cached page the tab shows the error stub; back online, its Retry loads the page. */
    @Test
    public void withNeitherPageNorCacheTheErrorStubsRetryLoadsThePage() throws Exception {
        MyApplication app = TestState.startApp();
        // The cache is cleared first so no earlier page can be shown while offline.
        JsonResponseCacheDal.getInstance(app).clearAll();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored before Retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With a null active network the app sees the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        FakeMediaProvider.install();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        DiscoverFragment tab = (DiscoverFragment) controller.get().mainScreenViewPagerAdapter.getFragments().get(6);
        // The error stub's views exist only once it is inflated, so the message view is looked up
        // only after this wait.
        TestState.await(() -> tab.mRootLayout.findViewById(R.id.tv_error_message) != null);
        TextView message = tab.mRootLayout.findViewById(R.id.tv_error_message);
        assertEquals("Can't reach the server", message.getText().toString());
        // While the error shows, the page layout stays hidden.
        assertEquals(View.GONE, tab.mDiscoverPageLayout.getVisibility());

        // The network is restored before Retry; otherwise the retry would meet the same offline
        // state.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        try (StandInServer server = new StandInServer(app)) {
            server.serve("/api/v1/discover", PAGE);
            // Retry is pressed inside the try block so the server is still serving PAGE when the
            // request is made.
            tab.mRootLayout.findViewById(R.id.btn_error).performClick();
            TestState.await(() -> tab.mDiscoverPageLayout.getVisibility() == View.VISIBLE);
        }
        // The message's parent, the error view, is hidden once the page is visible again.
        assertEquals(View.GONE, ((View) message.getParent()).getVisibility());
        controller.pause().stop().destroy();
    }
}
