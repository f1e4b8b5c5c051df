package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.Context;

import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.NewMusicDetectionUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.PiUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SchedulerUtil;

/**
 * Work of the startup thread that MyApplication starts once per process: it schedules the daily
 * alarm and (Nougat and later) the new-music detection job, as BootCompleteReceiver does after a
 * reboot, so both exist without waiting for one. Both calls keep an existing schedule.
 */
class StartupRunnable implements Runnable {
    private static final String TAG = LogHelper.toLogTag("StartupRunnable");
    final MyApplication application;

    StartupRunnable(MyApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        Context context = application.getApplicationContext();
        LogHelper.logInfo(TAG, "run() :: scheduling daily alarm and new music detection job");
        SchedulerUtil.checkAndScheduleDailyAlarm(context);
        if (PiUtil.isNougatOrAbove()) {
            NewMusicDetectionUtil.updateDetectionJob(context);
        }
    }
}
