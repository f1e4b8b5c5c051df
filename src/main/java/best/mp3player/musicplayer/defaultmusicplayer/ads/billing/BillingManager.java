package best.mp3player.musicplayer.defaultmusicplayer.ads.billing;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/**
 * Keeps the Play Billing connection for the store screens. Product details (prices) are queried
 * through it, the purchase flow is started through it, and what Play Billing reports as bought
 * (a purchase, or the history on restore) unlocks the ad-free state and the background packs.
 * Without the Play Store the client answers "billing unavailable": nothing is bought, the user
 * gets a message.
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
    private final Context context;

    private BillingManager(Context context) {
        this.context = context;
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
     * The answer comes to onPurchasesUpdated.
     */
    public void launchPurchaseFlow(String sku, String skuType, Activity activity) {
        LogHelper.logInfo(TAG, "launchPurchaseFlow() :: sku : " + sku);
        executeServiceRequest(new PurchaseFlowTask(this, sku, skuType, activity));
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
     * Restore: every product in the purchase history is unlocked again. Observers are told that
     * the check finished.
     */
    void handlePurchaseHistory(int resultCode, List purchases) {
        int count = purchases == null ? 0 : purchases.size();
        LogHelper.logInfo(TAG, "handlePurchaseHistory() :: resultCode : " + resultCode + ", records : " + count);
        if (purchases != null) {
            for (Object record : purchases) {
                unlock(((PurchaseHistoryRecord) record).getSkus());
            }
        }
        DataObservable dataObservable = DataObservable.getInstance();
        dataObservable.markChanged();
        dataObservable.notifyObservers();
    }

    /**
     * Unlocks the products of the purchases in state PURCHASED and acknowledges them. When nothing
     * was bought (cancelled, pending, billing unavailable) the user gets a message.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        LogHelper.logInfo(TAG, "onPurchasesUpdated() :: response code : " + billingResult.getResponseCode());
        boolean bought = false;
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    unlock(purchase.getSkus());
                    bought = true;
                    if (!purchase.isAcknowledged()) {
                        billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken()).build(), result ->
                                LogHelper.logInfo(TAG, "acknowledgePurchase() :: response code : " + result.getResponseCode()));
                    }
                }
            }
        }
        if (bought) {
            DataObservable.getInstance().markChanged();
            DataObservable.getInstance().notifyObservers();
        } else {
            Toast.makeText(context, R.string.purchase_not_completed, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A request whose connection could not be set up gets the failure as its answer.
     */
    void onSetupFailed(BillingResult billingResult, Runnable request) {
        if (request instanceof PurchaseFlowTask) {
            onPurchasesUpdated(billingResult, null);
        } else if (request instanceof SkuDetailsQueryTask) {
            ((SkuDetailsQueryTask) request).listener.onSkuDetailsResponse(billingResult, null);
        }
    }

    /**
     * Sets the ad-free flag and the owned background packs ("1" to "5") for the products, and
     * saves them.
     */
    private static void unlock(List<String> skus) {
        for (String sku : skus) {
            if (sku.equals("remove_ads") || sku.equals("combo_remove_ads_gloss_bg_all_packs")) {
                PlayerSettings.isActive = true;
            }
            if (sku.equals("gloss_bg_all_packs") || sku.equals("combo_remove_ads_gloss_bg_all_packs")) {
                for (int pack = 1; pack <= 5; pack++) {
                    addPack(String.valueOf(pack));
                }
            } else if (sku.startsWith("gloss_bg_pack_")) {
                addPack(sku.substring("gloss_bg_pack_".length()));
            }
        }
        PreferenceStore2.getInstance().savePurchaseState();
    }

    private static void addPack(String pack) {
        if (!PlayerSettings.backgroundList.contains(pack)) {
            PlayerSettings.backgroundList.add(pack);
        }
    }
}
