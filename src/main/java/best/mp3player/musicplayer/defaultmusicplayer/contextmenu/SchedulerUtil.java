/*
 * Keeps one repeating daily alarm that starts DailyJobIntentService at about 2:00 AM local time.
 * checkAndScheduleDailyAlarm first probes with FLAG_NO_CREATE for an existing PendingIntent and
 * schedules only when none is found, so repeated calls do not stack alarms. The probe and the
 * scheduling call build the PendingIntent through the same helper, with the same intent and
 * request code, which is what lets the probe find the one that scheduling created.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.model.service.DailyJobIntentService;

import java.util.Calendar;

public class SchedulerUtil {

    private static final String TAG = LogHelper.toLogTag("SchedulerUtil");

    public static void checkAndScheduleDailyAlarm(Context context) {
        boolean isAlarmScheduled = isAlarmScheduled(context);

        LogHelper.logInfo(TAG, "checkAndScheduleDailyAlarm()  :: is alarm already scheduled : [ " +
                isAlarmScheduled + " ] ");

        if (!isAlarmScheduled) {
            scheduleDailyAlarm(context);
        }
    }

    /**
     * Example: at 01:30 the result is 02:00 today, while at 02:00 or 14:45 it is 02:00 tomorrow.
     * On the last day of the year, the lenient Calendar rolls DAY_OF_YEAR into January 1 of the
     * next year. Milliseconds are left unchanged.
     */
    private static Calendar getNextTwoAmCalendar() {
        // next 2:00 AM
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_YEAR);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // Any time from 2:00 onward, including 2:00 itself, moves to the next day.
        if (hour >= 2) {
            calendar.set(Calendar.DAY_OF_YEAR, ++today);
        }

        calendar.set(Calendar.HOUR_OF_DAY, 2);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    /**
     * From Android 8.0 the service is started through getForegroundService; older versions use
     * getService. The intent and request code 901 must stay the same in every call, because
     * PendingIntent matching depends on them.
     */
    private static PendingIntent getAlarmPendingIntent(Context context, int flag) {
        final Intent intent = new Intent(context, DailyJobIntentService.class);
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ?
                PendingIntent.getForegroundService(context, 901, intent, flag) :
                PendingIntent.getService(context, 901, intent, flag);
    }

    private static boolean isAlarmScheduled(Context context) {
        // FLAG_NO_CREATE returns null when no matching pending intent exists yet
        return getAlarmPendingIntent(context, PendingIntent.FLAG_NO_CREATE) != null;
    }

    private static void scheduleDailyAlarm(Context context) {

        LogHelper.logInfo(TAG, "scheduleDailyAlarm() :: within scheduleDailyAlarm ");

        final PendingIntent alarmIntent;
        // Flag 0 creates the PendingIntent or reuses a matching one, and that PendingIntent is
        // what isAlarmScheduled later finds.
        alarmIntent = getAlarmPendingIntent(context, 0);
        Calendar calendar = getNextTwoAmCalendar();
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (null != alarmMgr) {
            // setInexactRepeating lets the system batch delivery, so the alarm fires around 2:00
            // AM rather than exactly, then roughly once a day. RTC_WAKEUP uses wall-clock time and
            // wakes the device.
            alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, alarmIntent);

            LogHelper.logInfo(TAG, "scheduleDailyAlarm() :: first daily alarm scheduled at [ " +
                    calendar.getTime() + " ] ");
        } else {
            LogHelper.logWarn(TAG, "scheduleDailyAlarm() :: " +
                    "Could not schedule daily alarm, as alarmManager is null ");
        }
    }
}
