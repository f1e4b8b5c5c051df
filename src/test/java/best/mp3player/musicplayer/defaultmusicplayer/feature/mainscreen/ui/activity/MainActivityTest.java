/*
 * Drives MainActivity under Robolectric against a fake media provider and checks what the user
 * sees and starts. This covers the tab lists, sorting, playback launches, the now-playing bar,
 * playlists and smart playlists, the toolbar actions, theming and back handling. Each test builds
 * a library, calls start to create the activity, and uses waitFor or settle to let background
 * loads reach the main thread. It then reads list rows through rows or tabRows. The static
 * controller and the app's static settings are shared state, so freshProcess resets them before
 * each test and leaveDefaults tears them down and saves the defaults afterwards.
 */
package best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.FakeMediaProvider;
import best.mp3player.musicplayer.defaultmusicplayer.FolderExclusionManager;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerListStore;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.PlayListSelectionTest;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.TestState;
import best.mp3player.musicplayer.defaultmusicplayer.playback.PlaybackTestSupport;
import best.mp3player.musicplayer.defaultmusicplayer.playback.ShadowRecordingMediaSession;
import best.mp3player.musicplayer.defaultmusicplayer.playback.ShadowRoutedTransportControls;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.PlayActivity;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.AboutActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.MultiSourceSearchActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.theme.prefs.ThemePreferences;
import best.mp3player.musicplayer.defaultmusicplayer.ui.viewholders.SelectedItems;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.UserPlaylistDal;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Holds the activity that start built so that leaveDefaults can destroy it. A test that
     * destroys the activity itself sets this to null so it is not destroyed twice.
     */
    static ActivityController<MainActivity> controller;
    /**
     * Set only by tests that need a playback service; leaveDefaults destroys that service's
     * controller.
     */
    private PlaybackTestSupport playback;

    /** Each test is a fresh process: the app's static state starts (and is left) cleared. */
    @Before
    public void freshProcess() {
        // Clears the static now-playing, playback, sort, lock and fragment state, because it would
        // otherwise carry over from one test to the next in the same JVM.
        TestState.reset();
        NowPlayingState.setTrackTitle(null);
        NowPlayingState.setAlbumName(null);
        NowPlayingState.setSongId(null);
        PlayHelperFunctions.playing = false;
        PlayerSettings.sortParamForSongList = "Title";
        PlayerSettings.sortOrderForSongList = "ASC";
        PlayerSettings.isLocked = false;
        MainActivity.Companion.updateFragmentState(false, "");
    }

    /** The stored preferences outlive a test here (PreferenceStore2 keeps them): store the defaults back. */
    @After
    public void leaveDefaults() {
        // The activity is paused, stopped and destroyed before the shared state is cleared, so its
        // teardown runs against the state the test left.
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
        if (playback != null) {
            playback.serviceController.destroy();
        }
        // Removes every excluded folder, copying the list first because the removal is handed the
        // manager's own collection.
        FolderExclusionManager folders = MyApplicationHelper.getInstance().getFolderManager();
        folders.removeFolders(new ArrayList<Object>(folders.getExcludedFolders()), RuntimeEnvironment.getApplication());
        SelectedItems.getInstance().setItems(null);
        PlayerSettings.currentIndex = 0;
        // Resets the static settings before saving, so that the reset values are the ones written
        // back to storage.
        freshProcess();
        PreferenceStore2.getInstance().savePreference2();
    }

    /** The app's start with the storage permission held (its library preload and empty-genre scan), run to the end. */
    static void startAppWithStorage() throws InterruptedException {
        // Grants the storage permissions before calling onCreate again, so that the start-up work
        // which needs storage runs. The call then blocks until that background work has ended.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        RuntimeEnvironment.getApplication().onCreate();
        TestState.awaitBackgroundWork();
    }

    static MainActivity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // setup takes the activity through create, start, resume and visible. settle then lets its
        // first loads finish.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller.get();
    }

    /** Lets the background loads finish and their results reach the main thread. */
    static void settle() {
        // Each round sleeps 50 ms of real time so background threads can progress, then advances
        // the main looper's clock by 100 ms and runs the tasks that fall due. Twenty rounds give
        // about 1 s of real time and 2 s of looper time.
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static void waitFor(BooleanSupplier condition) {
        // Polls with up to 60 settle rounds, about 60 s of real sleeping, and stops as soon as the
        // condition holds. The final assert fails the test if the condition never became true.
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static void showTab(MainActivity main, int tab) {
        // Switches to the page at the tab's position in tabTypes without smooth scrolling, then
        // settles so that the page's list can load.
        main.uiBinding.viewPager.setCurrentItem(main.tabTypes.indexOf(tab), false);
        settle();
    }

    /**
     * The provider numbers the songs 1, 2 and 3 in the order they are added: Morning is 1, Evening
     * is 2 and Afternoon is 3. Sorted by title, the list shows Afternoon, Evening, Morning, which
     * is why the queues below read 3, 2, 1. Afternoon alone lives under Ringtones, and Morning and
     * Afternoon share Ann, Days and Pop.
     */
    static FakeMediaProvider threeSongs() {
        FakeMediaProvider library = FakeMediaProvider.install();
        library.addSong("Morning", "Ann", "Days", "Pop", 180000, "/storage/emulated/0/Music/morning.mp3");
        library.addSong("Evening", "Bob", "Nights", "Rock", 200000, "/storage/emulated/0/Music/evening.mp3");
        library.addSong("Afternoon", "Ann", "Days", "Pop", 100000, "/storage/emulated/0/Ringtones/afternoon.mp3");
        return library;
    }

    /** The texts of the given view id in the rows the list shows, top to bottom. */
    static List<String> rows(RecyclerView list, int textId) {
        // Measuring and laying out at a fixed 720 x 4000 size makes the RecyclerView bind child
        // views for the rows. Without this, a list that has never been laid out has no children to
        // read. Later calls to getChildAt rely on this layout having been done.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * With the default Title ASC sort, the titles come out alphabetically.
     */
    @Test
    public void tracksTabListsTheSongsByTitle() {
        threeSongs();
        MainActivity main = start();
        RecyclerView list = main.findViewById(R.id.tracksList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Afternoon", "Evening", "Morning"), rows(list, R.id.tv_track_name));
    }

    /**
     * Alarm sits in the excluded Alarms folder, so it must be missing from every tab. The tracks
     * count of 3 and the album, artist, genre and folder rows all leave it out. Duplicate album,
     * artist and genre values such as Ann, Days and Pop appear only once.
     */
    @Test
    public void otherTabsListTheirItemsWithoutExcludedFolders() throws Exception {
        FakeMediaProvider library = threeSongs();
        library.addSong("Alarm", "Cat", "Bells", "Tone", 5000, "/storage/emulated/0/Alarms/alarm.mp3");
        MyApplicationHelper.getInstance().getFolderManager().addFolders(
                Arrays.asList("/storage/emulated/0/Alarms"), RuntimeEnvironment.getApplication());
        startAppWithStorage();
        MainActivity main = start();
        RecyclerView tracks = main.findViewById(R.id.tracksList);
        waitFor(() -> tracks.getAdapter() != null && tracks.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Days", "Nights"), tabRows(main, MainActivity.FRAGMENT_ALBUMS_NAME, R.id.albumsList, R.id.album_name));
        assertEquals(Arrays.asList("Ann", "Bob"), tabRows(main, MainActivity.FRAGMENT_ARTISTS_NAME, R.id.artistsList, R.id.tv_track_name));
        assertEquals(Arrays.asList("Pop", "Rock"), tabRows(main, MainActivity.FRAGMENT_GENRES_NAME, R.id.genresList, R.id.name));
        assertEquals(Arrays.asList("Music", "Ringtones"), tabRows(main, MainActivity.FRAGMENT_FOLDERS_NAME, R.id.foldersRecyclerView, R.id.folder_name));
    }

    /**
     * Sorting by duration puts Afternoon (100000 ms) before Morning (180000 ms) and Evening
     * (200000 ms).
     */
    @Test
    public void sortMenuReordersTheTracksAndTheChoiceIsKept() {
        threeSongs();
        MainActivity main = start();
        RecyclerView list = main.findViewById(R.id.tracksList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        main.uiBinding.toolbar.getMenu().performIdentifierAction(R.id.action_sort, 0);
        PopupMenu sort = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(sort.getMenu().findItem(R.id.main_tracks_sortby_title).isChecked());
        sort.getMenu().performIdentifierAction(R.id.main_tracks_sortby_duration, 0);
        List<String> byDuration = Arrays.asList("Afternoon", "Morning", "Evening");
        waitFor(() -> rows(list, R.id.tv_track_name).equals(byDuration));

        // Resets the in-memory sort field and reloads it from storage, clears the cached track
        // list, and destroys the activity. The restarted activity can then show the duration order
        // only if the choice was stored.
        PlayerSettings.sortParamForSongList = "Title";
        PreferenceStore2.getInstance().loadPreferences();
        PlayerListStore.getInstance().clearTracks();
        controller.pause().stop().destroy();
        controller = null;
        MainActivity restarted = start();
        RecyclerView again = restarted.findViewById(R.id.tracksList);
        waitFor(() -> again.getAdapter() != null && rows(again, R.id.tv_track_name).equals(byDuration));
    }

    @Test
    public void tappingASongPlaysTheListFromThatRow() {
        threeSongs();
        MainActivity main = start();
        RecyclerView list = main.findViewById(R.id.tracksList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Lays the list out first so that child 1, Evening, exists to be clicked.
        rows(list, R.id.tv_track_name);
        list.getChildAt(1).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // The queue holds the whole list in display order (ids 3, 2, 1), and position 1 points at
        // the tapped Evening row.
        assertEquals(Arrays.asList("3", "2", "1"), PlaybackQueue.getInstance().getSongs());
        assertEquals(1, PlaybackQueue.getInstance().getPosition());
        assertEquals("Play", play.getStringExtra("do"));
    }

    /**
     * The floating button on the Tracks tab queues every track in list order, sets the shuffle
     * flag and opens the player.
     */
    @Test
    public void fabOnTracksShufflePlaysAllTracks() {
        threeSongs();
        MainActivity main = start();
        RecyclerView list = main.findViewById(R.id.tracksList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        main.uiBinding.fabButton.performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(PlayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Arrays.asList("3", "2", "1"), PlaybackQueue.getInstance().getSongs());
        assertTrue(NowPlayingState.isShuffled());
    }

    /**
     * The two shadows record the media session and route its transport controls, so playback can
     * run inside the test.
     */
    @Test
    @Config(shadows = {ShadowRecordingMediaSession.class, ShadowRoutedTransportControls.class})
    public void nowPlayingBarShowsTheSongTogglesPlaybackAndOpensThePlayer() {
        playback = new PlaybackTestSupport();
        MainActivity main = start();
        assertEquals("Morning", main.uiBinding.frontTitle.getText().toString());
        assertEquals("Days", main.uiBinding.frontAlbum.getText().toString());
        assertNotNull(main.uiBinding.frontAlbumArt.getDrawable());
        // In these assertions the play/pause button is selected while nothing plays and becomes
        // unselected once playback runs, so each click flips both PlayHelperFunctions.playing and
        // the selection.
        assertTrue(main.uiBinding.playPauseButton.isSelected());
        main.uiBinding.playPauseButton.performClick();
        PlaybackTestSupport.idle();
        assertTrue(PlayHelperFunctions.playing);
        assertFalse(main.uiBinding.playPauseButton.isSelected());
        main.uiBinding.playPauseButton.performClick();
        PlaybackTestSupport.idle();
        assertFalse(PlayHelperFunctions.playing);
        main.uiBinding.frontNowPlayingContainer.performClick();
        // The player starts straight from the click, so no waiting is needed before reading the
        // started intent.
        assertEquals(PlayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLibraryChangeRefreshesTheOpenTabs() {
        FakeMediaProvider library = threeSongs();
        MainActivity main = start();
        RecyclerView list = main.findViewById(R.id.tracksList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        library.addSong("Night", "Cat", "Late", "Jazz", 90000, "/storage/emulated/0/Music/night.mp3");
        // Notifying a change on the external audio URI is the signal under test; the new song must
        // appear without restarting the activity.
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
    }

    /**
     * Shows the tab, waits until its list has at least one item, then returns the given text of
     * each laid-out row.
     */
    static List<String> tabRows(MainActivity main, int tab, int listId, int textId) {
        showTab(main, tab);
        RecyclerView list = main.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return rows(list, textId);
    }

    /**
     * With no songs installed, the activity must still build its toolbar and all 7 tabs, and the
     * Tracks tab shows its empty-state message.
     */
    @Test
    public void emptyLibraryShowsToolbarSevenTabsAndTheEmptyMessage() {
        FakeMediaProvider.install();
        MainActivity main = start();
        assertNotNull(main.getSupportActionBar());
        assertEquals(7, main.uiBinding.tabLayout.getTabCount());
        assertEquals("Tracks", ((TextView) main.uiBinding.tabLayout.getTabAt(0).getCustomView()
                .findViewById(R.id.tab_text)).getText().toString());
        TextView sorry = main.findViewById(R.id.sorryMessage);
        waitFor(() -> sorry.getVisibility() == View.VISIBLE);
    }

    @Test
    public void playlistsTabListsTheUsersPlaylists() {
        threeSongs();
        // The playlist is stored before the activity starts, so the tab's first load must find it.
        // The clean-up sits in finally so it runs even when the wait fails.
        long id = UserPlaylistDal.getInstance(RuntimeEnvironment.getApplication()).createPlaylist("Road trip");
        try {
            MainActivity main = start();
            showTab(main, MainActivity.FRAGMENT_PLAYLISTS_NAME);
            RecyclerView list = main.findViewById(R.id.playlistRecyclerView);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        } finally {
            UserPlaylistDal.getInstance(RuntimeEnvironment.getApplication())
                    .deletePlaylistSongs(java.util.Collections.singletonList(String.valueOf(id)));
        }
    }

    @Test
    public void fabIsHiddenOnFoldersAndCreatesAPlaylistOnPlaylists() {
        FakeMediaProvider.install();
        MainActivity main = start();
        showTab(main, MainActivity.FRAGMENT_FOLDERS_NAME);
        // isOrWillBeShown also counts a button that is still animating in or out, so this holds
        // without waiting for the animation to finish.
        assertFalse(main.uiBinding.fabButton.isOrWillBeShown());
        showTab(main, MainActivity.FRAGMENT_PLAYLISTS_NAME);
        assertTrue(main.uiBinding.fabButton.isOrWillBeShown());
        main.uiBinding.fabButton.performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.edittext));
    }

    /**
     * Tapping the now-playing bar with an empty library shows the no-songs toast and starts no
     * activity.
     */
    @Test
    public void nowPlayingBarWithoutASongShowsTheToast() {
        FakeMediaProvider.install();
        MainActivity main = start();
        main.uiBinding.frontNowPlayingContainer.performClick();
        assertEquals(main.getString(R.string.no_songs_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void toolbarOpensSearchAndAbout() {
        FakeMediaProvider.install();
        MainActivity main = start();
        main.uiBinding.toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        // getNextStartedActivity removes each intent as it is read, so each following assertion
        // sees only the activity started by the action just before it.
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(MultiSourceSearchActivity.class.getName(), search.getComponent().getClassName());
        main.uiBinding.toolbar.getMenu().performIdentifierAction(R.id.about_us, 0);
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.uiBinding.toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        assertEquals(best.mp3player.musicplayer.defaultmusicplayer.ui.activity.SettingsMainActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.uiBinding.toolbar.getMenu().performIdentifierAction(R.id.ringtone_cutter, 0);
        assertEquals(best.mp3player.musicplayer.defaultmusicplayer.CutterListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void themeSwitchRecreatesInTheLightThemeAndKeepsIt() {
        FakeMediaProvider.install();
        MainActivity main = start();
        // Toggling the switch recreates the activity. settle lets that happen, after which the
        // controller returns the new instance and the switch item is unchecked in the light theme.
        main.uiBinding.toolbar.getMenu().performIdentifierAction(R.id.app_bar_switch, 0);
        settle();
        assertEquals("AppBaseTheme_Light", ThemePreferences.getCurrentTheme());
        MainActivity recreated = controller.get();
        assertTrue(recreated != main);
        assertFalse(recreated.uiBinding.toolbar.getMenu().findItem(R.id.app_bar_switch).isChecked());
    }

    @Test
    public void backTwiceWithinThreeSecondsLeaves() {
        FakeMediaProvider.install();
        MainActivity main = start();
        // The first press only shows the toast. A press 3 s later does not finish either, so the
        // window has already run out and the press counts as a first press again. A press 1 s
        // after that falls inside the window and finishes the activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void fabCreatesAPlaylistThatAppearsInTheTabAndAnEmptyNameIsRefused() {
        threeSongs();
        MainActivity main = start();
        showTab(main, MainActivity.FRAGMENT_PLAYLISTS_NAME);
        RecyclerView list = main.findViewById(R.id.playlistRecyclerView);
        main.uiBinding.fabButton.performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming with an empty name is refused with the warning toast.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(main.getString(R.string.playlist_empty_warning_toast), ShadowToast.getTextOfLatestToast());
        // The latest dialog is looked up again before typing, so that the name goes into whichever
        // dialog is current after the refusal.
        dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.edittext)).setText("Road trip");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        try {
            waitFor(() -> list.getAdapter().getItemCount() == 1);
            assertEquals(Arrays.asList("Road trip"), rows(list, R.id.name));
        } finally {
            // The playlist is deleted by name because this test never learns its id.
            TestState.deletePlaylists("Road trip");
        }
    }

    /**
     * Renames through the row's overflow menu and then deletes through it. Each step is checked
     * both in the list and in the stored playlists, where an id of -1 means no playlist has that
     * name.
     */
    @Test
    public void playlistRowMenuRenamesAndDeletesThePlaylist() {
        threeSongs();
        UserPlaylistDal playlists = UserPlaylistDal.getInstance(RuntimeEnvironment.getApplication());
        playlists.createPlaylist("Road trip");
        try {
            MainActivity main = start();
            showTab(main, MainActivity.FRAGMENT_PLAYLISTS_NAME);
            RecyclerView list = main.findViewById(R.id.playlistRecyclerView);
            waitFor(() -> list.getAdapter() != null && rows(list, R.id.name).equals(Arrays.asList("Road trip")));
            list.getChildAt(0).findViewById(R.id.my_overflow).performClick();
            ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.cnt_mnu_edit, 0);
            android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            ((android.widget.EditText) dialog.findViewById(R.id.edittext)).setText("Long drive");
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> rows(list, R.id.name).equals(Arrays.asList("Long drive")));
            assertTrue(playlists.getPlaylistId("Long drive") != -1);

            list.getChildAt(0).findViewById(R.id.my_overflow).performClick();
            ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.cnt_menu_delete, 0);
            dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> list.getAdapter().getItemCount() == 0);
            assertEquals(-1, playlists.getPlaylistId("Long drive"));
            assertEquals(main.getString(R.string.delete_playlist_success), ShadowToast.getTextOfLatestToast());
        } finally {
            // Both names are deleted, since a failure before or after the rename leaves a
            // different one behind.
            TestState.deletePlaylists("Road trip", "Long drive");
        }
    }

    @Test
    public void songRowMenuPlaysFromThatSongAfterARowAboveItIsDeleted() throws Exception {
        FakeMediaProvider library = FakeMediaProvider.install();
        // Creates an empty file in the app's files directory for each song, so that every song's
        // path points at a file that exists. ids collects the provider's id for each title in
        // title order, which is also the list's display order.
        java.io.File music = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "Music");
        assertTrue(music.mkdirs() || music.isDirectory());
        List<String> ids = new ArrayList<>();
        for (String title : new String[]{"Afternoon", "Evening", "Morning"}) {
            java.io.File song = new java.io.File(music, title + ".mp3");
            assertTrue(song.createNewFile() || song.isFile());
            ids.add(String.valueOf(library.addSong(title, "Ann", "Days", "Pop", 100000, song.getPath())));
        }
        MainActivity main = start();
        RecyclerView tracks = main.findViewById(R.id.tracksList);
        waitFor(() -> tracks.getAdapter() != null && tracks.getAdapter().getItemCount() == 3);
        rows(tracks, R.id.tv_track_name);
        // Deletes the top row, Afternoon, through its overflow menu and the confirmation dialog.
        tracks.getChildAt(0).findViewById(R.id.my_overflow).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.cnt_menu_delete, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        waitFor(() -> rows(tracks, R.id.tv_track_name).equals(Arrays.asList("Evening", "Morning")));

        // After the delete, Evening is row 0. Playing from it must put Evening's id, ids.get(1),
        // at the queue's position, and not the id of whatever song held that row before the
        // delete.
        tracks.getChildAt(0).findViewById(R.id.my_overflow).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.cnt_menu_play, 0);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(ids.get(1), PlaybackQueue.getInstance().getSongs().get(PlaybackQueue.getInstance().getPosition()));
    }

    @Test
    public void songRowMenuAddsTheSongToAPlaylistPickedInThePicker() {
        threeSongs();
        UserPlaylistDal playlists = UserPlaylistDal.getInstance(RuntimeEnvironment.getApplication());
        long id = playlists.createPlaylist("Road trip");
        try {
            MainActivity main = start();
            RecyclerView tracks = main.findViewById(R.id.tracksList);
            waitFor(() -> tracks.getAdapter() != null && tracks.getAdapter().getItemCount() == 3);
            rows(tracks, R.id.tv_track_name);
            // Row 1 is Evening, so the picker must receive the single id "2".
            tracks.getChildAt(1).findViewById(R.id.my_overflow).performClick();
            ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.addToPlaylist, 0);
            Intent pick = shadowOf(main).getNextStartedActivity();
            assertEquals(PlayListSelectionTest.class.getName(), pick.getComponent().getClassName());
            assertEquals(Arrays.asList("2"), pick.getStringArrayListExtra("selectedIdList"));

            PlayListSelectionTest picker = Robolectric.buildActivity(PlayListSelectionTest.class, pick).setup().get();
            android.view.ViewGroup content = picker.findViewById(android.R.id.content);
            // The picker's list is read as the second child of the first view under the content
            // root.
            RecyclerView choices = (RecyclerView) ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(1);
            assertEquals(Arrays.asList("Road trip"), rows(choices, R.id.name));
            // Choosing the only playlist adds the song, confirms it with a toast and closes the
            // picker. The song then reaches the stored playlist, which the final wait checks.
            choices.getChildAt(0).performClick();
            assertEquals("Added to Road trip", ShadowToast.getTextOfLatestToast());
            assertTrue(picker.isFinishing());
            waitFor(() -> playlists.getPlaylistSongs(main, String.valueOf(id)).size() == 1);
        } finally {
            TestState.deletePlaylists("Road trip");
        }
    }

    @Test
    public void smartPlaylistCardsOpenTheirSongs() throws Exception {
        threeSongs();
        // Runs the app's own start-up before inserting the record and opening the activity.
        startAppWithStorage();
        best.mp3player.musicplayer.defaultmusicplayer.discover.SmartPlaylistManager stats =
                best.mp3player.musicplayer.defaultmusicplayer.discover.SmartPlaylistManager.getInstance(RuntimeEnvironment.getApplication());
        // Evening played once and marked favourite (FakeMediaProvider's size is 1000 + the title's length)
        best.mp3player.musicplayer.defaultmusicplayer.core.entities.DbSongInfo evening = new best.mp3player.musicplayer.defaultmusicplayer.core.entities.DbSongInfo();
        evening.setSongName("Evening");
        // 1007 is 1000 plus the seven letters of "Evening", which matches the key
        // 1007#200000#Evening deleted in the finally block.
        evening.setFileSize(1007);
        evening.setDurationInMs(200000);
        evening.setAudioSource("local");
        evening.setCount(1);
        evening.setFavorite(1);
        stats.insertSongRecord(evening);
        try {
            MainActivity main = start();
            showTab(main, MainActivity.FRAGMENT_PLAYLISTS_NAME);
            // The recently-added card lists all three library songs, and the favourites card lists
            // only Evening.
            main.findViewById(R.id.recentlyaddedCardView).performClick();
            assertEquals(3, smartPlaylistRows(shadowOf(main).getNextStartedActivity()).size());
            main.findViewById(R.id.favouratesCardView).performClick();
            assertEquals(Arrays.asList("Evening"), smartPlaylistRows(shadowOf(main).getNextStartedActivity()));
        } finally {
            stats.deleteTrackRecord("1007#200000#Evening");
        }
    }

    /** Opens the smart playlist screen the card started and returns its rows. */
    static List<String> smartPlaylistRows(Intent open) {
        // The card must open the songs screen with the smartPlaylist type. The screen is then
        // built from that same intent, and finally always pauses, stops and destroys it, even when
        // the wait fails.
        assertEquals("smartPlaylist", open.getStringExtra("playlistType"));
        ActivityController<best.mp3player.musicplayer.defaultmusicplayer.ui.activity.SongsUnderPlaylistActivity> screen =
                Robolectric.buildActivity(best.mp3player.musicplayer.defaultmusicplayer.ui.activity.SongsUnderPlaylistActivity.class, open).setup();
        try {
            RecyclerView list = screen.get().findViewById(R.id.songsUnderRecycler);
            waitFor(() -> list.getAdapter().getItemCount() > 0);
            return rows(list, R.id.tv_track_name);
        } finally {
            screen.pause().stop().destroy();
        }
    }
}
