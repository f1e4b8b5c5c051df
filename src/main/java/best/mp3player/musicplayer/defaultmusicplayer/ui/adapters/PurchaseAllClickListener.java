/*
 * A button handler that closes the pack dialog and starts a Play Billing in-app purchase of the
 * all-packs product. It gets the BillingManager singleton with the application context and
 * launches the flow with the activity.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.ads.billing.BillingManager;

class PurchaseAllClickListener implements View.OnClickListener {
    final Dialog dialog;
    final Activity activity;

    PurchaseAllClickListener(BgPackDialog packDialog, Dialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        BillingManager.getInstance(this.activity.getApplicationContext()).launchPurchase("gloss_bg_all_packs", "inapp", this.activity);
    }
}
