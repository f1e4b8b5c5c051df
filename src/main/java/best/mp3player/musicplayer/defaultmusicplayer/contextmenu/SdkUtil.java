/*
 * Sets up the analytics and ad SDKs and switches both by the single
 * PlayerSettings.isAnalyticsEnabled flag. initSdksAsync hands an SdkInitTask to the app's
 * background executor, and that task calls applyAdSettings and then initSdks. initSdks wires
 * Firebase Analytics into FirebaseAnalyticsLogger, initialises the Facebook SDK and its event
 * logger, and only then applies the analytics on/off switch. applyAnalyticsSettings and
 * applyAdSettings are public and can also be called on their own.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import android.content.Context;
import android.text.TextUtils;

import ads.sdk.core.api.AdSdkClient;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FacebookAnalytics;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

public class SdkUtil {

    private static final String TAG = LogHelper.toLogTag("SDKUtil");

    /**
     * Both SDKs are set up before applyAnalyticsSettings runs, so the switch acts on the loggers
     * assigned here.
     */
    static void initSdks(final Context context) {
        initFirebaseAnalytics(context);
        initFacebookSdk(context);
        applyAnalyticsSettings();
    }

    public static void initSdksAsync(final Context context) {
        // runs the SDK setup in the background
        MyApplicationHelper.getInstance().getBackgroundExecutor().execute(new SdkInitTask(context));
    }

    public static void applyAnalyticsSettings() {
        if (PlayerSettings.isAnalyticsEnabled) {
            enableAnalytics();
        } else {
            disableAnalytics();
        }
    }

    /**
     * Ads follow the analytics flag; there is no separate ad setting here.
     */
    public static void applyAdSettings() {
        if (PlayerSettings.isAnalyticsEnabled) {
            AdSdkClient.instance.enable();
        } else {
            AdSdkClient.instance.disable();
        }
    }


    /**
     * Turns off Firebase collection together with Facebook's automatic event logging and
     * advertiser ID collection.
     */
    private static void disableAnalytics() {
        FirebaseAnalyticsLogger.getInstance().disableAnalytics();
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        FacebookSdk.setAdvertiserIDCollectionEnabled(false);
    }

    private static void enableAnalytics() {
        FirebaseAnalyticsLogger.getInstance().enableAnalytics();
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        FacebookSdk.setAdvertiserIDCollectionEnabled(true);
    }

    private static void initFacebookSdk(final Context context) {
        FacebookSdk.sdkInitialize(context);
        FacebookSdk.setIsDebugEnabled(MyApplicationHelper.getInstance().isDebugMode());
        final AppEventsLogger facebookAppEvents = AppEventsLogger.newLogger(context);
        FacebookAnalytics.getInstance().setLogger(facebookAppEvents);
        // Read after the logger is set. A non-empty id becomes the user id for both the ad client
        // and Firebase; a null or empty id leaves both unchanged.
        final String anonId = FacebookAnalytics.getInstance().getAnonymousDeviceId();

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
