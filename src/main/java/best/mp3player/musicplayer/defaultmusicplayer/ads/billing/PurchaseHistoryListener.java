package best.mp3player.musicplayer.defaultmusicplayer.ads.billing;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

import java.util.List;

class PurchaseHistoryListener implements PurchaseHistoryResponseListener {
    final QueryPurchaseHistoryTask task;
    PurchaseHistoryListener(QueryPurchaseHistoryTask task1){
            task = task1;
    }
    /**
     * Every result code is logged at warn level. Only codes 0 and 7 reach handlePurchaseHistory;
     * any other response is dropped here.
     */
    @Override
    public void onPurchaseHistoryResponse(BillingResult billingResult, List purchases) {
        int resultCode = billingResult.getResponseCode();

        LogHelper.logWarn(BillingManager.TAG, "onPurchaseHistoryResponse() got resultCode: "+resultCode);
        // If purchase history retrieval was not successful, do not treat it as empty purchase history
        // (0 = OK, 7 = item already owned)
        if (resultCode == 0 || resultCode == 7)
            task.manager.handlePurchaseHistory(resultCode, purchases);

    }
}
