package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import best.mp3player.musicplayer.defaultmusicplayer.TestState;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;

import best.mp3player.musicplayer.defaultmusicplayer.FakeMediaProvider;
import best.mp3player.musicplayer.defaultmusicplayer.PlayListSelectionTest;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.PlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;

/** The row menu of an album (a group of songs): play, play next, add to queue, share, add to playlist. */
@RunWith(RobolectricTestRunner.class)
public class ContextMenuUtilTest {


    private static long albumIdOf(Application app, String songId) {
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"album_id"}, "_id = " + songId, null, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    @Test
    public void albumMenuActionsTakeAllItsSongs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FakeMediaProvider library = FakeMediaProvider.install();
        String a = String.valueOf(library.addSong("Alpha", "Ann", "One", "Pop", 200000, "/sdcard/Music/alpha.mp3"));
        String b = String.valueOf(library.addSong("Beta", "Ann", "One", "Pop", 180000, "/sdcard/Music/beta.mp3"));
        String c = String.valueOf(library.addSong("Gamma", "Bob", "Two", "Rock", 150000, "/sdcard/Music/gamma.mp3"));
        long albumOne = albumIdOf(app, a);
        long albumTwo = albumIdOf(app, c);
        PreferenceStore2.init(app);
        PlaybackQueue queue = PlaybackQueue.getInstance();
        // The queue as the app keeps it: songs and the recent (unshuffled) items alike.
        queue.getSongs().clear();
        queue.getSongs().add(c);
        queue.getRecentItems().clear();
        queue.getRecentItems().add(c);
        queue.setPosition(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Play next puts the album's songs after the current one, add to queue appends.
        ContextMenuUtil.playForId(app, albumOne, "album");
        TestState.await(() -> queue.getSongs().size() == 3);
        ContextMenuUtil.handleContextIdChoice(app, albumTwo, "album");
        TestState.await(() -> queue.getSongs().size() == 4);
        assertEquals(Arrays.asList(c, a, b, c), new ArrayList<>(queue.getSongs()));

        // Share sends every file of the album.
        ContextMenuUtil.handleLongIdChoice(activity, albumOne, "album");
        Intent[] started = new Intent[1];
        TestState.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        ArrayList<Uri> streams = ((Intent) started[0].getParcelableExtra(Intent.EXTRA_INTENT))
                .getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());

        // Add to playlist opens the picker with the album's songs.
        ContextMenuUtil.handleIdChoice(activity, albumOne, "album");
        TestState.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(PlayListSelectionTest.class.getName(), started[0].getComponent().getClassName());
        assertEquals(Arrays.asList(a, b), started[0].getStringArrayListExtra("selectedIdList"));

        // Play makes the album the queue and opens the player at its first song.
        ContextMenuUtil.playIdWithFlag(activity, albumOne, "album", false);
        TestState.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(PlayActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(Arrays.asList(a, b), new ArrayList<>(queue.getSongs()));
        assertEquals(0, queue.getPosition());
    }

    @Test
    public void sharingASongTheLibraryDoesNotKnowSendsNoFileUri() throws Exception {
        FakeMediaProvider.install(); // the library does not hold the song, nor is it on disk
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A device kills an app targeting API 24+ that hands a file:// URI to another app.
        Method death = StrictMode.class.getDeclaredMethod("enableDeathOnFileUriExposure");
        death.setAccessible(true);
        death.invoke(null);
        try {
            ArrayList<String> paths = new ArrayList<>(Collections.singletonList("/sdcard/Download/voice.mp3"));
            // what shareSongNames runs on its background coroutine
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, cont) -> ShareMusicCoroutineKt.shareMusicCoroutine(activity, paths, cont));
        } finally {
            Method off = StrictMode.class.getDeclaredMethod("disableDeathOnFileUriExposure");
            off.setAccessible(true);
            off.invoke(null);
        }

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        ArrayList<Uri> streams = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
                .getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Collections.emptyList(), streams);
    }
}
