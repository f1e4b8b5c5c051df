/*
 * Broadcast receiver that, on every broadcast it gets, reschedules the daily alarm and refreshes
 * the new-music detection job on Nougat and later. It then raises a static flag; it does not check
 * the intent's action.
 */
package best.mp3player.musicplayer.defaultmusicplayer.model.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.NewMusicDetectionUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.PiUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SchedulerUtil;

public class BootCompleteReceiver extends BroadcastReceiver {
    private static final String TAG = LogHelper.toLogTag("BootCompleteReceiver");
    /**
     * Static and process-wide: it is set after a broadcast has been handled and never reset here,
     * so it reads false again only after the process restarts.
     */
    public static boolean bootCompleted = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogHelper.logInfo(TAG, "onReceive :: within onReceive of BootCompleteReceiver ");
        SchedulerUtil.checkAndScheduleDailyAlarm(context);

        if (PiUtil.isNougatOrAbove()) {
            NewMusicDetectionUtil.updateDetectionJob(context.getApplicationContext());
        }

        bootCompleted = true;
    }
}
