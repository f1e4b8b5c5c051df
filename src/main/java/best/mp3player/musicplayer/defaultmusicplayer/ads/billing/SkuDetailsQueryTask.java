/*
 * Runnable that queries the billing client for details of a list of SKUs of one type. The answer
 * comes back through a SkuDetailsCallback to the listener given at construction. The client is
 * taken from the manager when run() executes, not when the task is built.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.billing;

import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

class SkuDetailsQueryTask implements Runnable {
    SkuDetailsQueryTask(BillingManager manager, List skuList, String idForSkuType, SkuDetailsResponseListener originalListener){
            this.manager = manager;
            this.skuList = skuList;
            this.skuType = idForSkuType;
            this.listener = originalListener;
    }
    final BillingManager manager;
    /**
     * Read by SkuDetailsCallback, which forwards each answer to it.
     */
    final SkuDetailsResponseListener listener;
    final List skuList;
    final String skuType;

    @Override
    public void run() {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList);
        params.setType(skuType);
        manager.billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsCallback(this));
    }
}
