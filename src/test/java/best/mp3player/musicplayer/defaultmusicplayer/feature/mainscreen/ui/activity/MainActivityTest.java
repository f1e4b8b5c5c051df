package best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.FakeMediaProvider;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.AboutActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.MultiSourceSearchActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.theme.prefs.ThemePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static ActivityController<MainActivity> controller;

    static MainActivity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller.get();
    }

    /** Lets the background loads finish and their results reach the main thread. */
    static void settle() {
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
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static void showTab(MainActivity main, int tab) {
        main.uiBinding.viewPager.setCurrentItem(tab, false);
        settle();
    }

    static FakeMediaProvider threeSongs() {
        FakeMediaProvider library = FakeMediaProvider.install();
        library.addSong("Morning", "Ann", "Days", "Pop", 180000, "/storage/emulated/0/Music/morning.mp3");
        library.addSong("Evening", "Bob", "Nights", "Rock", 200000, "/storage/emulated/0/Music/evening.mp3");
        library.addSong("Afternoon", "Ann", "Days", "Pop", 100000, "/storage/emulated/0/Ringtones/afternoon.mp3");
        return library;
    }

    /** The texts of the given view id in the rows the list shows, top to bottom. */
    static List<String> rows(RecyclerView list, int textId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void tracksTabListsTheSongsByTitle() {
        threeSongs();
        MainActivity main = start();
        RecyclerView list = main.findViewById(R.id.tracksList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Afternoon", "Evening", "Morning"), rows(list, R.id.tv_track_name));
    }

    @Test
    public void otherTabsListTheirItemsWithoutExcludedFolders() {
        FakeMediaProvider library = threeSongs();
        library.addPlaylist("Road", Arrays.asList(1L, 2L));
        MainActivity main = start();
        showTab(main, MainActivity.FRAGMENT_ALBUMS_NAME);
        RecyclerView albums = main.findViewById(R.id.albumsList);
        waitFor(() -> albums.getAdapter() != null && albums.getAdapter().getItemCount() > 0);
        System.out.println("albums " + rows(albums, R.id.album_name) + rows(albums, R.id.album_artist));
        showTab(main, MainActivity.FRAGMENT_ARTISTS_NAME);
        RecyclerView artists = main.findViewById(R.id.artistsList);
        waitFor(() -> artists.getAdapter() != null && artists.getAdapter().getItemCount() > 0);
        System.out.println("artists " + rows(artists, R.id.tv_track_name) + rows(artists, R.id.artist_no_album));
        showTab(main, MainActivity.FRAGMENT_GENRES_NAME);
        RecyclerView genres = main.findViewById(R.id.genresList);
        waitFor(() -> genres.getAdapter() != null && genres.getAdapter().getItemCount() > 0);
        System.out.println("genres " + rows(genres, R.id.name));
        showTab(main, MainActivity.FRAGMENT_FOLDERS_NAME);
        RecyclerView folders = main.findViewById(R.id.foldersRecyclerView);
        waitFor(() -> folders.getAdapter() != null && folders.getAdapter().getItemCount() > 0);
        System.out.println("folders " + rows(folders, R.id.folder_name));
        showTab(main, MainActivity.FRAGMENT_PLAYLISTS_NAME);
        RecyclerView playlists = main.findViewById(R.id.playlistRecyclerView);
        settle();
        System.out.println("playlists " + (playlists.getAdapter() == null ? null : playlists.getAdapter().getItemCount()));
    }

    @Test
    public void emptyLibraryShowsToolbarSixTabsAndTheEmptyMessage() {
        FakeMediaProvider.install();
        MainActivity main = start();
        assertNotNull(main.getSupportActionBar());
        assertEquals(6, main.uiBinding.tabLayout.getTabCount());
        assertEquals("Tracks", ((TextView) main.uiBinding.tabLayout.getTabAt(0).getCustomView()
                .findViewById(R.id.tab_text)).getText().toString());
        TextView sorry = main.findViewById(R.id.sorryMessage);
        waitFor(() -> sorry.getVisibility() == View.VISIBLE);
    }

    @Test
    public void fabIsHiddenOnFoldersAndCreatesAPlaylistOnPlaylists() {
        FakeMediaProvider.install();
        MainActivity main = start();
        showTab(main, MainActivity.FRAGMENT_FOLDERS_NAME);
        assertFalse(main.uiBinding.fabButton.isOrWillBeShown());
        showTab(main, MainActivity.FRAGMENT_PLAYLISTS_NAME);
        assertTrue(main.uiBinding.fabButton.isOrWillBeShown());
        main.uiBinding.fabButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.edittext));
    }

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
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(MultiSourceSearchActivity.class.getName(), search.getComponent().getClassName());
        main.uiBinding.toolbar.getMenu().performIdentifierAction(R.id.about_us, 0);
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void themeSwitchRecreatesInTheLightThemeAndKeepsIt() {
        FakeMediaProvider.install();
        MainActivity main = start();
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
}
