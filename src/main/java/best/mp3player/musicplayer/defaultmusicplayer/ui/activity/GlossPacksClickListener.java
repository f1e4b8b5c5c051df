/*
 * Starts an in-app purchase of the product id "gloss_bg_all_packs" through the shared billing
 * manager when its view is clicked, with the store activity hosting the purchase flow.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.ads.billing.BillingManager;

class GlossPacksClickListener implements View.OnClickListener
{
    final StoreMainActivity storeMainActivity;


    GlossPacksClickListener(StoreMainActivity anActivity)
    {
        storeMainActivity = anActivity;
    }

    @Override
    public void onClick(View v)
    {
        BillingManager billingManager = BillingManager.getInstance(storeMainActivity.getApplicationContext());

        billingManager.launchPurchaseFlow("gloss_bg_all_packs", "inapp", storeMainActivity);
    }
}
