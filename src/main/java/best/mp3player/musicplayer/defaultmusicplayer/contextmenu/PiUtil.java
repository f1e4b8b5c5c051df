/*
 * Static helpers used across the app: day counts from a timestamp stored in PreferenceStore2,
 * Android version checks against Build.VERSION.SDK_INT, network type detection, orientation and
 * text direction checks, and a remote-config feature flag. The methods do not call each other
 * except for the version checks and the one-day comparison. Both timestamp methods read the same
 * stored value and treat 0 as unset. isLandscape and isNotificationFeatureEnabled rely on
 * MyApplicationHelper.getInstance() returning an initialised helper.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;

import java.util.Locale;

public class PiUtil {

    private static final String TAG = LogHelper.toLogTag("PiUtil");

    public static int getDaysSinceFirstUse() {

        // The value comes from getLastOpenedTimeStamp, the same value isFirstUseWithinDay reads.
        long firstUseTimeStamp = PreferenceStore2.getInstance().getLastOpenedTimeStamp();

        // 0 means no timestamp has been stored yet
        if (firstUseTimeStamp == 0) {
            return 0;
        }

        // whole days
        int days = (int) ((System.currentTimeMillis() - firstUseTimeStamp) / (1000 * 60 * 60 * 24));
        // Example: 302,400,000 ms elapsed divides to 3, because integer division drops the half
        // day. A timestamp at least a full day ahead of the clock gives a negative count, which is
        // returned as -1; less than a day ahead truncates to 0.
        if (days < 0) {
            return -1;
        } else {
            return days;
        }
    }

    /**
     * Encodes the string's bytes in the platform default charset. Base64.DEFAULT wraps the output
     * into lines and ends it with a newline. Null or empty input returns "" without encoding.
     */
    public static String base64Encode(String str) {
        String base64Encoded = "";
        if (!TextUtils.isEmpty(str)) {
            base64Encoded = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
        }
        return base64Encoded;
    }

    /**
     * On Android 10 and above this returns the album id column name; below that it returns the
     * audio _ID column name.
     */
    public static String getIdColumnName() {
        return (isAndroid10OrAbove()) ? MediaStore.Audio.Media.ALBUM_ID : MediaStore.Audio.Media._ID;
    }

    public static boolean isAndroid10OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isOreoOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isNougatOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isMarshmallowOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    // 0: no connection, 1: mobile, 2: wifi
    public static int getNetworkType(Context mContext) {
        // From API 23 the active network's capabilities are read; older versions use NetworkInfo.
        // A missing service, no active network or missing capabilities all return 0.
        ConnectivityManager conMngr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        int type = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (conMngr == null) {
                return type;
            }
            Network networkType = conMngr.getActiveNetwork();
            NetworkCapabilities nwCapability = conMngr.getNetworkCapabilities(networkType);
            if (nwCapability == null) {
                return type;
            }

            // Wifi is tested first, so a network that reports both wifi and cellular transport
            // gives 2; any other transport, such as ethernet, leaves 0.
            if (nwCapability.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                type = 2;
            } else if (nwCapability.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                type = 1;
            }
            return type;
        } else {
            if (conMngr == null) {
                return type;
            }
            NetworkInfo nwInfo = conMngr.getActiveNetworkInfo();
            if (nwInfo == null) {
                return type;
            }
            // Same order on older versions: wifi wins, and other network types leave 0.
            if (nwInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                type = 2;
            } else if (nwInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                type = 1;
            }
            return type;
        }
    }

    /**
     * A null activity gives null, so callers must handle a null context.
     */
    public static Context getAppContext(Activity activity) {
        Context context = null;
        if (activity != null) {
            context = activity.getApplicationContext();
        }
        return context;
    }

    /**
     * On Android 10 and above this always returns a fixed English message; below that it joins two
     * string resources with a space.
     */
    public static String getErrorMessage(Context context) {
        return (isAndroid10OrAbove()) ?
                "Sorry. Editing metadata is not supported in Android 10 yet. We are working on a fix!!" :
                context.getString(R.string.something_wrong_error) +
                        " " +
                        context.getString(R.string.please_try_later);
    }

    public static boolean isFirstUseWithinDay() {
        long firstUseTimeStamp = PreferenceStore2.getInstance().getLastOpenedTimeStamp();

        // 0 means no timestamp has been stored yet, so return false
        if (firstUseTimeStamp != 0) {
            // check whether the first use was within a day. If it was, return true
            try {
                return isWithinOneDay(firstUseTimeStamp, System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporterHolder.crashReporter.logException(e);
            }
        }
        return false;
    }

    /**
     * The comparison is strict: exactly 86,400,000 ms apart counts as not within a day. A time2
     * earlier than time1 gives a negative difference and so returns true.
     */
    private static boolean isWithinOneDay(long time1, long time2) {
        return (time2 - time1) < 24 * 3600 * 1000;
    }

    /**
     * Reads the current configuration of the application's context, so the result reflects the
     * orientation at the moment of the call.
     */
    public static boolean isLandscape() {
        Configuration configuration =
                MyApplicationHelper.getInstance().getContext().getResources().getConfiguration();

        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Looks only at the directionality of the first character of the default locale's display
     * name. For example, a name that starts with an Arabic letter gives true and one that starts
     * with a Latin letter gives false.
     */
    public static boolean isRtlLocale() {
        String languageDisplayName = Locale.getDefault().getDisplayName();
        byte directionality = Character.getDirectionality(languageDisplayName.charAt(0));
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }

    /**
     * Whether the new-music notification feature is on in the remote config (the same flag
     * NewMusicDetectionUtil.updateDetectionJob reads); no config counts as off.
     */
    public static boolean isNotificationFeatureEnabled() {
        return MyApplicationHelper.getInstance().getRemoteConfig() != null
                && MyApplicationHelper.getInstance().getRemoteConfig().isNewMusicDetectionEnabled();
    }

    public static boolean hasStoragePermission(Context context) {
        boolean hasPermission = false;
        if (MediaUtils.isNetworkAvailable(context)) {
            hasPermission = true;
        }
        return hasPermission;
    }
}
