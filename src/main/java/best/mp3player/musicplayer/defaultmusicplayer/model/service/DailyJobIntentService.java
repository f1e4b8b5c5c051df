/*
 * Background worker that runs on the IntentService thread, backs up playlists and sends aggregated
 * usage events under a partial wake lock. onCreate creates the lock. onHandleIntent acquires it
 * with a one-minute timeout and, on Android O and later, moves the service to the foreground with
 * a low-importance notification. It then runs the backup and the events, releases the lock and
 * leaves the foreground. onDestroy releases the lock again for the case where the work ended
 * without doing so.
 */
package best.mp3player.musicplayer.defaultmusicplayer.model.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.mediadetection.PiEventsHandler;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.PlaylistUtil;
import best.mp3player.musicplayer.defaultmusicplayer.ui.notification.NotificationChannelUtil;

import java.util.concurrent.TimeUnit;

public class DailyJobIntentService extends IntentService {


    private static final String TAG = LogHelper.toLogTag("DailyJobIntentService");
    /**
     * Null when PowerManager was unavailable; acquire and release both skip a null lock, so the
     * work then runs without one.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Upper bound on holding the lock: if the work runs longer than one minute, the system frees
     * the lock even though releaseWakeLock was not reached.
     */
    private final long wakeLockTimeoutMillis = TimeUnit.MINUTES.toMillis(1);

    public DailyJobIntentService() {
        super("DailyJobIntentService");
    }

    private void acquireWakeLock() {
        if (wakeLock != null) {
            // Not reference counted, so a single release frees the lock however many times acquire
            // has run.
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire(wakeLockTimeoutMillis);
        }
    }

    /**
     * This is a simple implementation of a notification builder, simply to make sure the service runs in foreground.
     */
    private Notification buildNotification() {
        ensureNotificationChannel();
        String contentText = getNotificationText();
        // This channel id appears as a separate literal in three places here, and all three must
        // stay identical so the notification lands on the channel ensureNotificationChannel
        // creates.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "def_playlist_backup_notification_channel");

        //mandatory
        notificationBuilder.setSmallIcon(R.drawable.pi_notification_small);

        notificationBuilder.setContentText(contentText);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setPriority(Notification.PRIORITY_DEFAULT);
        return notificationBuilder.build();
    }

    private NotificationChannel createNotificationChannel(int importance) {
        String channelName = "Playlist Backup";
        String channelDescription = "Channel used to notify the user that the Playlist backup is happening";
        String updatesNotificationChannelId = "def_playlist_backup_notification_channel";
        NotificationChannel notificationChannel = new NotificationChannel(updatesNotificationChannelId, channelName, importance);
        notificationChannel.setDescription(channelDescription);
        notificationChannel.enableVibration(false);
        notificationChannel.enableLights(false);
        return notificationChannel;
    }

    private String getNotificationText() {
        String notificationText;
        // Only the wording depends on this setting: zero picks the checking text, and any other
        // value picks the backing-up text.
        if (PlayerSettings.periodicPlaylistsBackup != 0) {
            notificationText = "Backing up Playlist...";
        } else {
            notificationText = "Checking for Playlist backup";
        }
        return notificationText;
    }

    private void releaseWakeLock() {
        // isHeld skips a lock that the timeout already freed. The field is then nulled, so a later
        // call, such as the one from onDestroy, does nothing.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Just to make sure that a valid Notification channel is set.
     */
    public void ensureNotificationChannel() {

        // Notification channels exist only from Android O; on older versions the builder ignores
        // the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context context = getApplicationContext();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String notificationChannelId = "def_playlist_backup_notification_channel";
            boolean channelExists = NotificationChannelUtil.channelExists(notificationManager, notificationChannelId);
            if (!channelExists) {
                LogHelper.logInfo(TAG, "checkAndCreateNotificationChannel:: Playlist backup notification channel " + "doesn't exits. Proceeding to create a new channel.");
                // Low importance keeps the ongoing foreground notification from making a sound.
                int importanceLevel = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel notificationChannel = createNotificationChannel(importanceLevel);
                notificationManager.createNotificationChannel(notificationChannel);
                LogHelper.logInfo(TAG, "checkAndCreateNotificationChannel:: Successfully created " + "" + "Playlist backup notification channel");
            } else {
                LogHelper.logInfo(TAG, "checkAndCreateNotificationChannel:: Channel already exists");
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogHelper.logInfo(TAG, "onCreate :: ");
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseWakeLock();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogHelper.logInfo(TAG, "onHandleIntent :: intent : " + intent);
        acquireWakeLock();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Foreground promotion happens only on O and later. Id 771113 differs from the 771114
            // and 771115 used elsewhere here, so this notification does not replace those.
            startForeground(771113, buildNotification());
            LogHelper.logInfo(TAG, "onHandleIntent() :: startForeground called.");
        }

        // Runs synchronously on the worker thread, so the event steps below start only after the
        // backup returns.
        PlaylistUtil.checkAndBackUpPlaylist(getApplicationContext());

        PiEventsHandler piEventsHandler = new PiEventsHandler(getApplicationContext());
        piEventsHandler.sendActiveUsersAggregationEvent();
        piEventsHandler.onSessionEnd();
        // Released before leaving the foreground. An exception thrown above skips this line,
        // leaving onDestroy and the one-minute timeout to free the lock.
        releaseWakeLock();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing true also removes the backup notification.
            stopForeground(true);
            LogHelper.logInfo(TAG, "onHandleIntent() :: stopForeground called.");
        }
        LogHelper.logInfo(TAG, "onHandleIntent() Ended with: intent = [" + intent + "]");
    }
}
