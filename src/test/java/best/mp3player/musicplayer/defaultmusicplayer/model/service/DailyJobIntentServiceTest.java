/*
 * Two Robolectric tests of scheduled background work. The first builds a one-song fake library and
 * a user playlist named Nightly, chooses a daily backup in the saved settings, runs
 * DailyJobIntentService's handler directly, and expects PlaylistBackupManager to list a Nightly
 * backup. The second delivers a boot broadcast to BootCompleteReceiver and expects a day-interval
 * alarm aimed at the daily service, a pending job with id 902, and the receiver's static
 * bootCompleted flag set. tearDown deletes the Nightly playlist so later tests do not see it.
 */
package best.mp3player.musicplayer.defaultmusicplayer.model.service;

import best.mp3player.musicplayer.defaultmusicplayer.TestState;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import best.mp3player.musicplayer.defaultmusicplayer.FakeMediaProvider;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerListStore;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.PlaylistInfo;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.UserPlaylistDal;
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.selection.SelectionState;
import best.mp3player.musicplayer.defaultmusicplayer.model.receiver.BootCompleteReceiver;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistBackupManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;
import java.util.List;

/** The daily job (periodic playlist backup) and the schedules that boot restores. */
@RunWith(RobolectricTestRunner.class)
public class DailyJobIntentServiceTest {

    /**
     * Runs after each test, because playlists persist in the app's store beyond this test.
     */
    @After
    public void tearDown() {
        TestState.deletePlaylists("Nightly");
    }

    @Test
    public void dailyJobBacksUpAllPlaylistsWhenDailyIsChosen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted so the library and playlist code can read the fake
        // media.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        FakeMediaProvider library = FakeMediaProvider.install();
        // addSong returns the new row id, and its string form is what the playlist stores as the
        // song id.
        String song = String.valueOf(library.addSong("Lullaby", "Ann", "One", "Pop", 180000, "/sdcard/Music/lullaby.mp3"));
        // The cached track list is emptied and the selection reloaded before the playlist is built
        // on top of the fake library.
        PlayerListStore.getInstance().clearTracks();
        SelectionState.loadSelectedList(app);
        UserPlaylistDal dal = UserPlaylistDal.getInstance(app);
        // createPlaylist returns the new playlist's id, and the song is added to it by that id.
        dal.addSongsToPlaylist(String.valueOf(dal.createPlaylist("Nightly")), Collections.singletonList(song));
        PlayerSettings.periodicPlaylistsBackup = 1; // Settings → periodic backup → daily
        // The backup choice is saved through PreferenceStore2 so that the service reads daily when
        // it runs.
        PreferenceStore2.getInstance().savePreference2();

        DailyJobIntentService service = Robolectric.setupService(DailyJobIntentService.class);
        // Calling onHandleIntent directly runs the job synchronously on the test thread.
        service.onHandleIntent(new Intent(app, DailyJobIntentService.class));

        boolean backedUp = false;
        // The loop ORs its matches, so a backup named Nightly anywhere in the list passes.
        for (Object p : PlaylistBackupManager.getInstance(app).getPiPlaylists()) {
            backedUp |= ((PlaylistInfo) p).getPlaylistName().equals("Nightly");
        }
        assertTrue(backedUp);
    }

    @Test
    public void bootSchedulesTheDailyAlarmAndTheNewMusicJob() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver is invoked directly with the boot action instead of through a system
        // broadcast.
        new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        boolean dailyAlarm = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            // An alarm counts only if it repeats every AlarmManager.INTERVAL_DAY and its
            // PendingIntent targets DailyJobIntentService.
            dailyAlarm |= alarm.getIntervalMs() == AlarmManager.INTERVAL_DAY && DailyJobIntentService.class.getName()
                    .equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        assertTrue(dailyAlarm);
        boolean jobScheduled = false; // new-music detection is on in the remote config defaults
        for (JobInfo info : app.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            // 902 is also the job id that NewMusicJobServiceV2Test hands to the new-music job.
            jobScheduled |= info.getId() == 902;
        }
        assertTrue(jobScheduled);
        // A static flag on the receiver, set during onReceive.
        assertTrue(BootCompleteReceiver.bootCompleted);
    }
}
