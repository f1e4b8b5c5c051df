/*
 * Billing callback for the product-details query. With response code 0 and a non-empty list, it
 * stores the list in pendingPurchases and displays it. With code 0 and an empty or null list, it
 * does nothing. Any other code shows a could-not-reach-the-server toast.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.widget.Toast;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

class StoreProductsResponseListener implements SkuDetailsResponseListener {
    final StoreMainActivity activity;

    StoreProductsResponseListener(StoreMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List list) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == 0) {
            if (list != null && !list.isEmpty()) {
                // Storing the list lets StoreMainDetailsRunnable redraw it later without a new
                // query.
                activity.pendingPurchases = list;
                activity.displayPurchases(activity.pendingPurchases);
                return;
            }
            return;
        }
        Toast.makeText(activity, "Sorry, Could not reach the server.", Toast.LENGTH_LONG).show();
    }
}
