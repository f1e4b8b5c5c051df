/*
 * Tests the tab customizing screen and how the main screen follows it, under Robolectric. Before
 * and after each test the tab order is reset to DEFAULT with every tab visible, saved, and a
 * process restart is imitated by clearing the tab helper singleton and reloading the preference
 * store. rows lays out a RecyclerView and reads each row's title or switch state. The tests drag
 * Genres to the top and hide Folders, check that both survive a restart and appear in
 * MainActivity's pager, check the round button's icon for a Playlists-first order, and check that
 * the last visible tab cannot be switched off.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.FakeMediaProvider;
import best.mp3player.musicplayer.defaultmusicplayer.MainTabsOrderHelper;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.adapters.TabsPagerAdapter;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.GenresFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Settings > customize tabs: drag reorders, the switch hides a tab; after a restart the main screen follows. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsChangingActivityTest {

    /**
     * Seven tabs; the tests refer to them by position, such as Folders at 3 here and at 4 after
     * Genres moves to the top.
     */
    private static final List<String> DEFAULT =
            Arrays.asList("Tracks", "Playlists", "Discover", "Folders", "Albums", "Artists", "Genres");

    /** A new process: the tab helper is rebuilt and reads the stored order. */
    private static void restartProcess() throws Exception {
        // Relies on the singleton being kept in a static field named instance; setting it to null
        // through reflection drops the cached helper.
        Field instance = MainTabsOrderHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Reloads the stored settings, standing in for what a fresh process would read.
        PreferenceStore2.getInstance().loadPreference();
    }

    /**
     * Running both before and after keeps one test's saved order from reaching the next test, or
     * any later class.
     */
    @Before
    @After
    public void defaultTabs() throws Exception {
        MainTabsOrderHelper.getInstance().setTabTitles(new ArrayList<>(DEFAULT));
        MainTabsOrderHelper.getInstance().setTabVisibility(new ArrayList<>(Collections.nCopies(DEFAULT.size(), true)));
        // Saving before the restart makes the stored copy match the defaults too, not just the
        // object in memory.
        PreferenceStore2.getInstance().saveMainScreenTabs();
        restartProcess();
    }

    private static List<String> rows(RecyclerView list, int id) {
        // Measuring and laying out at 720 by 4000 px binds every row; without it
        // findViewHolderForAdapterPosition gives null for rows never laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View v = row(list, i).findViewById(id);
            // Switch rows become "true" or "false", so both columns compare as lists of strings.
            texts.add(v instanceof android.widget.Switch ? String.valueOf(((android.widget.Switch) v).isChecked())
                    : ((TextView) v).getText().toString());
        }
        return texts;
    }

    private static View row(RecyclerView list, int position) {
        // Valid only after rows has laid the list out, which is why the last test calls rows
        // first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void dragAndSwitchChangeTheTabsAndAreKeptAfterARestart() throws Exception {
        SettingsMainActivity settings = Robolectric.buildActivity(SettingsMainActivity.class).setup().get();
        // The settings entry starts the tab screen; the test builds that screen from the captured
        // intent.
        settings.customizeSectionsSelect.performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainTabsChangingActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<MainTabsChangingActivity> screen = Robolectric.buildActivity(MainTabsChangingActivity.class, open).setup();
        RecyclerView list = screen.get().recyclerView;
        assertEquals(DEFAULT, rows(list, R.id.main_tabs_string));
        // a drag of Genres to the top: the drag callback reports each step it passes
        for (int i = DEFAULT.size() - 1; i > 0; i--) {
            // With i from 6 down to 1, each call swaps Genres one row up: after 6 to 5 the order
            // ends Albums, Genres, Artists, and after 1 to 0 Genres is first.
            screen.get().adapter.onItemMoved(i, i - 1);
        }
        List<String> dragged = Arrays.asList("Genres", "Tracks", "Playlists", "Discover", "Folders", "Albums", "Artists");
        assertEquals(dragged, rows(list, R.id.main_tabs_string));
        // hide Folders (row 4)
        row(list, 4).findViewById(R.id.main_tabs_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> hiddenFolders = Arrays.asList("Genres", "Tracks", "Playlists", "Discover", "Albums", "Artists");
        // getVisibleTabs leaves hidden tabs out, while the row list keeps all seven in order.
        assertEquals(hiddenFolders, MainTabsOrderHelper.getInstance().getVisibleTabs());
        screen.pause().stop().destroy();

        // The screen is destroyed first, so only what was saved survives the imitated restart.
        restartProcess();
        assertEquals(hiddenFolders, MainTabsOrderHelper.getInstance().getVisibleTabs());
        RecyclerView again = Robolectric.buildActivity(MainTabsChangingActivity.class).setup().get().recyclerView;
        assertEquals(dragged, rows(again, R.id.main_tabs_string));
        // Only position 4, Folders, has its switch off.
        assertEquals(Arrays.asList("true", "true", "true", "true", "false", "true", "true"), rows(again, R.id.main_tabs_switch));

        // the main screen shows its tabs in that order, without Folders
        FakeMediaProvider.install();
        // Storage permissions are granted before MainActivity is built, along with the fake media
        // provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        TabsPagerAdapter pages = main.get().mainScreenViewPagerAdapter;
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pages.getCount(); i++) {
            titles.add(pages.getPageTitle(i).toString());
        }
        assertEquals(Arrays.asList("Genres", "Tracks", "Playlists", "Discover", "Albums", "Artists"), titles);
        assertTrue(pages.getItem(0) instanceof GenresFragment);
        // No fragment is kept under the folders key, since that tab is hidden.
        assertEquals(null, pages.getFragments().get(MainActivity.FRAGMENT_FOLDERS_NAME));
        main.pause().stop().destroy();
    }

    @Test
    public void theFirstTabGivesTheRoundButtonItsIconAtStart() throws Exception {
        // Moving Playlists to the front decides which icon the round button gets before any swipe.
        List<String> playlistsFirst = Arrays.asList("Playlists", "Tracks", "Discover", "Folders", "Albums", "Artists", "Genres");
        MainTabsOrderHelper.getInstance().setTabTitles(new ArrayList<>(playlistsFirst));
        PreferenceStore2.getInstance().saveMainScreenTabs();
        restartProcess();
        FakeMediaProvider.install();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // the plus, before any swipe
        assertEquals(R.drawable.plus_white, shadowOf(main.get().uiBinding.fabButton.getDrawable()).getCreatedFromResId());
        main.pause().stop().destroy();
    }

    @Test
    public void theLastVisibleTabCannotBeHidden() {
        RecyclerView list = Robolectric.buildActivity(MainTabsChangingActivity.class).setup().get().recyclerView;
        rows(list, R.id.main_tabs_string);
        for (int i = 0; i < DEFAULT.size(); i++) {
            // Each switch is clicked in turn from the top; the first six are switched off, and the
            // click on Genres, then the only visible tab, is refused.
            row(list, i).findViewById(R.id.main_tabs_switch).performClick();
        }
        assertEquals(Collections.singletonList("Genres"), MainTabsOrderHelper.getInstance().getVisibleTabs());
        // Index 6 is Genres, whose switch stays on.
        assertEquals("true", rows(list, R.id.main_tabs_switch).get(DEFAULT.size() - 1));
    }
}
