/*
 * Tests the privacy settings screen, which is opened from the main settings screen and driven by
 * the static PlayerSettings flags. The test first reaches the screen through the settings row. It
 * then checks that the two checkboxes mirror the flags and that clicking the rows changes the
 * flags and produces a logged disable message. A second instance shows that the values come back
 * from the store. The policy menu item opens a WebViewActivity, and the test checks it loads the
 * URL it was given.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import best.mp3player.musicplayer.defaultmusicplayer.TestState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import best.mp3player.musicplayer.defaultmusicplayer.MyApplication;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PrivacySettingActivityTest {

    @Before
    public void setUp() {
        MyApplication app = TestState.startApp();
        // Runs whatever app startup posted to the main looper, so the screens below are built on a
        // settled app.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void togglesAreKeptAndReachTheAnalyticsStandInsAndThePolicyOpens() {
        SettingsMainActivity settings = Robolectric.buildActivity(SettingsMainActivity.class).setup().get();
        // The privacy row is expected to start an activity rather than show a dialog; the
        // next-started intent is consumed here and reused below to build that screen.
        settings.mPriavacySettingView.performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(PrivacySettingActivity.class.getName(), open.getComponent().getClassName());

        PrivacySettingActivity privacy = Robolectric.buildActivity(PrivacySettingActivity.class, open).setup().get();
        boolean usage = PlayerSettings.isAnalyticsEnabled;
        boolean logs = PlayerSettings.shareAnalyticLogs;
        assertEquals(usage, privacy.mUsageStatsCb.isChecked());
        assertEquals(logs, privacy.mShareAnalyticsLogsCb.isChecked());
        // The click happens only when usage stats were on, because the row toggles the flag;
        // either way the flag ends up false for the assertion after it.
        if (usage) {
            privacy.mUsageStatisticsLayout.performClick();
        }
        assertEquals(false, PlayerSettings.isAnalyticsEnabled);
        // Clearing the log buffer first means the disable message found below can only come from
        // the click on the next line.
        ShadowLog.clear();
        privacy.mPersonalizeAdsLayout.performClick();
        assertEquals(!logs, PlayerSettings.shareAnalyticLogs);
        // applied to the stand-ins: the ad SDK is turned off
        assertTrue(ShadowLog.getLogsForTag("AdSdkClient").stream().anyMatch(l -> l.msg.contains("disable")));

        // kept: a new screen reads them back from the store
        PlayerSettings.isAnalyticsEnabled = true;
        PlayerSettings.shareAnalyticLogs = logs;
        PrivacySettingActivity again = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
        assertEquals(false, again.mUsageStatsCb.isChecked());
        assertEquals(false, PlayerSettings.isAnalyticsEnabled);

        // clickMenuItem returns true only when the activity handled the item, so this also checks
        // that the menu contains the policy entry.
        assertTrue(shadowOf(again).clickMenuItem(R.id.privacyPolicy));
        Intent policy = shadowOf(again).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), policy.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, policy).setup().get();
        // The WebView's last loaded URL must equal the "url" extra, tying the menu's intent to
        // what the browser screen actually shows.
        assertEquals(policy.getStringExtra("url"), shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
