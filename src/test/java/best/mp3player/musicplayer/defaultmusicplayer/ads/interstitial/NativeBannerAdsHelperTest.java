/*
 * Tests native banner ads: when a screen asks for a banner, how an ad-free purchase hides the
 * slot, and how the main screen counts app openings. The opening count lives in
 * PlayerSettings.currentIndex and is stored through PreferenceStore2, which these tests write.
 * Banner requests are counted from the helper's log lines, and the last test runs
 * NativeBannerAdsHelper directly with two networks that never fill the slot.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ads.billing.BillingManager;
import best.mp3player.musicplayer.defaultmusicplayer.ads.billing.FakeBillingClient;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.MultiSourceSearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class NativeBannerAdsHelperTest {

    /** Leaves the user unpaid, as the stored purchase state a later test reads. */
    @After
    public void unpaid() {
        // Stored state is reset after each test, so a later test starts unpaid with zero openings.
        BillingManager.release();
        PlayerSettings.isActive = false;
        PreferenceStore2.getInstance().savePurchaseState();
        PlayerSettings.currentIndex = 0;
        PreferenceStore2.getInstance().saveAdShowLimit();
    }

    /**
     * The ad slot of the last screen opened, kept so the test can check its visibility afterwards.
     */
    private FrameLayout slot;

    /** Opens a banner screen (the search screen) and tells how many banner waterfalls it started. */
    private long bannerRequestsOfAScreen() {
        // The log is cleared first, so the count covers only this screen.
        ShadowLog.clear();
        slot = Robolectric.buildActivity(MultiSourceSearchActivity.class).setup().get()
                .findViewById(R.id.fl_ad_placeholder);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, slot.getChildCount()); // empty either way: no ad SDK fills it here
        return ShadowLog.getLogsForTag(NativeBannerAdsHelper.TAG).stream()
                .filter(l -> l.msg.contains("Start Loading Native Banner Ad")).count();
    }

    @Test
    public void aScreenAsksForABannerOnlyFromTheOpeningsThresholdAndHidesItForAnAdFreeUser() {
        PreferenceStore2.init(RuntimeEnvironment.getApplication());
        PlayerSettings.isActive = false;
        PlayerSettings.currentIndex = 4; // app openings; the remote config default starts ads at 5
        assertEquals(0, bannerRequestsOfAScreen());
        // At 5 openings, the same screen starts exactly one banner load and shows the slot.
        PlayerSettings.currentIndex = 5;
        assertEquals(1, bannerRequestsOfAScreen());
        assertEquals(View.VISIBLE, slot.getVisibility());

        // ad-free bought (here: restored) while the screen is open hides its slot
        FakeBillingClient.install(RuntimeEnvironment.getApplication()).history.add("remove_ads");
        // The restore finds remove_ads in the fake's history and turns on ad-free mode.
        BillingManager.getInstance(RuntimeEnvironment.getApplication()).restorePurchases();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PlayerSettings.isActive);
        assertEquals(View.GONE, slot.getVisibility());
        // A screen opened after the purchase starts no banner load.
        assertEquals(0, bannerRequestsOfAScreen());
    }

    @Test
    public void everyStartOfTheMainScreenCountsAnAppOpening() {
        PreferenceStore2.init(RuntimeEnvironment.getApplication());
        PlayerSettings.currentIndex = 4; // openings so far, as stored
        // The count is stored first, since the main screen reads it back from preferences.
        PreferenceStore2.getInstance().saveAdShowLimit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The start adds one opening, from 4 to 5.
        assertEquals(5, PlayerSettings.currentIndex); // the threshold the banner screens read
        // Starting the main screen also starts the playback service.
        assertEquals(PlayHelperFunctions.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        main.pause().stop().destroy();
    }

    @Test
    public void theBannerSlotStaysEmptyWhenNoNetworkFillsIt() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout slot = new FrameLayout(activity);
        slot.setId(R.id.fl_ad_placeholder);
        activity.setContentView(slot);
        // Network keys mapped to unit ids; the array passed below gives the order in which
        // networks are tried.
        HashMap unitIds = new HashMap();
        unitIds.put("Admob_adaptive_banner", "unit-1");
        unitIds.put("Admob", "unit-2");
        final boolean[] shown = {false};
        NativeBannerAdsHelper helper = new NativeBannerAdsHelper(activity, unitIds,
                new String[]{"Admob_adaptive_banner", "Admob"}, false, height -> shown[0] = true);

        helper.startLoading();
        // Polls for up to 200 rounds of 10 ms real time, stopping once the helper hides the slot
        // after every network has failed.
        for (int i = 0; i < 200 && slot.getVisibility() != View.GONE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10); // the native banner is requested on the app's executor
        }

        assertEquals(View.GONE, slot.getVisibility());
        assertEquals(0, slot.getChildCount());
        assertFalse(shown[0]);
    }
}
