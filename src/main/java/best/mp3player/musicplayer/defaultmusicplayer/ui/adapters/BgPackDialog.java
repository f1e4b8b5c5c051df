/*
 * Builds and shows a purchase dialog offering three products for the backgrounds of the owning
 * BgSelectionAdapter: a single pack, all packs, and all packs together with ad removal. It finds
 * which of five background groups contains the list's second id to pick the single-pack product,
 * asks BillingManager for details of the three product ids, and hands the three text views to
 * PriceLoadListener for the results. Each card gets its own click listener that receives the
 * dialog, and the combo card is hidden when PlayerSettings.isActive is set.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.ads.billing.BillingManager;

import java.util.ArrayList;

class BgPackDialog {
    final BgSelectionAdapter owner;

    BgPackDialog(final BgSelectionAdapter owner) {
        this.owner = owner;
    }

    public void showBgDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        final Typeface regular = TypefaceHelper.getInstance().getRegular();
        final Typeface light = TypefaceHelper.getInstance().getLight();
        // requestWindowFeature has to run before setContentView; Android throws if a feature is
        // requested after content has been added.
        dialog.requestWindowFeature(1);
        // Touches outside the dialog do not dismiss it; it is closed through the card listeners,
        // which receive the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.bg_buy_select_dialog_inner);
        final CardView cardView = (CardView) dialog.findViewById(R.id.this_pack_outer);
        final TextView textView = (TextView) dialog.findViewById(R.id.this_pack_text);
        textView.setTypeface(regular);
        final CardView cardView2 = (CardView) dialog.findViewById(R.id.all_packs_outer);
        final TextView textView2 = (TextView) dialog.findViewById(R.id.all_packs_text);
        textView2.setTypeface(light);
        final CardView cardView3 = (CardView) dialog.findViewById(R.id.combo_outer);
        final TextView textView3 = (TextView) dialog.findViewById(R.id.combo_text);
        textView3.setText(activity.getString(R.string.get_all_background_packs_and_ad_free_forever) + "*");
        textView3.setTypeface(light);
        // The pack to offer is the one containing the second background of the list
        String s = null;
        // imageIds needs at least two entries; with fewer, get(1) throws IndexOutOfBoundsException
        // before the dialog appears.
        if (PlayerSettings.backgroundGroup1.contains(this.owner.imageIds.get(1))) {
            s = "gloss_bg_pack_1";
        } else if (PlayerSettings.backgroundGroup2.contains(this.owner.imageIds.get(1))) {
            s = "gloss_bg_pack_2";
        } else if (PlayerSettings.backgroundGroup3.contains(this.owner.imageIds.get(1))) {
            s = "gloss_bg_pack_3";
        } else if (PlayerSettings.backgroundGroup4.contains(this.owner.imageIds.get(1))) {
            s = "gloss_bg_pack_4";
        } else if (PlayerSettings.backgroundGroup5.contains(this.owner.imageIds.get(1))) {
            s = "gloss_bg_pack_5";
        }
        final ArrayList list = new ArrayList();
        // If no group matches, s stays null and is still added, so both the details query and the
        // single-pack click listener receive null.
        list.add(s);
        list.add("gloss_bg_all_packs");
        list.add("combo_remove_ads_gloss_bg_all_packs");
        // The three ids here are in the same order as the three text views given to
        // PriceLoadListener: single pack, all packs, combo.
        BillingManager.getInstance(activity.getApplicationContext()).querySkuDetails("inapp", list, new PriceLoadListener(this, textView, textView2, textView3, activity));
        cardView.setOnClickListener(new PurchaseClickListener(this, dialog, s, activity));
        cardView2.setOnClickListener(new PurchaseAllClickListener(this, dialog, activity));
        if (PlayerSettings.isActive) {
            cardView3.setVisibility(View.GONE);
        } else {
            cardView3.setOnClickListener(new RemoveAdsClickListener(this, dialog, activity));
        }
        dialog.show();
    }
}
