package best.mp3player.musicplayer.defaultmusicplayer.ads.billing;

import android.app.Activity;
import android.content.Context;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/**
 * Keeps the Play Billing connection for the store screens. Product details (prices) are queried
 * through it. This build answers every purchase question as unpaid and never completes a purchase:
 * the purchase flow is not started, and purchase history and purchase updates are only logged, so
 * no ad-free or background-pack flag is ever set here.
 */
public class BillingManager implements PurchasesUpdatedListener {
    static final String TAG = LogHelper.toLogTag("BillingManager");
    private static BillingManager instance;

    /**
     * Read by the request tasks when they run.
     */
    BillingClient billingClient;
    /**
     * Set by BillingSetupListener: true after a successful setup, false on disconnection.
     */
    boolean connected = false;

    private BillingManager(Context context) {
        billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build();
    }

    public static synchronized BillingManager getInstance(Context context) {
        if (instance == null) {
            instance = new BillingManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Called once at application start: connects and checks the purchase history.
     */
    public static void init(Context context) {
        BillingManager manager = getInstance(context);
        manager.executeServiceRequest(new QueryPurchaseHistoryTask(manager));
    }

    /**
     * Ends the connection and drops the instance; the next getInstance makes a new one.
     */
    public static synchronized void release() {
        if (instance != null) {
            LogHelper.logInfo(TAG, "release() :: ending the billing connection");
            instance.connected = false;
            instance.billingClient.endConnection();
            instance = null;
        }
    }

    /**
     * Runs the request at once when connected, else after the connection is set up.
     */
    private void executeServiceRequest(Runnable request) {
        if (connected) {
            request.run();
        } else {
            billingClient.startConnection(new BillingSetupListener(this, request));
        }
    }

    public void querySkuDetails(String skuType, List skuList, SkuDetailsResponseListener listener) {
        executeServiceRequest(new SkuDetailsQueryTask(this, skuList, skuType, listener));
    }

    /**
     * Purchases are not available in this build: the flow is not started, nothing is charged and
     * nothing is granted.
     */
    public void launchPurchaseFlow(String sku, String skuType, Activity activity) {
        LogHelper.logInfo(TAG, "launchPurchaseFlow() :: purchases are not available in this build, " +
                "flow not started for sku : " + sku);
    }

    public void launchPurchase(String sku, String skuType, Activity activity) {
        launchPurchaseFlow(sku, skuType, activity);
    }

    public void purchase(String sku, String skuType, Activity activity) {
        launchPurchaseFlow(sku, skuType, activity);
    }

    public void restorePurchases() {
        executeServiceRequest(new QueryPurchaseHistoryTask(this));
    }

    /**
     * Answers unpaid: the records are only logged and no purchase flag is set. Observers are told
     * that the check finished.
     */
    void handlePurchaseHistory(int resultCode, List purchases) {
        int count = purchases == null ? 0 : purchases.size();
        LogHelper.logInfo(TAG, "handlePurchaseHistory() :: resultCode : " + resultCode
                + ", records : " + count + ". Not applied: this build stays unpaid.");
        DataObservable dataObservable = DataObservable.getInstance();
        dataObservable.markChanged();
        dataObservable.notifyObservers();
    }

    /**
     * Purchase updates are only logged; none is acknowledged or applied.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        LogHelper.logInfo(TAG, "onPurchasesUpdated() :: response code : "
                + billingResult.getResponseCode() + ". Not applied: this build stays unpaid.");
    }
}
