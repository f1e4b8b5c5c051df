/*
 * Audiobook and podcast screen built in code: a toolbar, a TabLayout and a ViewPager filling the
 * rest of the height. PodcastPagerAdapter supplies the pages, AudioBookPageChangeListener is
 * registered on the pager, and the tabs follow the pager. Menu actions go to the fragment the
 * adapter reports as current: Add opens its track selection, and Sort opens a SortMenuHelper menu
 * for the tab title at currentPage.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.SortMenuHelper;
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.PodcastGenericFragment;
import best.mp3player.musicplayer.defaultmusicplayer.ui.theme.activity.ThemedActivity;

import java.util.ArrayList;

/**
 * Audiobooks and podcasts: two tabs ("audiobooks", "podcasts"), each a PodcastGenericFragment.
 * The toolbar (shared with the fragments) offers adding tracks and sorting the current tab.
 */
public class AudioBookPodcastActivity extends ThemedActivity {

    private static final int MENU_ADD = 1;
    private static final int MENU_SORT = 2;

    /**
     * Tab titles in page order; onOptionsItemSelected indexes them with currentPage, so index 0 is
     * "audiobooks" and 1 is "podcasts".
     */
    ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Index of the shown page, starting at 0; it must stay within the size of tabTitles for the
     * Sort item's lookup.
     */
    int currentPage;
    private Toolbar toolbar;
    private PodcastPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabTitles.add("audiobooks");
        tabTitles.add("podcasts");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TabLayout tabs = new TabLayout(this);
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewPager viewPager = new ViewPager(this);
        // The pager needs a view id because the fragment manager places the page fragments into
        // the container with that id.
        viewPager.setId(R.id.viewpager);
        // Zero height with weight 1 lets the pager take all the height left below the toolbar and
        // the tabs.
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pagerAdapter = new PodcastPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new AudioBookPageChangeListener(this));
        tabs.setupWithViewPager(viewPager);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Reloads the list of the tab shown (after the sort order changed).
     */
    public void refreshTracks() {
        // Does nothing when the adapter has no current fragment.
        PodcastGenericFragment fragment = pagerAdapter.getPodcastFragment();
        if (fragment != null) {
            fragment.refresh();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Add is shown in the toolbar when there is room; Sort always sits in the overflow menu.
        menu.add(Menu.NONE, MENU_ADD, Menu.NONE, "Add").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(Menu.NONE, MENU_SORT, Menu.NONE, "Sort").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case MENU_ADD: {
                PodcastGenericFragment fragment = pagerAdapter.getPodcastFragment();
                if (fragment != null) {
                    fragment.openTrackSelection();
                }
                return true;
            }
            case MENU_SORT:
                // The sort menu is anchored to the toolbar and built from the current tab's title,
                // for example "podcasts" when currentPage is 1.
                new SortMenuHelper(this, toolbar).createSortMenu(tabTitles.get(currentPage)).show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
