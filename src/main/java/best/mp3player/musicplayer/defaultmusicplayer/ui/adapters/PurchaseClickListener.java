/*
 * A button handler that closes the pack dialog, logs an analytics event and starts a Play Billing
 * in-app purchase of the SKU it was given. The BillingManager singleton is reached through the
 * application context, and the activity launches the flow.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.ads.billing.BillingManager;

class PurchaseClickListener implements View.OnClickListener {
    final Dialog dialog;
    final String sku;
    final Activity activity;

    PurchaseClickListener(BgPackDialog packDialog, Dialog dialog, String str, Activity activity) {
        this.dialog = dialog;
        this.sku = str;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        // The event name is the prefix plus the SKU, so "gloss_bg_pack_2" logs
        // "Trying_to_Purchase_gloss_bg_pack_2".
        FirebaseAnalyticsLogger.getInstance().logEventName("Trying_to_Purchase_" + this.sku);
        BillingManager.getInstance(this.activity.getApplicationContext()).launchPurchase(this.sku, "inapp", this.activity);
    }
}
