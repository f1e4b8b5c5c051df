/*
 * Robolectric test of the store screen, driven by a fake billing client that lists prices but
 * answers any purchase with billing unavailable. With ads active and pack 3 owned, the test checks
 * the shown prices and that the owned pack hides its price. It then checks that a failed
 * remove-ads purchase shows a toast and changes nothing, and that a pack card opens its
 * backgrounds screen.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ads.billing.BillingManager;
import best.mp3player.musicplayer.defaultmusicplayer.ads.billing.FakeBillingClient;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StoreMainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void release() {
        // BillingManager is released after each test, so the next test starts with a freshly
        // installed client.
        BillingManager.release();
    }

    @Test
    public void listsThePacksAndRemoveAdsAndABuyAnswersUnpaid() {
        PreferenceStore2.init(context);
        // With ads active, the remove-ads card must be shown; after the failed purchase, both this
        // flag and the card must stay as they were.
        PlayerSettings.isActive = false;
        PlayerSettings.backgroundList = new ArrayList(Arrays.asList("3")); // pack 3 owned
        FakeBillingClient.install(context); // lists prices; a purchase answers "billing unavailable"

        StoreMainActivity store = Robolectric.buildActivity(StoreMainActivity.class).setup().get();
        // Idling the main looper delivers the fake client's price answers before the price views
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("USD 1.99", ((TextView) store.findViewById(R.id.bg_pack_1_price)).getText().toString());
        // The owned pack's price view is GONE, while unowned pack 1 shows its listed price.
        assertEquals(View.GONE, store.findViewById(R.id.bg_pack_3_price).getVisibility());
        assertEquals("USD 1.99", ((TextView) store.findViewById(R.id.remove_ads_price)).getText().toString());
        assertEquals(View.VISIBLE, store.findViewById(R.id.remove_ads_whole).getVisibility());

        store.findViewById(R.id.remove_ads_outer).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(context.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());
        assertFalse(PlayerSettings.isActive);
        assertEquals(View.VISIBLE, store.findViewById(R.id.remove_ads_whole).getVisibility());

        // Pack 2 is not in the owned list, so its backgrounds screen is opened with the "Buy this
        // pack" button text.
        store.findViewById(R.id.pack2_outer).performClick(); // a pack card opens its backgrounds
        Intent next = shadowOf(store).getNextStartedActivity();
        assertEquals(BgsSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Buy this pack", next.getStringExtra("buttonString"));
    }
}
