package best.mp3player.musicplayer.defaultmusicplayer.ads.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingFlowParams;

/**
 * Launches the purchase screen for one SKU on the given activity. run() reads
 * manager.billingClient at call time, not at construction.
 */
class PurchaseFlowTask implements Runnable {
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
        BillingFlowParams.Builder purchaseParamsBuilder = BillingFlowParams.newBuilder();
        // Billing 4.0.0 names the product only through SkuDetails (setSkuDetails), which this task
        // does not hold; sku and skuType have no setter there. BillingManager does not run this
        // task: purchases are not available in this build.
        BillingFlowParams purchaseParams = purchaseParamsBuilder.build();
        manager.billingClient.launchBillingFlow(activity, purchaseParams);
    }
}
