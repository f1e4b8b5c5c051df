/*
 * Drives PlaylistManager's asynchronous calls the way the app's screens do and checks each result
 * through its callback and the database. run() hands the call a fresh Result and waits until one
 * of its callback methods records an outcome string. titles() fetches song titles through the
 * manager itself. setUp adds three songs and resolves the DAL, and tearDown removes every playlist
 * name the tests create.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import best.mp3player.musicplayer.defaultmusicplayer.TestState;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import best.mp3player.musicplayer.defaultmusicplayer.FakeMediaProvider;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerListStore;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.PlaylistInfo;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.SongRecord;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.UserPlaylistDal;
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.selection.SelectionState;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.PlayListViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Playlist changes through PlaylistManager, as the Playlists tab, the picker and a playlist's screen make them. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistManagerTest {
    private Application app;
    private PlaylistManager manager;
    private UserPlaylistDal dal;
    private String a, b, c;

    /**
     * Each test gets three library songs, Alpha, Beta and Gamma, with a, b and c holding their ids
     * as strings.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        FakeMediaProvider library = FakeMediaProvider.install();
        a = String.valueOf(library.addSong("Alpha", "Ann", "One", "Pop", 180000, "/sdcard/Music/alpha.mp3"));
        b = String.valueOf(library.addSong("Beta", "Bob", "Two", "Rock", 200000, "/sdcard/Music/beta.mp3"));
        c = String.valueOf(library.addSong("Gamma", "Cid", "Three", "Jazz", 220000, "/sdcard/Music/gamma.mp3"));
        PlayerListStore.getInstance().clearTracks(); // drop an earlier test's cached library
        SelectionState.loadSelectedList(app);
        manager = PlaylistManager.getInstance(app);
        dal = UserPlaylistDal.getInstance(app);
    }

    @After
    public void tearDown() {
        PlayerSettings.sortParamForDefault = "Default";
        // The list includes "Trip", the name the first test renames "Road" to, so the renamed
        // playlist is removed too.
        TestState.deletePlaylists("Road", "Trip", "Mix", "Fresh Picks");
    }


    /**
     * One object implements all three callback interfaces; each method writes its own outcome
     * string, so the assertion shows which method was called, and onError adds the code, for
     * example "error 11".
     */
    static class Result implements PlaylistCallback, PlaylistActionCallback, SongsLoadedCallback {
        String outcome;
        List songs;
        public void onSuccess() { outcome = "ok"; }
        public void onError(int error) { outcome = "error " + error; }
        public void onStarted() { outcome = "added"; }
        public void onFinished() { outcome = "not added"; }
        public void onSongsFetched(List list) { songs = list; outcome = "fetched"; }
    }

    private Result run(java.util.function.Consumer<Result> call) throws InterruptedException {
        Result r = new Result();
        call.accept(r);
        // Waits for any callback, success or error alike; the assertion that follows tells which
        // one came.
        TestState.await(() -> r.outcome != null);
        return r;
    }

    private List<String> titles(String playlistId) throws InterruptedException {
        List<String> titles = new ArrayList<>();
        // The titles come in the order the manager delivers them in onSongsFetched.
        for (Object s : run(r -> manager.getPlaylistSongs(app, playlistId, r)).songs) {
            titles.add(((SongRecord) s).getTitle());
        }
        return titles;
    }

    @Test
    public void createAddReorderRemoveRenameDelete() throws Exception {
        assertEquals("ok", run(r -> manager.createPlaylist("Road", r)).outcome);
        // The new id is read back from the DAL by name, because createPlaylist only reports
        // success.
        String id = String.valueOf(dal.getPlaylistId("Road"));

        // A successful add reports through onStarted, recorded as "added"; the songs keep the
        // order in which they were passed.
        assertEquals("added", run(r -> manager.addSongsToPlaylist(id, Arrays.asList(a, b, c), r)).outcome);
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), titles(id));

        List songs = run(r -> manager.getPlaylistSongs(app, id, r)).songs;
        // Indexes 2, 0, 1 of Alpha, Beta, Gamma give Gamma, Alpha, Beta, the order expected below.
        List reordered = new ArrayList(Arrays.asList(songs.get(2), songs.get(0), songs.get(1)));
        manager.updateSongOrder(id, reordered);
        PlayerSettings.sortParamForDefault = "Custom"; // as the playlist's screen sets it after a drag
        // The new order may be applied later, so this polls; InterruptedException from titles() is
        // caught here and reported as false.
        TestState.await(() -> {
            try { return titles(id).equals(Arrays.asList("Gamma", "Alpha", "Beta")); } catch (InterruptedException e) { return false; }
        });

        // The row key of Alpha's playlist entry is taken from the record fetched before the
        // reorder.
        String alphaRow = ((SongRecord) songs.get(0)).getAdId();
        assertEquals("added", run(r -> manager.removeSongFromPlaylist(id, alphaRow, r)).outcome);
        // Removing Alpha leaves Gamma, Beta, so the custom order is kept for the songs that
        // remain.
        assertEquals(Arrays.asList("Gamma", "Beta"), titles(id));

        assertEquals("ok", run(r -> manager.renamePlaylist(id, "Trip", r)).outcome);
        // A rename keeps the playlist's id; only its name changes.
        assertEquals(Long.parseLong(id), dal.getPlaylistId("Trip"));

        assertEquals("ok", run(r -> manager.deletePlaylist(id, r)).outcome);
        assertEquals(-1, dal.getPlaylistId("Trip"));
    }

    @Test
    public void aCreatedPlaylistAppearsInThePlaylistsTab() throws Exception {
        assertEquals("ok", run(r -> manager.createPlaylist("Fresh Picks", r)).outcome);
        PlayListViewModel tab = new PlayListViewModel(app); // the Playlists tab's view model
        // Polls the view model's LiveData until it holds a list that contains the new name; a null
        // value means it has not loaded yet.
        TestState.await(() -> {
            List<PlaylistInfo> shown = tab.getPlaylists().getValue();
            if (shown == null) return false;
            for (PlaylistInfo p : shown) if (p.getPlaylistName().equals("Fresh Picks")) return true;
            return false;
        });
    }

    @Test
    public void emptyOrTakenNamesAreRefused() throws Exception {
        // An empty name is refused with error 11, and a second "Mix" is refused with error 10
        // after the first one succeeds.
        assertEquals("error 11", run(r -> manager.createPlaylist("", r)).outcome);
        assertEquals("ok", run(r -> manager.createPlaylist("Mix", r)).outcome);
        assertEquals("error 10", run(r -> manager.createPlaylist("Mix", r)).outcome);
    }
}
