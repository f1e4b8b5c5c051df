/*
 * Builds a fake library of three songs and seeds the shared PlaybackQueue with only the first. It
 * then fires each action of a SongMenuListener bound to the second song's row. Actions that finish
 * in the background are awaited with TestState.await, while the playlist picker's start is read at
 * once. The steps share the queue singleton and the activity's list of started intents, so their
 * order matters. Play from here runs last because it replaces the queue, and it is checked against
 * a queue that already holds a, b and c.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.PlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;

/** The popup menu of a song row (SongMenuListener): play from here, play next, add to queue, share, add to playlist. */
@RunWith(RobolectricTestRunner.class)
public class SongMenuListenerTest {


    @Test
    public void songRowMenuActions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FakeMediaProvider library = FakeMediaProvider.install();
        // addSong returns the new row's id. The test uses it as a string because the queue and the
        // menu take string ids.
        String a = String.valueOf(library.addSong("Alpha", "Ann", "One", "Pop", 200000, "/sdcard/Music/alpha.mp3"));
        String b = String.valueOf(library.addSong("Beta", "Ann", "One", "Pop", 180000, "/sdcard/Music/beta.mp3"));
        String c = String.valueOf(library.addSong("Gamma", "Bob", "Two", "Rock", 150000, "/sdcard/Music/gamma.mp3"));
        PreferenceStore2.init(app);
        PlaybackQueue queue = PlaybackQueue.getInstance();
        // The queue as the app keeps it: songs and the recent (unshuffled) items alike.
        queue.getSongs().clear();
        queue.getSongs().add(a);
        queue.getRecentItems().clear();
        queue.getRecentItems().add(a);
        // Position 0 makes Alpha the current song, so play next inserts at index 1.
        queue.setPosition(0);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Song> songs = new ArrayList<>();
        for (String id : Arrays.asList(a, b, c)) {
            songs.add(MediaUtils.getTrackObjForSongId(id, app));
        }
        // The adapter holds the three songs and, in the same order, their ids.
        RingtoneListAdapter adapter = new RingtoneListAdapter(activity, songs, new ArrayList<>(Arrays.asList(a, b, c)), null);
        Song beta = songs.get(1);
        // The listener is bound to row 1 (Beta), with Beta's id as the only selected id.
        SongMenuListener menu = new SongMenuListener(adapter, activity, 1, new ArrayList<>(Arrays.asList(b)), "Beta", b, beta);

        // Play next goes right after the current song, add to queue at the end.
        menu.onMenuItemClick(new RoboMenuItem(R.id.cnt_menu_play_next));
        TestState.await(() -> queue.getSongs().size() == 2);
        // Add to queue for the Gamma row appends it, so the queue becomes [a, b, c].
        new SongMenuListener(adapter, activity, 2, new ArrayList<>(Arrays.asList(c)), "Gamma", c, songs.get(2))
                .onMenuItemClick(new RoboMenuItem(R.id.cnt_menu_add_queue));
        TestState.await(() -> queue.getSongs().size() == 3);
        assertEquals(Arrays.asList(a, b, c), new ArrayList<>(queue.getSongs()));

        // Share sends the song's file.
        menu.onMenuItemClick(new RoboMenuItem(R.id.cnt_mnu_share));
        // A one-element array lets the lambda keep the intent it took from the started list.
        Intent[] chooser = new Intent[1];
        TestState.await(() -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The chooser wraps the actual send intent in EXTRA_INTENT. One song gives one stream URI.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, streams.size());

        // Add to playlist opens the picker with the song.
        menu.onMenuItemClick(new RoboMenuItem(R.id.addToPlaylist));
        // Read without waiting, because the picker starts as soon as the item is clicked.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayListSelectionTest.class.getName(), picker.getComponent().getClassName());
        assertEquals(Arrays.asList(b), picker.getStringArrayListExtra("selectedIdList"));

        // Play from here: the list becomes the queue, starting at this row, and the player opens.
        menu.onMenuItemClick(new RoboMenuItem(R.id.cnt_menu_play));
        Intent[] play = new Intent[1];
        TestState.await(() -> (play[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(PlayActivity.class.getName(), play[0].getComponent().getClassName());
        assertEquals(Arrays.asList(a, b, c), new ArrayList<>(queue.getSongs()));
        assertEquals(1, queue.getPosition());
        assertNotNull(play[0].getStringExtra("do"));
    }
}
