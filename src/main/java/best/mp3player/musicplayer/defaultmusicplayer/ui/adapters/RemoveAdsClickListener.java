/*
 * Starts the purchase of the combined ad-removal and all-backgrounds product when its card is
 * tapped, closing the dialog first.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.ads.billing.BillingManager;

class RemoveAdsClickListener implements View.OnClickListener {
    final Dialog dialog;
    final Activity activity;

    RemoveAdsClickListener(final BgPackDialog bgPackDialog, final Dialog dialog, final Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    public void onClick(final View view) {
        this.dialog.dismiss();
        // This product id is the third id whose details BgPackDialog queries, the one shown in the
        // combo text.
        BillingManager.getInstance(this.activity.getApplicationContext()).purchase("combo_remove_ads_gloss_bg_all_packs", "inapp", this.activity);
    }
}
