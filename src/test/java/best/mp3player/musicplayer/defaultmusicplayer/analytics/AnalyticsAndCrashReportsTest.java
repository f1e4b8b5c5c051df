/*
 * Checks three things under Robolectric: the remote-config manager answers its built-in defaults,
 * analytics events and crash reports reach the log only while the two privacy flags in
 * PlayerSettings are on, and a stored usage-statistics opt-out is applied when the SDKs start. The
 * tests look at the app only through ShadowLog entries tagged FirebaseAnalytics and
 * CrashLogWriter. Crash reports are written on a background thread, so those checks poll. The
 * PlayerSettings flags are static and shared by every test, so each test sets them before use, and
 * the last one puts the stored preference back.
 */
package best.mp3player.musicplayer.defaultmusicplayer.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.RemoteConfigManager;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SdkUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAndCrashReportsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void remoteConfigAnswersItsLocalDefaults() {
        // Nothing is fetched here, so every getter answers the local defaults; the waterfall check
        // looks only at its first entry.
        RemoteConfigManager config = new RemoteConfigManager(context);
        assertEquals(5, config.getAdStartingDays());
        assertEquals("bottom", config.getStoreLayout());
        assertEquals("FAN", config.getPlayActivityWaterfall()[0]);
    }

    /**
     * Counts the entries under the tag whose message, or whose attached throwable's message,
     * contains the text, so an entry carrying the recorded exception counts even when its own
     * message does not name it. String.valueOf turns a null message into "null" instead of
     * throwing.
     */
    private static long logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> String.valueOf(l.msg).contains(text)
                || (l.throwable != null && String.valueOf(l.throwable.getMessage()).contains(text))).count();
    }

    /** Sends one event and one crash report, and gives the report's background save time to write. */
    private static void eventAndCrash(String name) throws InterruptedException {
        FirebaseAnalyticsLogger.getInstance().logEvent(name);
        CrashReporterHolder.recordException(new IllegalStateException(name));
        // Polls up to 300 times at 20 ms, about six seconds, and stops as soon as the writer has
        // logged the name. When reporting is off nothing ever appears, so the whole wait runs out
        // before the asserts.
        for (int i = 0; i < 300 && logged("CrashLogWriter", name) == 0; i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void eventsAndCrashReportsGoToTheLogUnlessThePrivacySettingsTurnThemOff() throws Exception {
        // Gives the logger a real FirebaseAnalytics instance so logEvent has a target whose calls
        // show up as FirebaseAnalytics log lines.
        FirebaseAnalyticsLogger.getInstance().setFirebaseAnalytics(FirebaseAnalytics.getInstance(context));
        PlayerSettings.isAnalyticsEnabled = true; // usage statistics
        PlayerSettings.shareAnalyticLogs = true;  // crash and log files
        eventAndCrash("Opened_Store");
        assertEquals(1, logged("FirebaseAnalytics", "logEvent Opened_Store"));
        assertEquals(1, logged("CrashLogWriter", "Opened_Store"));

        PlayerSettings.isAnalyticsEnabled = false;
        PlayerSettings.shareAnalyticLogs = false;
        eventAndCrash("Opened_Settings");
        // The names differ, so the earlier Opened_Store entries are not counted, and zero matches
        // show both channels were silenced.
        assertEquals(0, logged("FirebaseAnalytics", "Opened_Settings"));
        assertEquals(0, logged("CrashLogWriter", "Opened_Settings"));
    }

    @Test
    public void usageStatisticsOffTurnsTheAnalyticsSdkOffAtTheNextStart() throws InterruptedException {
        // Stores the opt-out through the preference store, then sets the in-memory flag back to
        // true. If the flag reads false after initSdksAsync, the value came from the store and not
        // from the static field.
        PreferenceStore2.init(context);
        PlayerSettings.isAnalyticsEnabled = false; // unticked on the privacy screen, which stores it
        PreferenceStore2.getInstance().saveUsageStatistics();
        PlayerSettings.isAnalyticsEnabled = true;
        // Clears older log entries so the poll below sees only output from this start.
        ShadowLog.clear();
        try {
            SdkUtil.initSdksAsync(context); // what MyApplication.onCreate starts
            for (int i = 0; i < 300 && logged("FirebaseAnalytics", "setAnalyticsCollectionEnabled false") == 0; i++) {
                Thread.sleep(20);
            }
            assertEquals(false, PlayerSettings.isAnalyticsEnabled);
            assertTrue(logged("FirebaseAnalytics", "setAnalyticsCollectionEnabled false") > 0);
        } finally {
            // Restores both the static flag and the stored preference, because the store outlives
            // this test.
            PlayerSettings.isAnalyticsEnabled = true;
            PreferenceStore2.getInstance().saveUsageStatistics();
        }
    }
}
