/*
 * Counts the whole days between a date written as "dd-MM-yyyy" and the current time, and returns
 * -1 when the text cannot be parsed.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateUtil {

    public static String DATE_PATTERN = "dd-MM-yyyy";
    public static String TAG = LogHelper.toLogTag("Pi_DateUtil");

    /**
     * A new SimpleDateFormat is made per call, so no formatter is shared between threads. The
     * parsed date is midnight in the default time zone, and TimeUnit.convert truncates: 36 hours
     * becomes 1 day. A future date gives zero or a negative count.
     */
    public static long getDaysSince(String date) {
        SimpleDateFormat myFormat = new SimpleDateFormat(DATE_PATTERN, Locale.US);
        try {
            Date oldDate = myFormat.parse(date);
            Date currentDate = new Date();
            long diff = currentDate.getTime() - oldDate.getTime();
            long daysSince = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            return daysSince;
        } catch (ParseException e) {
            LogHelper.logWarn(TAG, "ParseException when trying to parse the date : [ " +
                    date + " ] ");
        }
        return -1;
    }
}
