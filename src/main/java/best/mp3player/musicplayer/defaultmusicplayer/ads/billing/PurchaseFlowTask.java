package best.mp3player.musicplayer.defaultmusicplayer.ads.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

/**
 * Launches the purchase screen for one SKU on the given activity. run() reads
 * manager.billingClient at call time, not at construction. A flow that cannot start answers
 * BillingManager.onPurchasesUpdated with its failure.
 */
class PurchaseFlowTask implements Runnable, SkuDetailsResponseListener {
    PurchaseFlowTask(BillingManager manager1,String SkuId1,String idForSkuType1,Activity gotActivity){
            manager = manager1;
            sku = SkuId1;
            skuType = idForSkuType1;
            activity = gotActivity;
    }
    final BillingManager manager;
    final String sku;
    final String skuType;
    final Activity activity;

    @Override
    public void run() {
        // Billing 4.0.0 names the product only through its SkuDetails: they are queried first.
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(Collections.singletonList(sku));
        params.setType(skuType);
        manager.billingClient.querySkuDetailsAsync(params.build(), this);
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (billingResult.getResponseCode() != 0 || skuDetailsList == null || skuDetailsList.isEmpty()) {
            manager.onPurchasesUpdated(billingResult, null);
            return;
        }
        BillingFlowParams.Builder purchaseParamsBuilder = BillingFlowParams.newBuilder();
        purchaseParamsBuilder.setSkuDetails(skuDetailsList.get(0));
        BillingFlowParams purchaseParams = purchaseParamsBuilder.build();
        BillingResult result = manager.billingClient.launchBillingFlow(activity, purchaseParams);
        if (result.getResponseCode() != 0) {
            manager.onPurchasesUpdated(result, null);
        }
    }
}
