/*
 * Opens the background pack picker with billing state controlled per test. One test buys a pack
 * through a fake billing client marked as paid, then sets a background from it. The other test
 * owns no pack and follows the locked dialog to the store. Before each test, the owned pack list
 * and the active flag are cleared, and billing is released after each test.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.ads.billing.BillingManager;
import best.mp3player.musicplayer.defaultmusicplayer.ads.billing.FakeBillingClient;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BgsSelectionActivityTest {
    /**
     * The Robolectric application, shared by the preference store, the billing client and the
     * intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void noPackOwned() {
        // The preference store is initialised before the settings fields are reset.
        PreferenceStore2.init(context);
        PlayerSettings.isActive = false;
        // An empty list means no background pack is owned.
        PlayerSettings.backgroundList = new ArrayList();
    }

    @After
    public void release() {
        // Billing is released so the next test installs a fresh client.
        BillingManager.release();
    }

    @Test
    public void withThePaidBillingStandInBuyingAPackUnlocksIt() {
        // Marking the fake client as paid makes the purchase flow end with the pack bought.
        FakeBillingClient.install(context).paid = true;
        // Shows only pack "2", with a buy button label and the store flag set.
        Intent intent = new Intent(context, BgsSelectionActivity.class)
                .putStringArrayListExtra("bgPacksToView", new ArrayList<>(Collections.singletonList("2")))
                .putExtra("buttonString", "Buy this pack")
                .putExtra("fromStore", true);
        ActivityController<BgsSelectionActivity> picker = Robolectric.buildActivity(BgsSelectionActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // The action button opens the buy dialog. Its "this pack" option starts the purchase.
        picker.get().actionText.performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        buy.findViewById(R.id.this_pack_outer).performClick();
        // Pausing and resuming runs the screen's resume path again after the purchase.
        picker.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PlayerSettings.backgroundList.contains("2"));
        // Once the pack is owned, the button changes to setting a background.
        assertEquals("Set as background", picker.get().actionText.getText().toString());

        ThemeColors.applyTheme(2); // Gloss
        picker.get().actionText.performClick(); // sets the selected (first) background of the pack
        assertEquals(R.drawable.bg_2_1, PlayerSettings.defaultBackgroundId);
    }

    @Test
    public void withNoPackALockedPickerOpensTheStore() {
        // Passing the empty owned list means the picker has no pack to show and opens its locked
        // dialog.
        BgsSelectionActivity picker = Robolectric.buildActivity(BgsSelectionActivity.class,
                new Intent(context, BgsSelectionActivity.class)
                        .putStringArrayListExtra("bgPacksToView", PlayerSettings.backgroundList)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The dialog's positive button leads to the store screen.
        assertEquals(StoreMainActivity.class.getName(),
                shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }
}
