/*
 * Keeps the main screen's tab order as a singleton with two lists kept aligned by index: titles
 * and visibility flags. getVisibleTabs returns a cached list of visible titles and rebuilds it
 * only after showTab, hideTab or moveTab marks it stale. Each rebuild first runs two migrations,
 * each skipped once its PreferenceStore2 flag is set. One inserts Discover at index 2 when it is
 * missing. The other moves Discover from the front to index 2 when the order matches one of two
 * older layouts. Both save the tabs, and the second also reports an analytics event.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainTabsOrderHelper {
    /**
     * toLogTag shortens this name to "Dm_MainActivityTabsOrd".
     */
    private final static String TAG = LogHelper.toLogTag("MainActivityTabsOrderHelper");
    private static volatile MainTabsOrderHelper instance;
    /**
     * Starts true, so the first getVisibleTabs call builds the list.
     */
    private boolean needsRefresh;
    /**
     * Index i of tabVisibility is the visibility of title i. Every edit must change both lists in
     * step.
     */
    private ArrayList tabTitles = new ArrayList<>(Arrays.asList("Tracks", "Playlists", "Discover", "Folders", "Albums", "Artists", "Genres"));
    private ArrayList tabVisibility = new ArrayList<>(Arrays.asList(true, true, true, true, true, true, true));
    private ArrayList visibleTabs = new ArrayList();


    private MainTabsOrderHelper() {
        needsRefresh = true;
    }

    /**
     * Runs its body only until the preference flag is set. Discover is added only if it is absent,
     * but the flag is set and the tabs are saved either way.
     */
    private void ensureDiscoverTab() {
        LogHelper.logInfo(TAG, "checkAndAddNewTabs() :: Start current thread : " + Thread.currentThread().getName());
        if (!PreferenceStore2.getInstance().isDiscoverTabAdded()) {
            if (!tabTitles.contains("Discover")) {
                tabTitles.add(2, "Discover");
                tabVisibility.add(2, true);
            }
            PreferenceStore2.getInstance().setDiscoverTabAdded();
            PreferenceStore2.getInstance().saveMainScreenTabs();
        }
        LogHelper.logInfo(TAG, "checkAndAddNewTabs() :: mainTabsList : [" + tabTitles + "]");
        LogHelper.logInfo(TAG, "checkAndAddNewTabs() :: tabsVisibiltyStateList : [" + tabVisibility + "]");
        LogHelper.logInfo(TAG, "checkAndAddNewTabs() :: End current thread : " + Thread.currentThread().getName());
    }

    /**
     * Only an exact match with one of the two old orders is changed; custom orders are left as
     * they are. From the previous order the result is Tracks, Albums, Discover, Artists, Genres,
     * Playlists, Folders. The flag is set, the tabs are saved and the event is reported either
     * way.
     */
    private void reorderDiscoverTab() {
        final List<String> OLD_TAB_ORDER =
                Arrays.asList("Discover", "Tracks", "Playlists", "Folders", "Albums", "Artists", "Genres");
        final ArrayList<String> OLD_TAB_ORDER_LIST = new ArrayList(OLD_TAB_ORDER);

        final List<String> PREV_TAB_ORDER =
                Arrays.asList("Discover", "Tracks", "Albums", "Artists", "Genres", "Playlists", "Folders");
        final ArrayList<String> PREV_TAB_ORDER_LIST = new ArrayList(PREV_TAB_ORDER);

        boolean tabOrderChanged = false;
        if (!PreferenceStore2.getInstance().isDiscoverTabOrderUpdated()) {
            if (tabTitles.equals(PREV_TAB_ORDER_LIST) || tabTitles.equals(OLD_TAB_ORDER_LIST)) {
                tabTitles.remove(0);
                // Discover's flag is read before removal, so a hidden Discover stays hidden at its
                // new index.
                final boolean visibilityOfDiscoverTab = (boolean) tabVisibility.get(0);
                tabVisibility.remove(0);
                if (!tabTitles.contains("Discover")) {
                    tabTitles.add(2, "Discover");
                    tabVisibility.add(2, visibilityOfDiscoverTab);
                    tabOrderChanged = true;
                }
            }
            PreferenceStore2.getInstance().setDiscoverTabOrderUpdated();
            PreferenceStore2.getInstance().saveMainScreenTabs();
            reportTabOrderChange(tabOrderChanged);
        }
    }

    /**
     * The same list object is cleared and refilled, so callers holding an earlier result see it
     * change. If either list is null it returns early and leaves needsRefresh true, so the next
     * call tries again. Titles that repeat are kept once, and tabTitles must be at least as long
     * as tabVisibility.
     */
    private synchronized ArrayList computeVisibleTabs() {
        if (!needsRefresh) {
            return visibleTabs;
        }
        if (visibleTabs == null) {
            visibleTabs = new ArrayList();
        } else {
            visibleTabs.clear();
        }
        if (tabVisibility == null || tabTitles == null) {
            return visibleTabs;
        }
        ensureDiscoverTab();
        reorderDiscoverTab();
        for (int i = 0, length = tabVisibility.size(); i < length; i++) {
            String title = (String) tabTitles.get(i);
            boolean isVisible = (boolean) tabVisibility.get(i);
            if (isVisible && !visibleTabs.contains(title)) {
                visibleTabs.add(title);
            }
        }
        setNeedsRefresh(false);
        return visibleTabs;
    }

    // double checked locking pattern
    public static MainTabsOrderHelper getInstance() {
        // instance is volatile, so this unlocked first check never sees an instance that is only
        // partly built.
        if (instance == null) {
            synchronized (MainTabsOrderHelper.class) {
                if (instance == null) {
                    instance = new MainTabsOrderHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Sends the outcome as a string together with a fixed version code.
     */
    private void reportTabOrderChange(boolean tabOrderChanged) {
        Map paramsMap = new HashMap<>();
        paramsMap.put("tab_order_changed", String.valueOf(tabOrderChanged));
        paramsMap.put("app_version_code", String.valueOf(11001));
        FirebaseAnalyticsLogger.getInstance().logEventWithParams("checkAndChangeDiscoverTabOrder", paramsMap);
    }

    private synchronized void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    /**
     * Also returns true for an empty visibility list.
     */
    public boolean areAllTabsHidden() {
        for (Object el2 : tabVisibility) {
            boolean b = (boolean) el2;
            if (b) {
                return false;
            }
        }
        return true;
    }

    /**
     * When the cache is fresh, the list is returned without taking the lock.
     */
    public ArrayList getVisibleTabs() {
        if (!needsRefresh) {
            return visibleTabs;
        }
        return computeVisibleTabs();
    }

    public ArrayList getTabTitles() {
        return tabTitles;
    }

    public ArrayList getTabVisibility() {
        return tabVisibility;
    }

    /**
     * Swapping the lists does not mark the cache stale, so visible tabs update only after a later
     * show, hide or move.
     */
    public void setTabTitles(ArrayList mainTabsList) {
        this.tabTitles = mainTabsList;
    }

    public void setTabVisibility(ArrayList tabsVisibiltyStateList) {
        this.tabVisibility = tabsVisibiltyStateList;
    }

    /**
     * The index must be valid in tabVisibility; the cache is marked stale for the next
     * getVisibleTabs.
     */
    public void showTab(int i) {
        tabVisibility.set(i, true);
        setNeedsRefresh(true);
    }

    /**
     * Both lists move together. moveTab(0, 2) on A, B, C, D removes A, giving B, C, D, then
     * inserts it at 2, giving B, C, A, D.
     */
    public void moveTab(int oldIndex, int newIndex) {
        String string = (String) tabTitles.remove(oldIndex);
        tabTitles.add(newIndex, string);
        Boolean _boolean = (Boolean) tabVisibility.remove(oldIndex);
        tabVisibility.add(newIndex, _boolean);
        setNeedsRefresh(true);
    }

    /**
     * The index must be valid in tabVisibility; the cache is marked stale for the next
     * getVisibleTabs.
     */
    public void hideTab(int i) {
        tabVisibility.set(i, false);
        setNeedsRefresh(true);
    }
}
