package best.mp3player.musicplayer.defaultmusicplayer.model.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.MediaScannerHelper;
import best.mp3player.musicplayer.defaultmusicplayer.ui.notification.NotificationChannelUtil;

import java.util.concurrent.TimeUnit;

/**
 * Started service that runs one media rescan in the foreground and shows its progress in a
 * notification. It stops after completion or after 5 s without a progress update.
 */
public class PIMediaScanService extends Service {
    private static final String TAG = LogHelper.toLogTag("PIMediaScanService");
    /**
     * handle to {@link NotificationManager}.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Used to trigger idle check.
     */
    private Handler handler;
    /**
     * Timer task that is supposed to shutdown the service after a certain period of time, if the service is idle.
     */
    private Runnable idleCheckTask;
    /**
     * 5 s after the last progress update, the idle check stops the service.
     */
    private final long idleTimeoutMillis = TimeUnit.SECONDS.toMillis(5);
    /**
     * The last toast shown. ShowToastTask replaces it on the main thread.
     */
    Toast toast;

    /**
     * Set when the rescan process is started.
     * Set to false, when the media scanner returns the scanned media items.
     */
    boolean scanRunning;
    /**
     * false by default
     * set to true, when the service has been created.
     * Is reset, when the service is destroyed.
     */
    private volatile boolean serviceActive;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Builds and returns a foreground notification. Also, holds a handle to {@link #notificationBuilder}. This is used in further updates while scan
     * progresses.
     *
     * @return a foreground notification
     */
    private Notification buildForegroundNotification() {

        // On O and above, the channel must exist before the notification is posted.
        createNotificationChannelIfNeeded();
        String channelId = "def_new_music_notification_channel";
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);

        //mandatory
        notificationBuilder.setSmallIcon(R.drawable.pi_notification_small);

        String contentText = getString(R.string.rescan_music_in_progress);
        notificationBuilder.setContentText(contentText);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setPriority(Notification.PRIORITY_LOW);

        // indeterminate progress until the first progress update
        notificationBuilder.setProgress(0, 0, true);

        // Kept so that updateProgress reuses this builder for the same notification.
        this.notificationBuilder = notificationBuilder;
        return notificationBuilder.build();
    }

    private void createNotificationChannelIfNeeded() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            boolean channelExists;

            String notificationChannelId = "def_new_music_notification_channel";
            channelExists = NotificationChannelUtil.channelExists(notificationManager, notificationChannelId);

            if (!channelExists) {
                int importanceLevel = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel notificationChannel = createNotificationChannel(importanceLevel);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    /**
     * Called on {@link #handler} with a delay of {@link #idleTimeoutMillis}, whenever {@link #updateProgress(int)} is called, and when the scan
     * completes, to stop the service.
     */
    final void stopIfIdle() {
        // The guard keeps a late callback or a delayed task from calling stopSelf after onDestroy.
        if (serviceActive) {
            stopSelf();
        }
    }

    /**
     * Creates a Notification channel for devices with OS version Android O and above.
     *
     * @param importance The level of importance of this notification channel.
     * @return the created {@link NotificationChannel}
     */
    private NotificationChannel createNotificationChannel(int importance) {

        String channelName = "Media rescan";
        String channelDescription = "Channel used to notify the user about Media rescan progress";
        String notificationChannelId = "def_new_music_notification_channel";
        NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, channelName, importance);
        notificationChannel.setDescription(channelDescription);
        notificationChannel.enableVibration(false);
        notificationChannel.enableLights(false);
        return notificationChannel;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogHelper.logInfo(TAG, "onCreate() :: ");
        serviceActive = true;
        notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Bound to the looper of the thread running onCreate, which is the one idle checks run on.
        handler = new Handler();
        idleCheckTask = new StopScanTask(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHelper.logInfo(TAG, "onDestroy() :: ");
        serviceActive = false;
        scanRunning = false;
        // The pending idle check is removed so it cannot run against a destroyed service.
        handler.removeCallbacks(idleCheckTask);
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        LogHelper.logInfo(TAG, "onStartCommand() :: ");
        // A second start during a scan does not launch another scan; it only shows a toast.
        if (!scanRunning) {
            scanRunning = true;
            // Id 771115 is also used by updateProgress, so progress updates replace this
            // foreground notification.
            startForeground(771115, buildForegroundNotification());
            MediaScannerHelper mediaScannerHelper = new MediaScannerHelper();
            Context applicationContext = getApplicationContext();
            mediaScannerHelper.scanAllAudioFiles(applicationContext, new ScanCallback(this));
        } else {
            showToast(getString(R.string.rescan_music_started));
        }
        // The system does not restart the service if it is killed; a new scan has to be requested.
        return START_NOT_STICKY;
    }

    /**
     * Shows a toast on the main thread.
     *
     * @param message message to show in the toast
     */
    final void showToast(String message) {
        // Posts to the main looper so the toast is created there, whatever thread calls this.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ShowToastTask(this, message));
    }

    /**
     * Called from {@link ScanCallback} whenever the scan progress changes.
     *
     * @param progress numerical value indicating how much far the scan process has progressed.
     */
    final void updateProgress(int progress) {
        LogHelper.logInfo(TAG, "updateNotificationProgress() :: progress : [" + progress + "]");
        notificationBuilder.setProgress(100, progress, false);
        notificationManager.notify(771115, notificationBuilder.build());
        // Each update pushes the stop deadline 5 s further out. If updates stop, the service stops
        // even without onComplete.
        scheduleIdleCheck();
    }

    /**
     * Called through {@link #updateProgress(int)}.
     * <p>
     * Schedules/reschedules a timer task to stop/shutdown the service, if it is idle.
     */
    private void scheduleIdleCheck() {
        // The earlier check is removed first, so at most one idle check is pending.
        handler.removeCallbacks(idleCheckTask);
        handler.postDelayed(idleCheckTask, idleTimeoutMillis);
    }
}
