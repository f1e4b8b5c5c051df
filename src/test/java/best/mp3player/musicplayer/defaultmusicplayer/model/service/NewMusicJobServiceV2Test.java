/*
 * Robolectric tests of NewMusicJobServiceV2, which reacts to MediaStore changes. triggeredBy fakes
 * the JobParameters the system would pass to job 902 when the given content URIs change. In the
 * first test the only song recorded in NewMediaDal as seen is the known one; a fresh song is added
 * and the job run, and the test then checks notification 771114, the job's rescheduling under id
 * 902, the tap intent, and the two-hour snooze set by the dismiss receiver. In the second test a
 * new song sits in a folder added to the folder manager, and no notification may appear.
 */
package best.mp3player.musicplayer.defaultmusicplayer.model.service;

import best.mp3player.musicplayer.defaultmusicplayer.TestState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import best.mp3player.musicplayer.defaultmusicplayer.FakeMediaProvider;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerListStore;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.NewMediaDal;
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.selection.SelectionState;
import best.mp3player.musicplayer.defaultmusicplayer.model.receiver.NotificationDismissReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** New-music detection: the MediaStore-triggered job, its notification, the dismiss snooze and the rescheduling. */
@RunWith(RobolectricTestRunner.class)
public class NewMusicJobServiceV2Test {


    /** The parameters the system hands the job when the given MediaStore URIs changed. */
    static JobParameters triggeredBy(Uri... uris) throws Exception {
        // The constructor with the most parameters is chosen, and a tie keeps the one found first;
        // JobParameters constructors are not public, hence reflection.
        Constructor<?> ctor = null;
        for (Constructor<?> c : JobParameters.class.getDeclaredConstructors()) {
            if (ctor == null || c.getParameterCount() > ctor.getParameterCount()) ctor = c;
        }
        Class<?>[] types = ctor.getParameterTypes();
        Object[] args = new Object[types.length];
        // Arguments are filled by type: Uri[] gets the triggering URIs, String[] gets the
        // MediaStore authority, every int gets 902, and every boolean gets false; any other
        // parameter type is left null.
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Uri[].class) args[i] = uris;
            else if (types[i] == String[].class) args[i] = new String[]{MediaStore.AUTHORITY};
            else if (types[i] == int.class) args[i] = 902;
            else if (types[i] == boolean.class) args[i] = false;
        }
        // Needed because the chosen constructor is not public.
        ctor.setAccessible(true);
        return (JobParameters) ctor.newInstance(args);
    }

    @Test
    public void newSongsAreNotifiedAndTheJobReschedulesItself() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        FakeMediaProvider library = FakeMediaProvider.install();
        library.addSong("Known", "Ann", "One", "Pop", 180000, "/storage/emulated/0/Music/known.mp3");
        PlayerListStore.getInstance().clearTracks();
        SelectionState.loadSelectedList(app);
        // the songs known so far, as the first library load of a process records them
        NewMediaDal seen = new NewMediaDal(app);
        // The stored key joins fields with '#' and ends in the known song's duration and title as
        // given to addSong, so only the song added next is new.
        seen.clearAndSaveAllTracks(Collections.singletonList("1005#180000#Known"));

        long fresh = library.addSong("Fresh", "Bob", "Two", "Rock", 200000, "/storage/emulated/0/Music/fresh.mp3");
        NewMusicJobServiceV2 job = Robolectric.setupService(NewMusicJobServiceV2.class);
        // The fresh song's URI is passed together with another URI; onStartJob returns true
        // because the work goes on in the background.
        assertTrue(job.onStartJob(triggeredBy(
                Uri.parse("content://media/external/audio/media/" + fresh),
                Uri.parse("content://media/external/audio/media/1"))));

        NotificationManager notifications = (NotificationManager) app.getSystemService(app.NOTIFICATION_SERVICE);
        // The notification is posted off the test thread, so the test polls for it.
        TestState.await(() -> shadowOf(notifications).getNotification(771114) != null);
        Notification shown = shadowOf(notifications).getNotification(771114);
        // A title beginning with "1 " means exactly one new song was counted.
        assertTrue(shadowOf(shown).getContentTitle().toString().startsWith("1 "));
        assertTrue(shadowOf(shown).getContentText().toString().contains("Fresh"));
        assertTrue(seen.queryExistingConcatKeys(Collections.singletonList("1005#200000#Fresh")).isEmpty());

        boolean rescheduled = false;
        // Job 902 must be pending again, because the job schedules itself for the next change.
        for (JobInfo info : app.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            rescheduled |= info.getId() == 902;
        }
        assertTrue(rescheduled);

        // the tap opens the Recently Added list of those songs
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("Recently Added", tap.getStringExtra("playlist_name"));
        assertNotNull(tap.getSerializableExtra("newSongIdList"));

        // swiping it away snoozes new-music notifications for 2 hours
        Intent dismiss = shadowOf(shown.deleteIntent).getSavedIntent();
        new NotificationDismissReceiver().onReceive(app, dismiss);
        // The snooze is stored as a System.nanoTime() deadline. Its distance from now must be
        // above 119 minutes and no more than 2 hours, which leaves up to a minute of slack for
        // time already spent.
        long snooze = PreferenceStore2.getInstance().getNewMusicNotificationSnoozeTime() - System.nanoTime();
        assertTrue(snooze > TimeUnit.MINUTES.toNanos(119) && snooze <= TimeUnit.HOURS.toNanos(2));
    }

    @Test
    public void aNewSongInAnExcludedFolderIsNotNotified() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        FakeMediaProvider library = FakeMediaProvider.install();
        library.addSong("Known", "Ann", "One", "Pop", 180000, "/storage/emulated/0/Music/known.mp3");
        new NewMediaDal(app).clearAndSaveAllTracks(Collections.singletonList("1005#180000#Known"));
        // The folder that holds the new song is added to the folder manager; per the test name,
        // songs in it are excluded from notifications.
        MyApplicationHelper.getInstance().getFolderManager()
                .addFolders(Collections.singletonList("/storage/emulated/0/H2Recordings"), app);

        long hidden = library.addSong("Memo", "Me", "Voice", "Speech", 30000, "/storage/emulated/0/H2Recordings/memo.mp3");
        NewMusicJobServiceV2 job = Robolectric.setupService(NewMusicJobServiceV2.class);
        assertTrue(job.onStartJob(triggeredBy(Uri.parse("content://media/external/audio/media/" + hidden))));
        // With no notification to wait for, the test waits until the job reports itself finished
        // before checking that there is none.
        TestState.await(() -> shadowOf(job).getIsJobFinished());

        NotificationManager notifications = (NotificationManager) app.getSystemService(app.NOTIFICATION_SERVICE);
        assertNull(shadowOf(notifications).getNotification(771114));
    }
}
