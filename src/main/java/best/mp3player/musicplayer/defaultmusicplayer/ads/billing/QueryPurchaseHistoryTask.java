/*
 * Runnable that asks the billing client for the in-app purchase history and hands the answer to a
 * PurchaseHistoryListener tied to this task; the client is read only when run.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.billing;

class QueryPurchaseHistoryTask implements Runnable {
    QueryPurchaseHistoryTask(BillingManager manager1){
            manager = manager1;
    }
    final BillingManager manager;
    @Override
    public void run() {
        manager.billingClient.queryPurchaseHistoryAsync("inapp", new PurchaseHistoryListener(this));
    }
}
