/*
 * Fills the three price labels of the background pack dialog from a Play Billing SKU details
 * response. Each returned SKU is matched by product id: any of the five single-pack ids sets the
 * single-pack text, the all-packs id and the combo id each set their own label, and other ids are
 * ignored. A response that is not OK, or a null list, shows a long "could not reach the server"
 * toast instead.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

class PriceLoadListener implements SkuDetailsResponseListener {
    final TextView packPriceText;
    final TextView allPacksPriceText;
    final TextView allPlusAdFreePriceText;
    final Activity activity;

    /**
     * Of the constructor arguments, only the three labels and the activity are kept; the dialog is
     * not.
     */
    PriceLoadListener(BgPackDialog packDialog, TextView textView, TextView textView2, TextView textView3, Activity activity) {
        this.packPriceText = textView;
        this.allPacksPriceText = textView2;
        this.allPlusAdFreePriceText = textView3;
        this.activity = activity;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        int i = billingResult.getResponseCode();
        // In the billing library, response code 0 is BillingResponseCode.OK.
        if (i == 0 && list != null) {
            for (SkuDetails a0Var : list) {
                String c = a0Var.getSku();
                // All five single-pack ids write to the same label, so if several are returned,
                // the one that comes last in the list wins.
                if (c.equals("gloss_bg_pack_1") || c.equals("gloss_bg_pack_2") || c.equals("gloss_bg_pack_3") || c.equals("gloss_bg_pack_4") || c.equals("gloss_bg_pack_5")) {
                    // The formatted price and the currency code are joined with a space at the end
                    // of the sentence.
                    this.packPriceText.setText("Get this background pack for " + a0Var.getPrice() + " " + a0Var.getPriceCurrencyCode());
                } else if (c.equals("gloss_bg_all_packs")) {
                    this.allPacksPriceText.setText("Get all the background packs for " + a0Var.getPrice() + " " + a0Var.getPriceCurrencyCode());
                } else if (c.equals("combo_remove_ads_gloss_bg_all_packs")) {
                    this.allPlusAdFreePriceText.setText("Get all the backgrounds + Ad-free forever option for " + a0Var.getPrice() + " " + a0Var.getPriceCurrencyCode());
                }
            }
            return;
        }
        // 1 is the value of Toast.LENGTH_LONG.
        Toast.makeText(this.activity, "Sorry, Could not reach the server.", 1).show();
    }
}
