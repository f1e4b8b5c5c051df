/*
 * Checks purchases and restores through BillingManager for a user who starts unpaid, with no
 * ad-free flag and no unlocked backgrounds. A purchase launched with no fake client installed must
 * end in the "not completed" toast and unlock nothing. A restore served by FakeBillingClient's
 * history must unlock the product, notify DataObservable observers, and store the result so a
 * fresh load of preferences sees it.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    /**
     * The application context, shared by the manager, the preference store and the fake client.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private Activity activity;

    @Before
    public void unpaidUser() {
        // The preference store is set up before the statics are cleared, so the restore test can
        // save into it and read it back.
        PreferenceStore2.init(context);
        PlayerSettings.isActive = false;
        PlayerSettings.backgroundList = new ArrayList();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * install puts the fake on the instance that getInstance returns, so the manager is released
     * after each test.
     */
    @After
    public void release() {
        BillingManager.release();
    }

    @Test
    public void aBuyWithoutPlayBillingAnswersUnpaidWithTheMessage() {
        BillingManager.getInstance(context).launchPurchaseFlow("remove_ads", "inapp", activity);

        assertEquals(context.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());
        assertFalse(PlayerSettings.isActive);
        assertTrue(PlayerSettings.backgroundList.isEmpty());
    }

    @Test
    public void restoreUnlocksWhatThePurchaseHistoryHoldsAndKeepsIt() {
        // The combo product in the history is the only purchase the restore finds.
        FakeBillingClient.install(context).history.add("combo_remove_ads_gloss_bg_all_packs");
        final boolean[] told = {false};
        // An array cell lets the lambda record that observers were told.
        DataObservable.getInstance().addObserver((o, arg) -> told[0] = true);

        BillingManager.getInstance(context).restorePurchases();

        assertTrue(told[0]);
        // The in-memory statics are cleared before reloading, so the asserts can only pass if the
        // restore saved them; the combo gives isActive true and backgrounds 1 to 5.
        PlayerSettings.isActive = false;
        PlayerSettings.backgroundList = new ArrayList();
        PreferenceStore2.getInstance().loadPreferences(); // what the next start reads
        assertTrue(PlayerSettings.isActive);
        assertEquals("[1, 2, 3, 4, 5]", PlayerSettings.backgroundList.toString());
    }
}
