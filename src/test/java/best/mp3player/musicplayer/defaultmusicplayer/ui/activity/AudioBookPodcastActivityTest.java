/*
 * Runs the audiobook and podcast screen against a fake media library of three songs, each with its
 * own duration and path. The tests mark tracks through the screen's menus, read the rows of each
 * tab, change the sort order, and play tracks through the playback controller. A custom
 * MediaPlayer shadow records the speed and the last seek, so the tests can tell that an audiobook
 * resumes at its saved position and at its own speed. The app's stores and settings are static and
 * outlive a test, so each test starts by clearing them. Where a test changes a global setting, it
 * restores that setting at the end.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import best.mp3player.musicplayer.defaultmusicplayer.TestState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.FakeMediaProvider;
import best.mp3player.musicplayer.defaultmusicplayer.MyApplication;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.TrackIdStore;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.data.podcast.DataLoaderFactory;
import best.mp3player.musicplayer.defaultmusicplayer.discover.SmartPlaylistManager;
import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.AudioBookPodcastStore;
import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController;
import best.mp3player.musicplayer.defaultmusicplayer.playback.PlaybackTestSupport;
import best.mp3player.musicplayer.defaultmusicplayer.playback.ShadowRecordingMediaSession;
import best.mp3player.musicplayer.defaultmusicplayer.playback.ShadowRoutedTransportControls;
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.selection.SelectionState;
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.PodcastGenericFragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The audiobooks and podcasts screen: marking tracks from its menus, the two tabs with their
 * played share, and the sort menus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {ShadowRecordingMediaSession.class, ShadowRoutedTransportControls.class, AudioBookPodcastActivityTest.ShadowSpeedMediaPlayer.class})
public class AudioBookPodcastActivityTest {
    /**
     * Robolectric's MediaPlayer has no PlaybackParams; this one keeps the speed the app sets, and
     * the last position the app seeks to.
     */
    @Implements(MediaPlayer.class)
    public static class ShadowSpeedMediaPlayer extends ShadowMediaPlayer {
        /**
         * This field is static so a test can read it even after the player instance has been
         * replaced. It keeps the speed from the most recent setPlaybackParams call on any player.
         */
        public static float speed = 1.0f;
        /**
         * A value of -1 means no seek has been recorded. Tests reset it before the step whose seek
         * they want to check.
         */
        static int lastSeek = -1;
        /**
         * The field starts with a fresh PlaybackParams object, so getPlaybackParams returns an
         * object even before the app has set one.
         */
        private PlaybackParams params = new PlaybackParams();

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
            // Copies the speed into the shared static field, where the test asserts on it.
            speed = params.getSpeed();
        }

        @Implementation
        @Override
        protected void seekTo(int msec) {
            lastSeek = msec;
            // Calling the superclass keeps Robolectric's own position tracking working, so later
            // playback still sees the seek.
            super.seekTo(msec);
        }
    }

    // Set by library() once the fake songs are in place.
    private MyApplication app;
    // Media store ids of the three fake songs. The tests pass them around as strings.
    private long alpha, bravo, charlie;

    /** Songs under titles of their own per test: the app's database and id sets outlive a test. */
    private void library(String suffix) {
        // Empties the marked and blocked id sets. They persist across tests, so a leftover id
        // would keep a track out of the tracks tab.
        TrackIdStore.getInstance().setIds(new java.util.HashSet());
        TrackIdStore.getInstance().setBlockedIds(new java.util.HashSet());
        best.mp3player.musicplayer.defaultmusicplayer.PlayerListStore.getInstance().clearAll();
        // Durations in milliseconds: alpha is 600000 (10:00), bravo is 100000 (1:40) and charlie
        // is 200000 (3:20). The sort and played-share checks depend on these numbers.
        FakeMediaProvider library = FakeMediaProvider.install();
        alpha = library.addSong("Alpha" + suffix, "Ann", "Days", "Pop", 600000, "/storage/emulated/0/Music/alpha.mp3");
        bravo = library.addSong("Bravo" + suffix, "Bob", "Nights", "Rock", 100000, "/storage/emulated/0/Music/bravo.mp3");
        charlie = library.addSong("Charlie" + suffix, "Cid", "Noons", "Jazz", 200000, "/storage/emulated/0/Music/charlie.mp3");
        // The app starts only after the songs are added, so it loads this library.
        app = TestState.startApp();
        idle();
    }

    @Test
    public void markedTracksMoveFromTheTracksTabToTheScreenAndBack() {
        // An empty suffix keeps the titles plain, for example "Alpha".
        library("");
        assertEquals(3, tracksTab().size());
        AudioBookPodcastActivity screen = Robolectric.buildActivity(AudioBookPodcastActivity.class).setup().get();
        idle();
        PodcastGenericFragment audiobooks = tab(screen, "audiobooks");

        // Menu item 1 asks for tracks by starting the selection screen for a result.
        shadowOf(screen).clickMenuItem(1);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(TrackSelectionActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(String.valueOf(alpha));
        // Returns alpha's id as the chosen track under the key the screen reads.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectedTrackIdList", chosen));
        idle();

        assertEquals(1, rows(audiobooks).size());
        assertEquals("Alpha", rows(audiobooks).get(0));
        assertTrue(TrackIdStore.getInstance().containsId(String.valueOf(alpha)));
        // The marked track leaves the tracks tab: 3 tracks minus 1 leaves 2.
        assertEquals(2, tracksTab().size());

        RecyclerView list = audiobooks.getView().findViewById(R.id.rv_track_list);
        // The overflow button on the only row opens a popup. The remove item then asks for
        // confirmation in a dialog.
        list.getChildAt(0).findViewById(R.id.image_overflow).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_remove));
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        idle();

        assertEquals(0, rows(audiobooks).size());
        // Once unmarked, alpha is back in the tracks tab, so it holds 3 tracks again.
        assertEquals(3, tracksTab().size());
    }

    @Test
    public void tabsShowPlayedShareAndSortIsKept() {
        library("2");
        // Loads the tracks first, so the song map read below contains alpha.
        new DataLoaderFactory(app).getData("track");
        List<String> books = new ArrayList<>();
        books.add(String.valueOf(alpha));
        books.add(String.valueOf(charlie));
        AudioBookPodcastStore.getInstance(app).addToAudioBook(books);
        List<String> casts = new ArrayList<>();
        casts.add(String.valueOf(bravo));
        AudioBookPodcastStore.getInstance(app).addToPodcast(casts);
        Song song = SelectionState.getSongMap().get(String.valueOf(alpha));
        // A saved position of 300000 ms in alpha's 600000 ms gives a played share of 50 percent,
        // which the first row shows.
        SmartPlaylistManager.getInstance(app).updateLastPlayedLocation(song.getDescription(), 300000);
        // Sorting by title in ascending order puts Alpha2 before Charlie2 in the audiobooks tab.
        PlayerSettings.sortParamForSearch = "Title";
        PlayerSettings.sortOrderForSearch = "ASC";

        AudioBookPodcastActivity screen = Robolectric.buildActivity(AudioBookPodcastActivity.class).setup().get();
        idle();
        PodcastGenericFragment audiobooks = tab(screen, "audiobooks");
        assertEquals("[Alpha2, Charlie2]", rows(audiobooks).toString());
        assertEquals("[Bravo2]", rows(tab(screen, "podcasts")).toString());
        RecyclerView list = audiobooks.getView().findViewById(R.id.rv_track_list);
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_played_percentage)).getText().toString().contains("50"));

        // Menu item 2 opens the sort popup for the current tab.
        shadowOf(screen).clickMenuItem(2);
        PopupMenu sort = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(sort).getOnMenuItemClickListener().onMenuItemClick(sort.getMenu().findItem(R.id.audiobook_tracks_sortby_duration));
        idle();
        // Sorting by duration puts Charlie2 (200000 ms) before Alpha2 (600000 ms).
        assertEquals("[Charlie2, Alpha2]", rows(audiobooks).toString()); // 3:20 before 10:00

        // After the sort, row 1 is Alpha2.
        list.getChildAt(1).performClick();
        Intent play = null;
        // Starting playback takes several looper rounds, so the loop idles up to 100 times until
        // an activity start is recorded.
        for (int i = 0; i < 100 && play == null; i++) {
            idle();
            play = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(String.valueOf(alpha), PlaybackQueue.getInstance().getSongs().get(PlaybackQueue.getInstance().getPosition()));

        // The field is overwritten first, so reading "Duration" back can only come from the stored
        // preference, which shows the duration choice was saved.
        PlayerSettings.sortParamForSearch = "Title";
        PreferenceStore2.getInstance().loadPreference();
        assertEquals("Duration", PlayerSettings.sortParamForSearch);
    }

    /** The podcast sort menu shows the choice its listener stored (both use the podcast keys). */
    @Test
    public void podcastSortMenuShowsTheStoredChoice() {
        // Suffix "4" gives this test's songs titles that no other test uses.
        library("4");
        AudioBookPodcastActivity screen = Robolectric.buildActivity(AudioBookPodcastActivity.class).setup().get();
        idle();
        ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        idle();

        shadowOf(screen).clickMenuItem(2);
        PopupMenu sort = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(sort).getOnMenuItemClickListener().onMenuItemClick(sort.getMenu().findItem(R.id.podcast_tracks_sortby_artists));
        // Reopening the menu builds a new popup, whose checked state has to come from the stored
        // choice.
        shadowOf(screen).clickMenuItem(2);
        sort = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(sort.getMenu().findItem(R.id.podcast_tracks_sortby_artists).isChecked());
    }

    @Test
    public void anAudiobookKeepsItsPositionAndItsOwnSpeed() throws Exception {
        library("3");
        // The fake player reports alpha as 300000 ms long and bravo as 100000 ms long, independent
        // of the durations in the fake library.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/storage/emulated/0/Music/alpha.mp3"), new ShadowMediaPlayer.MediaInfo(300000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/storage/emulated/0/Music/bravo.mp3"), new ShadowMediaPlayer.MediaInfo(100000, 0));
        new DataLoaderFactory(app).getData("track");
        List<String> books = new ArrayList<>();
        books.add(String.valueOf(alpha));
        AudioBookPodcastStore.getInstance(app).addToAudioBook(books);
        String alphaKey = SelectionState.getSongMap().get(String.valueOf(alpha)).getDescription();
        // The speed that audiobooks play at. Other tracks are expected to play at 1.0.
        PlayerSettings.playbackSpeed = 1.5f;

        // The queue is alpha then bravo at position 0, so next moves to bravo and previous comes
        // back to alpha.
        PlaybackQueue.getInstance().getSongs().clear();
        PlaybackQueue.getInstance().getSongs().add(String.valueOf(alpha));
        PlaybackQueue.getInstance().getSongs().add(String.valueOf(bravo));
        PlaybackQueue.getInstance().setPosition(0);
        // The playback service is created before any controller call.
        Robolectric.buildService(PlayHelperFunctions.class).create();
        MusicPlaybackController.setUpAudioPlayer(app, String.valueOf(alpha));
        MusicPlaybackController.handlePlay(app);
        idleAll();
        assertEquals(1.5f, ShadowSpeedMediaPlayer.speed, 0.001f);
        // Seeks alpha to one minute, the position it is expected to keep.
        MusicPlaybackController.seekTo(app, 60000);
        idleAll();

        MusicPlaybackController.handleNext(app);
        idleAll();
        // Bravo is not an audiobook, so it plays at 1.0.
        assertEquals(1.0f, ShadowSpeedMediaPlayer.speed, 0.001f);
        // The position is saved off the test thread, so the loop polls up to 750 × 20 ms = 15 s
        // until the saved value is no longer 0.
        for (int i = 0; i < 750 && AudioBookPodcastStore.getInstance(app).getLastPlayedLocation(alphaKey) == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(60000, AudioBookPodcastStore.getInstance(app).getLastPlayedLocation(alphaKey), 1000);

        // Clearing the recorded seek means the assertion below sees only the seek made when
        // returning to alpha.
        ShadowSpeedMediaPlayer.lastSeek = -1;
        MusicPlaybackController.handlePrevious(app);
        idleAll();
        assertEquals(String.valueOf(alpha), NowPlayingState.getSongId());
        // Returning to alpha seeks to the saved 60000 ms, within a 1000 ms tolerance.
        assertEquals(60000, ShadowSpeedMediaPlayer.lastSeek, 1000);
        assertEquals(1.5f, ShadowSpeedMediaPlayer.speed, 0.001f);
        // Resets the shared ids and speed so later tests start from the defaults.
        TrackIdStore.getInstance().setIds(new java.util.HashSet());
        PlayerSettings.playbackSpeed = 1.0f;
    }

    private static void idleAll() {
        PlaybackTestSupport.idle();
    }

    private List<Object> tracksTab() {
        // Clearing the cached tracks makes getData build the list again from the current marks.
        best.mp3player.musicplayer.defaultmusicplayer.PlayerListStore.getInstance().clearTracks();
        List<Object> tracks = new DataLoaderFactory(app).getData("track");
        // A null result counts as an empty tab.
        return tracks == null ? new ArrayList<>() : tracks;
    }

    private static PodcastGenericFragment tab(AudioBookPodcastActivity screen, String name) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Tabs are told apart by their "fragmentName" argument, because both are the same
            // fragment class.
            if (f instanceof PodcastGenericFragment && name.equals(f.getArguments().getString("fragmentName"))) {
                return (PodcastGenericFragment) f;
            }
        }
        // Failing here makes a missing tab show up as a test failure instead of a null.
        throw new AssertionError("no tab " + name);
    }

    private static List<String> rows(PodcastGenericFragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.rv_track_list);
        // Without a measure and layout pass the RecyclerView has no child views. A 1080 × 1920
        // size is large enough to lay out every row these tests create.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> titles = new ArrayList<>();
        // A hidden list is read as having no rows, since the screen may hide the list when it has
        // no items.
        if (list.getVisibility() != View.VISIBLE) {
            return titles;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_track_name)).getText().toString());
        }
        return titles;
    }

    private static void idle() {
        // Three rounds of idling the main looper with 30 ms pauses, so work from background
        // threads can post back and run.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // The interruption is rethrown unchecked so the helper can be called without a
                // throws clause.
                throw new RuntimeException(e);
            }
        }
    }
}
