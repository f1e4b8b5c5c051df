package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import android.content.Context;
import android.text.TextUtils;

import ads.sdk.core.api.AdSdkClient;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FacebookAnalytics;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;

import com.facebook.appevents.x;
import com.facebook.v;
import com.google.firebase.analytics.FirebaseAnalytics;

public class SdkUtil {

    private static final String TAG = LogHelper.toLogTag("SDKUtil");

    /**
     * Firebase is handed to the logger before initFacebookSdk sets a user id on it. Both SDKs are
     * set up before analytics are switched on or off.
     */
    static void initSdks(final Context context) {
        initFirebaseAnalytics(context);
        initFacebookSdk(context);
        applyAnalyticsSettings();
    }

    /**
     * The task holds the given context until the background executor runs it.
     */
    public static void initSdksAsync(final Context context) {
        // runs the SDK setup in the background
        MyApplicationHelper.getInstance().getBackgroundExecutor().execute(new SdkInitTask(context));
    }

    public static void applyAnalyticsSettings() {
        if (PlayerSettings.analyticsEnabled) {
            enableAnalytics();
        } else {
            disableAnalytics();
        }
    }

    /**
     * The ad SDK follows the same analyticsEnabled flag as analytics.
     */
    public static void applyAdSettings() {
        if (PlayerSettings.analyticsEnabled) {
            AdSdkClient.instance.enable();
        } else {
            AdSdkClient.instance.disable();
        }
    }


    private static void disableAnalytics() {
        FirebaseAnalyticsLogger.getInstance().disableAnalytics();
        v.x(false);
        v.w(false);
    }

    private static void enableAnalytics() {
        FirebaseAnalyticsLogger.getInstance().enableAnalytics();
        v.x(true);
        v.w(true);
    }

    private static void initFacebookSdk(final Context context) {
        v.u(context);
        v.y(MyApplicationHelper.getInstance().isDebugMode());
        final x facebookAppEvents = x.w(context);
        FacebookAnalytics.getInstance().setLogger(facebookAppEvents);
        final String anonId = FacebookAnalytics.getInstance().getAnonymousId();

        // With no anonymous id, neither the ad SDK nor Firebase gets a user id.
        if (!TextUtils.isEmpty(anonId)) {
            AdSdkClient.instance.setUserId(anonId);
            FirebaseAnalyticsLogger.getInstance().setUserId(anonId);
        }
    }

    private static void initFirebaseAnalytics(Context context) {
        final FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseAnalyticsLogger.getInstance().setFirebaseAnalytics(firebaseAnalytics);
    }
}
