/*
 * Robolectric tests for the screen that lists the songs of one playlist. The setup seeds a fake
 * media library with three songs, grants storage permissions, runs the application's onCreate by
 * hand, waits for its background work, and then creates a "Road trip" user playlist. open()
 * launches the screen with the playlist extras and waits for its tracks to load. rows() forces a
 * layout and reads the shown titles in adapter order, and storedTitles() reads what the database
 * holds. Tests that open the screen leave the activity in the shared controller field, and
 * teardown destroys it whether or not a test closed it.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.FakeMediaProvider;
import best.mp3player.musicplayer.defaultmusicplayer.PlayListSelectionTest;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.StandInServer;
import best.mp3player.musicplayer.defaultmusicplayer.TestState;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.JsonResponseCacheDal;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.UserPlaylistDal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SongsUnderPlaylistActivityTest {

    /**
     * Kept in a field so teardown can destroy a screen a test left open; close() sets it back to
     * null so teardown does not destroy the same activity twice.
     */
    private ActivityController<SongsUnderPlaylistActivity> controller;
    /**
     * Text form of the id that createPlaylist returns; it is both the "playlist_id" extra and the
     * key for reading the stored songs back.
     */
    private String playlistId;

    /** The app starts with the storage permission (its library preload) on three songs; "Road trip" holds 2, 3, 1. */
    @Before
    public void playlistOfThreeSongs() throws Exception {
        TestState.reset();
        // The shuffle flag is static and outlives a test, so it is cleared here; the play test can
        // then show that the floating button is what turned it on.
        NowPlayingState.setShuffled(false);
        // Removes any playlist left under this name before a new one is created, so each test
        // starts with exactly one "Road trip".
        TestState.deletePlaylists("Road trip");
        FakeMediaProvider library = FakeMediaProvider.install();
        library.addSong("Morning", "Ann", "Days", "Pop", 180000, "/storage/emulated/0/Music/morning.mp3");
        library.addSong("Evening", "Bob", "Nights", "Rock", 200000, "/storage/emulated/0/Music/evening.mp3");
        library.addSong("Afternoon", "Ann", "Days", "Pop", 100000, "/storage/emulated/0/Music/afternoon.mp3");
        // Permissions are granted before onCreate is called by hand, so the start-up work sees
        // them; the await after it lets that work finish before the playlist is written.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        RuntimeEnvironment.getApplication().onCreate();
        TestState.awaitBackgroundWork();
        UserPlaylistDal playlists = UserPlaylistDal.getInstance(RuntimeEnvironment.getApplication());
        playlistId = String.valueOf(playlists.createPlaylist("Road trip"));
        // Ids follow the library's insertion order (1 Morning, 2 Evening, 3 Afternoon), so 2, 3, 1
        // is shown as Evening, Afternoon, Morning, as the first list assertion in the tests
        // expects.
        playlists.addSongsToPlaylist(playlistId, Arrays.asList("2", "3", "1"));
    }

    @After
    public void removePlaylist() {
        // Guarded because a test may never open a screen, or may already have closed it and set
        // the field to null.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        TestState.deletePlaylists("Road trip");
        // Static sort settings are put back to Default and ASC, so a sort chosen from a test's
        // menu cannot reorder the lists of later tests.
        PlayerSettings.sortParamForDefault = "Default";
        PlayerSettings.sortOrderForDefault = "ASC";
    }

    private SongsUnderPlaylistActivity open() throws Exception {
        // All three extras are needed for a user playlist; the test that omits "playlistType"
        // shows that the screen then finishes with an error.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongsUnderPlaylistActivity.class)
                .putExtra("playlist_id", playlistId)
                .putExtra("playlist_name", "Road trip")
                .putExtra("playlistType", "userPlaylist");
        controller = Robolectric.buildActivity(SongsUnderPlaylistActivity.class, intent).setup();
        SongsUnderPlaylistActivity screen = controller.get();
        // Tracks load off the main thread, so the helper polls until at least one is present
        // before it returns the screen.
        TestState.await(() -> screen.tracks != null && !screen.tracks.isEmpty());
        return screen;
    }

    private void close() {
        controller.pause().stop().destroy();
        controller = null;
    }

    private static List<String> rows(SongsUnderPlaylistActivity screen) {
        RecyclerView list = screen.findViewById(R.id.songsUnderRecycler);
        // An exact 720 by 4000 pixel measure makes the view tall enough to lay out every row;
        // without measure and layout the RecyclerView has no child views to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        // The array is sized by the adapter count and filled by adapter position rather than child
        // index, so a row that was not laid out shows up as null in its slot.
        String[] titles = new String[list.getAdapter().getItemCount()];
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Children without an adapter position are skipped, because indexing the array with
            // NO_POSITION would throw.
            if (list.getChildAdapterPosition(row) != RecyclerView.NO_POSITION) {
                titles[list.getChildAdapterPosition(row)] = ((TextView) row.findViewById(R.id.tv_track_name)).getText().toString();
            }
        }
        return Arrays.asList(titles);
    }

    /** The playlist's songs as the app database holds them (written on the app's executor). */
    private List<String> storedTitles() {
        List<String> titles = new java.util.ArrayList<>();
        for (Object song : UserPlaylistDal.getInstance(RuntimeEnvironment.getApplication())
                .getPlaylistSongs(RuntimeEnvironment.getApplication(), playlistId)) {
            // Each entry from getPlaylistSongs is cast to SongMetaData to read its title.
            titles.add(((best.mp3player.musicplayer.defaultmusicplayer.youtube.metadata.SongMetaData) song).getTitle());
        }
        return titles;
    }

    @Test
    public void listsTheSongsInOrderAndKeepsADragAndARemoval() throws Exception {
        SongsUnderPlaylistActivity screen = open();
        assertEquals(Arrays.asList("Evening", "Afternoon", "Morning"), rows(screen));

        // What the drag helper reports while a row is dragged from the top to the bottom and dropped.
        screen.trackAdapter.onItemMoved(0, 2);
        screen.trackAdapter.onListChanged(0, 2);
        assertEquals(Arrays.asList("Afternoon", "Morning", "Evening"), rows(screen));

        RecyclerView list = screen.findViewById(R.id.songsUnderRecycler);
        // After the drag, position 1 holds Morning, so its overflow menu's delete action leaves
        // Afternoon and Evening.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.my_overflow).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.cnt_mnu_del_from_playlist, 0);
        assertEquals(Arrays.asList("Afternoon", "Evening"), rows(screen));
        // The screen is closed first, and the stored list is then polled until it holds two songs,
        // because the write happens on the app's executor.
        close();
        TestState.await(() -> storedTitles().size() == 2);
        assertEquals(Arrays.asList("Afternoon", "Evening"), storedTitles());

        // A fresh screen reading from storage shows the same order, which proves that both the
        // drag and the removal were persisted.
        assertEquals(Arrays.asList("Afternoon", "Evening"), rows(open()));
    }

    @Test
    public void playsFromASongShufflesAndSortsByTitle() throws Exception {
        SongsUnderPlaylistActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.songsUnderRecycler);
        // Called only to lay out the list, so that findViewHolderForAdapterPosition finds a holder
        // for the row clicked next.
        rows(screen);
        // Clicking position 1 (Afternoon) should queue the playlist ids in their stored order (2,
        // 3, 1) and start the queue at index 1.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // getNextStartedActivity consumes the recorded intent, so the poll uses peek and the
        // assertion then takes it; the floating button's launch is checked the same way.
        TestState.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(PlayActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Arrays.asList("2", "3", "1"), PlaybackQueue.getInstance().getSongs());
        assertEquals(1, PlaybackQueue.getInstance().getPosition());

        screen.findViewById(R.id.fabButton).performClick();
        TestState.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(PlayActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(NowPlayingState.isShuffled());

        // Pending main-thread tasks are run before the toolbar menu is used.
        shadowOf(Looper.getMainLooper()).idle();
        screen.mToolbar.getMenu().performIdentifierAction(R.id.songs_under_sortby_title, 0);
        // Title order is Afternoon, Evening, Morning; the rows are polled because the re-sorted
        // list may appear only after background work.
        TestState.await(() -> rows(screen).equals(Arrays.asList("Afternoon", "Evening", "Morning")));
    }

    @Test
    public void addToHomeScreenMakesAShortcutThatOpensThisPlaylist() throws Exception {
        SongsUnderPlaylistActivity screen = open();
        assertEquals(Arrays.asList("Evening", "Afternoon", "Morning"), rows(screen));
        shadowOf(Looper.getMainLooper()).idle();
        // The shortcut action should pin exactly one shortcut, labelled with the playlist name.
        screen.mToolbar.getMenu().performIdentifierAction(R.id.cnt_mnu_add_shortcut, 0);
        List<ShortcutInfo> pinned = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("Road trip", pinned.get(0).getShortLabel().toString());
        close();

        // The pinned shortcut's own intent must be enough to open the playlist; its rows must
        // match the stored order, and they are polled because loading is asynchronous.
        controller = Robolectric.buildActivity(SongsUnderPlaylistActivity.class, pinned.get(0).getIntent()).setup();
        SongsUnderPlaylistActivity fromShortcut = controller.get();
        TestState.await(() -> Arrays.asList("Evening", "Afternoon", "Morning").equals(rows(fromShortcut)));
    }

    /** Started without a playlist type (a bare launch): the screen says something went wrong and closes. */
    @Test
    public void withoutAPlaylistTypeItClosesWithAnError() {
        // Only create() is run, on a bare intent without extras; the screen must already be
        // finishing and must have shown the error toast.
        SongsUnderPlaylistActivity screen = Robolectric.buildActivity(SongsUnderPlaylistActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SongsUnderPlaylistActivity.class)).create().get();
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.sorry) + screen.getString(R.string.something_wrong_error),
                ShadowToast.getTextOfLatestToast());
    }

    /** A YouTube playlist (a discover item) lists its videos from the server; a row plays, the menu adds them to a playlist. */
    @Test
    public void aYoutubePlaylistListsItsVideosFromTheServerPlaysOneAndAddsThemToAPlaylist() throws Exception {
        try (StandInServer server = new StandInServer(RuntimeEnvironment.getApplication())) {
            // The server returns two videos with a cache expiry, and the screen must list both in
            // the order given.
            server.serve("/api/v1/playlist", "{\"playlistName\":\"Chill\",\"cacheExpiryTime\":600,\"playlistVideosList\":["
                    + "{\"videoID\":\"vid0plist01\",\"title\":\"First\",\"author\":\"Ann\",\"durationMs\":61000},"
                    + "{\"videoID\":\"vid0plist02\",\"title\":\"Second\",\"author\":\"Bob\",\"durationMs\":62000}]}");
            // The nanoTime suffix makes the URL new on each run, so a cached answer from an
            // earlier run cannot stand in for the request that the server should record.
            String url = "https://app-backend.example/api/v1/playlist?id=chill" + System.nanoTime();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongsUnderPlaylistActivity.class)
                    .putExtra("onlinePlaylistUrl", url)
                    .putExtra("playlist_name", "Chill")
                    .putExtra("playlistType", "youtubePlaylist");
            controller = Robolectric.buildActivity(SongsUnderPlaylistActivity.class, intent).setup();
            SongsUnderPlaylistActivity screen = controller.get();
            TestState.await(() -> screen.tracks != null && screen.tracks.size() == 2);
            // The server records only the path and query, so the part of the URL from "/api/"
            // onward must match its first request.
            assertEquals(url.substring(url.indexOf("/api/")), server.requests.get(0));
            RecyclerView list = screen.findViewById(R.id.songsUnderRecycler);
            // A zero MeasureSpec is UNSPECIFIED with size 0; the layout that follows at 720 by
            // 1280 is what creates the two row views.
            list.measure(0, 0);
            list.layout(0, 0, 720, 1280);
            assertEquals("First", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_track_name)).getText().toString());
            assertEquals("Second", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_track_name)).getText().toString());
            // Kept with its expiry for the next visit.
            assertNotNull(JsonResponseCacheDal.getInstance(RuntimeEnvironment.getApplication()).readFromCache(url, true));

            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            // A one-element array lets the lambda store the intent it consumes, since a captured
            // local must be effectively final.
            Intent[] played = new Intent[1];
            TestState.await(() -> (played[0] = shadowOf(screen).getNextStartedActivity()) != null);
            assertEquals(PlayActivity.class.getName(), played[0].getComponent().getClassName());
            assertEquals(Arrays.asList("vid0plist01", "vid0plist02"), PlaybackQueue.getInstance().getSongs());
            assertEquals(1, PlaybackQueue.getInstance().getPosition());

            // The menu item must open the playlist picker with both video ids in the
            // "selectedIdList" extra.
            shadowOf(screen).clickMenuItem(R.id.action_add_ytsongs_to_playlist);
            Intent picker = shadowOf(screen).getNextStartedActivity();
            assertEquals(PlayListSelectionTest.class.getName(), picker.getComponent().getClassName());
            assertEquals(Arrays.asList("vid0plist01", "vid0plist02"), picker.getStringArrayListExtra("selectedIdList"));
        }
    }
}
