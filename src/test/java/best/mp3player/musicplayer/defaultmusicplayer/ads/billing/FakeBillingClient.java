/*
 * Replaces the Play Billing client inside BillingManager so tests can control products, purchases
 * and history without the store. Each call answers its listener right away on the calling thread,
 * so the manager's callbacks have run before the call returns. A purchase is built from the last
 * product queried for details, so a flow only buys something after the manager has queried that
 * product. Results use code 0, the billing library's OK, except for the unpaid purchase path.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays Google Play for tests: it lists every product at "USD 1.99" and answers a purchase flow
 * with "billing unavailable", or, once a test sets {@code paid}, with the product bought. The
 * purchase history holds the products a test puts in {@code history}.
 */
public class FakeBillingClient extends BillingClient {
    /**
     * Read on each launchBillingFlow; while false, purchases fail with BILLING_UNAVAILABLE.
     */
    public boolean paid;
    /**
     * Product ids that queryPurchaseHistoryAsync reports, in insertion order.
     */
    public final List<String> history = new ArrayList<>();
    private final BillingManager manager;
    /**
     * Set by each details query to the last id in the list; if no query ran, the purchase JSON
     * carries the text null as its product id.
     */
    private String lastQueriedSku;

    private FakeBillingClient(BillingManager manager) {
        this.manager = manager;
    }

    /** Puts a fake in place of the app's billing client and returns it. */
    public static FakeBillingClient install(android.content.Context context) {
        BillingManager manager = BillingManager.getInstance(context);
        FakeBillingClient fake = new FakeBillingClient(manager);
        // Swapping the field and clearing the connected flag makes the manager connect again
        // through this fake, whose startConnection reports success at once.
        manager.billingClient = fake;
        manager.connected = false;
        return fake;
    }

    /**
     * Builds a result that carries only a response code.
     */
    static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(result(0));
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                // Each product is given the same details: price 1.99 in USD, type inapp, and the
                // id as its title.
                details.add(new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"inapp\",\"price\":\"1.99\","
                        + "\"price_currency_code\":\"USD\",\"title\":\"" + sku + "\"}"));
                lastQueriedSku = sku;
            }
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        listener.onSkuDetailsResponse(result(0), details);
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // An unpaid flow returns the error result without calling onPurchasesUpdated.
        if (!paid) {
            return result(BillingResponseCode.BILLING_UNAVAILABLE);
        }
        try {
            // The purchase is marked purchased (state 0) and not acknowledged, with a token made
            // from the product id; the manager's acknowledge call is answered OK.
            Purchase purchase = new Purchase("{\"productId\":\"" + lastQueriedSku + "\",\"purchaseState\":0,"
                    + "\"purchaseToken\":\"token-" + lastQueriedSku + "\",\"acknowledged\":false}", "signature");
            // The manager's update listener is called before launchBillingFlow returns.
            manager.onPurchasesUpdated(result(0), Collections.singletonList(purchase));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        return result(0);
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(result(0));
    }

    @Override
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        try {
            for (String sku : history) {
                // Each history record carries the same token and signature; only the product id
                // differs.
                records.add(new PurchaseHistoryRecord("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"t\"}", "signature"));
            }
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        listener.onPurchaseHistoryResponse(result(0), records);
    }

    @Override
    public void endConnection() {
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public int getConnectionState() {
        return ConnectionState.CONNECTED;
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        return result(0);
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        // Current purchases are always empty, so restores can only find products through the
        // history.
        return new Purchase.PurchasesResult(result(0), Collections.emptyList());
    }

    @Override
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(result(0), Collections.emptyList());
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        // Consumption succeeds and hands back the token it was given.
        listener.onConsumeResponse(result(0), params.getPurchaseToken());
    }

    @Override
    public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params,
                                                  PriceChangeConfirmationListener listener) {
    }
}
