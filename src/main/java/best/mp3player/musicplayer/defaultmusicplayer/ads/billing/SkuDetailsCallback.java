/*
 * Passes a SKU details answer, result and list unchanged, to the listener held by the
 * SkuDetailsQueryTask that created this callback, so the caller's listener sees exactly what the
 * billing client returned.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

class SkuDetailsCallback implements SkuDetailsResponseListener {
    SkuDetailsCallback(SkuDetailsQueryTask skuDetailsQueryTask ){
        this.task = skuDetailsQueryTask;
    }

    final SkuDetailsQueryTask task;

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List skuDetailsList) {
        task.listener.onSkuDetailsResponse(billingResult, skuDetailsList);
    }
}
