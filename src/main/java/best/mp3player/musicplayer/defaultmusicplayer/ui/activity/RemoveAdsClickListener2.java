/*
 * On click, starts the in-app purchase flow for the combined remove-ads product. It goes through
 * the billing singleton obtained with the application context and passes the store activity to
 * launchPurchaseFlow.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.ads.billing.BillingManager;

class RemoveAdsClickListener2 implements View.OnClickListener {
    final StoreMainActivity storeActivity;

    RemoveAdsClickListener2(StoreMainActivity storeMainActivity) {
        this.storeActivity = storeMainActivity;
    }

    @Override
    public void onClick(View view) {
        BillingManager.getInstance(this.storeActivity.getApplicationContext()).launchPurchaseFlow("combo_remove_ads_gloss_bg_all_packs", "inapp", this.storeActivity);
    }
}
