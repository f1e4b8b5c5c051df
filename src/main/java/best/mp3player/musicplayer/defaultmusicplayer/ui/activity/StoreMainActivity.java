/*
 * Shows a store screen of purchasable items: five background packs, an all-packs bundle, ad
 * removal and a combo of ad removal plus all packs. onCreate picks a layout from the app config,
 * binds views, hides cards for items PlayerSettings already reports as owned, and asks
 * BillingManager for SKU details. Prices arrive through StoreProductsResponseListener into
 * displayPurchases, which matches each SKU id to its card and fills in the price and click
 * listener. The activity also observes DataObservable and reruns a details refresh on the UI
 * thread when it notifies, and it unregisters and releases billing in onDestroy.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.ads.billing.BillingManager;
import best.mp3player.musicplayer.defaultmusicplayer.ads.billing.DataObservable;
import best.mp3player.musicplayer.defaultmusicplayer.ads.billing.ProductSkus;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Registered as an Observer of DataObservable in onCreate and removed in onDestroy.
 */
public class StoreMainActivity extends AppCompatActivity implements Observer {

    /**
     * Price labels, one per purchasable card; each shows the currency code, then a space, then the
     * price once SKU details arrive.
     */
    TextView bgPack1Price, bgPack2Price, bgPack3Price, bgPack4Price, bgPack5Price,
            allBgPacksPrice, removeAdsPrice, comboPrice;

    TextView bgPack1Text, bgPack2Text, bgPack3Text, bgPack4Text, bgPack5Text, allBgPacksText, removeAdsText, comboText;

    /**
     * Section headings, set in the semibold typeface.
     */
    TextView bgPacksTitle, removeAdTitle, comboTitle;

    TextView removeAdsNotifyText;

    /**
     * Wrappers around whole sections, hidden together so that an owned item leaves no empty
     * heading behind.
     */
    LinearLayout removeAdsWhole, comboWhole;

    /**
     * Tappable cards; each pack card gets a listener in setPackClickListeners, while the bundle,
     * ad and combo cards get theirs only when their price binds.
     */
    CardView pack1Outer, pack2Outer, pack3Outer, pack4Outer, pack5Outer, allBgPacksOuter, removeAdsOuter, comboOuter;

    /**
     * These must be loaded before bindViews runs, because bindViews applies them to the labels it
     * finds.
     */
    Typeface priceTypeface, textTypeface, titleTypeface;

    List pendingPurchases = null;

    ProgressDialog progressDialog;

    Toolbar toolbar;

    ArrayList purchaseList;

    /**
     * Finishes explicitly and plays the reverse of the slide used on entry.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing app config falls back to the default layout; only a store layout value of
        // "top" selects the top variant.
        if (MyApplicationHelper.getInstance().getAppConfig() != null) {
            if (MyApplicationHelper.getInstance().getAppConfig().getStoreLayout().equals("top")) {
                setContentView(R.layout.activity_store_main_test_top);
            } else {
                setContentView(R.layout.activity_store_main_test);
            }
        } else {
            setContentView(R.layout.activity_store_main_test);
        }
        // Optimise the UI , so that overdraw is less
        getWindow().setBackgroundDrawable(null);
        // Entry slide from the right, matched by the slide to the right in onBackPressed.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        priceTypeface = TypefaceHelper.getInstance().getRegular();
        textTypeface = TypefaceHelper.getInstance().getLight();
        titleTypeface = TypefaceHelper.getInstance().getSemibold();
        TypefaceHelper.getInstance().getBoldItalic();
        toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setTypeface(titleTypeface);
        setSupportActionBar(toolbar);
        setTitle("");
        // The support action bar exists at this point because the toolbar was just installed with
        // setSupportActionBar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        purchaseList = new ArrayList();
        // Views are bound before the SKU query so the labels exist when the prices come back.
        bindViews();
        queryInAppPurchases();
        DataObservable.getInstance().addObserver(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.store_main_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so a late notification cannot post a refresh for an activity that is
        // being destroyed.
        DataObservable.getInstance().deleteObserver(this);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Releases the shared billing manager that queryInAppPurchases and restore obtained
        // through getInstance.
        BillingManager.release();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ids it does not handle.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (id == R.id.restore_purchase) {
            // Restore runs only when the network is reachable; either way the user gets a long
            // toast.
            if (MediaUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, R.string.checking_previous_purchases, Toast.LENGTH_LONG).show();
                BillingManager.getInstance(getApplicationContext()).restorePurchases();
            } else {
                Toast.makeText(this, "Sorry, Could not reach the server. Please check you internet connection.", Toast.LENGTH_LONG).show();
            }
            return true;
        }

        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Notifications from any other Observable are ignored.
        if (o instanceof DataObservable) {
            // Posted with runOnUiThread so the refresh touches views on the main thread, whichever
            // thread the observable notified on.
            runOnUiThread(new StoreMainDetailsRunnable(this));
        }
    }

    private void queryInAppPurchases() {
        // Queries the "inapp" product type for the SKU list from ProductSkus; the reply goes to
        // StoreProductsResponseListener, which receives this activity.
        BillingManager.getInstance(getApplicationContext()).querySkuDetails("inapp", ProductSkus.getSkus(), new StoreProductsResponseListener(this));
    }

    /**
     * Finds every store view, applies typefaces, sets the trial note, then hides items that are
     * already owned before any price is known.
     */
    private void bindViews() {
        bgPacksTitle = findViewById(R.id.bg_packs_title);
        removeAdTitle = findViewById(R.id.remove_ad_title);
        comboTitle = findViewById(R.id.combo_title);
        bgPacksTitle.setTypeface(titleTypeface);
        removeAdTitle.setTypeface(titleTypeface);
        comboTitle.setTypeface(titleTypeface);


        bgPack1Price = findViewById(R.id.bg_pack_1_price);
        bgPack2Price = findViewById(R.id.bg_pack_2_price);
        bgPack3Price = findViewById(R.id.bg_pack_3_price);
        bgPack4Price = findViewById(R.id.bg_pack_4_price);
        bgPack5Price = findViewById(R.id.bg_pack_5_price);

        bgPack1Price.setTypeface(priceTypeface);
        bgPack2Price.setTypeface(priceTypeface);
        bgPack3Price.setTypeface(priceTypeface);
        bgPack4Price.setTypeface(priceTypeface);
        bgPack5Price.setTypeface(priceTypeface);

        allBgPacksPrice = findViewById(R.id.all_bg_packs_price);
        removeAdsPrice = findViewById(R.id.remove_ads_price);
        comboPrice = findViewById(R.id.combo_price);

        allBgPacksPrice.setTypeface(priceTypeface);
        removeAdsPrice.setTypeface(priceTypeface);
        comboPrice.setTypeface(priceTypeface);

        pack1Outer = findViewById(R.id.pack1_outer);
        pack2Outer = findViewById(R.id.pack2_outer);
        pack3Outer = findViewById(R.id.pack3_outer);
        pack4Outer = findViewById(R.id.pack4_outer);
        pack5Outer = findViewById(R.id.pack5_outer);
        allBgPacksOuter = findViewById(R.id.all_bg_packs_outer);
        removeAdsOuter = findViewById(R.id.remove_ads_outer);
        comboOuter = findViewById(R.id.combo_outer);

        bgPack1Text = findViewById(R.id.bg_pack_1_text);
        bgPack2Text = findViewById(R.id.bg_pack_2_text);
        bgPack3Text = findViewById(R.id.bg_pack_3_text);
        bgPack4Text = findViewById(R.id.bg_pack_4_text);
        bgPack5Text = findViewById(R.id.bg_pack_5_text);

        bgPack1Text.setTypeface(textTypeface);
        bgPack2Text.setTypeface(textTypeface);
        bgPack3Text.setTypeface(textTypeface);
        bgPack4Text.setTypeface(textTypeface);
        bgPack5Text.setTypeface(textTypeface);

        allBgPacksText = findViewById(R.id.all_bg_packs_text);
        removeAdsText = findViewById(R.id.remove_ads_text);
        comboText = findViewById(R.id.combo_text);

        allBgPacksText.setTypeface(textTypeface);
        removeAdsText.setTypeface(textTypeface);
        comboText.setTypeface(textTypeface);

        // The asterisk on these two texts marks them as the items the trial note below refers to.
        removeAdsText.setText(getString(R.string.ad_free_forever) + "*");
        comboText.setText(getString(R.string.get_all_background_packs_and_ad_free_forever) + "*");
        removeAdsNotifyText = findViewById(R.id.removeAdsNotifyText);
        removeAdsWhole = findViewById(R.id.remove_ads_whole);
        comboWhole = findViewById(R.id.combo_whole);
        // The note is hidden when there is no config or the trial is used up; otherwise the
        // remaining count is config openings minus currentIndex, e.g. 5 trial openings with
        // currentIndex 2 gives "ends in the next 3 app openings".
        if (MyApplicationHelper.getInstance().getAppConfig() == null
                || PlayerSettings.currentIndex >= MyApplicationHelper.getInstance().getAppConfig().getAdFreeTrialOpenings()) {
            removeAdsNotifyText.setVisibility(View.GONE);
        } else {
            removeAdsNotifyText.setText("( NOTE : You are now enjoying the ad-free trial version which ends in the next " + ( MyApplicationHelper.getInstance().getAppConfig().getAdFreeTrialOpenings()  - PlayerSettings.currentIndex) + " app openings )");
        }
        // These hides run before prices arrive, so owned items stay hidden even if the SKU query
        // never returns.
        hidePackPrices();
        hideAllPacksIfOwned();
        hideRemoveAdsViews();
        hideComboIfOwned();
        setPackClickListeners();
    }

    /**
     * Each pack card gets its own listener instance, constructed with this activity.
     */
    private void setPackClickListeners() {
        pack1Outer.setOnClickListener(new StorePack1ClickListener(this));
        pack2Outer.setOnClickListener(new StorePack2ClickListener(this));
        pack3Outer.setOnClickListener(new StorePack3ClickListener(this));
        pack4Outer.setOnClickListener(new StorePack4ClickListener(this));
        pack5Outer.setOnClickListener(new StoreClickListener(this));
    }

    /**
     * Pack names "1" to "5" are the strings checked against PlayerSettings.backgroundList.
     */
    private void hidePackPrices() {
        hidePriceIfOwned("1", bgPack1Price);
        hidePriceIfOwned("2", bgPack2Price);
        hidePriceIfOwned("3", bgPack3Price);
        hidePriceIfOwned("4", bgPack4Price);
        hidePriceIfOwned("5", bgPack5Price);
    }

    /**
     * Only hides the label; an unowned pack's label keeps its layout text until displayPurchases
     * sets a price.
     */
    private void hidePriceIfOwned(String packName, TextView price) {
        if (PlayerSettings.backgroundList.contains(packName)) {
            price.setVisibility(View.GONE);
        }
    }

    /**
     * When the background list is full, the all-packs bundle has nothing left to sell, so its card
     * is hidden.
     */
    private void hideAllPacksIfOwned() {
        if (PlayerSettings.isBackgroundListFull()) {
            allBgPacksOuter.setVisibility(View.GONE);
        }
    }

    /**
     * When PlayerSettings.isActive is set, both the ad section and its trial note are removed.
     */
    private void hideRemoveAdsViews() {
        if (PlayerSettings.isActive) {
            removeAdsNotifyText.setVisibility(View.GONE);
            removeAdsWhole.setVisibility(View.GONE);
        }
    }

    /**
     * The combo is hidden if either of its two parts is already owned.
     */
    private void hideComboIfOwned() {
        if (PlayerSettings.isActive || PlayerSettings.isBackgroundListFull()) {
            comboWhole.setVisibility(View.GONE);
        }
    }

    /**
     * Ownership is checked again when the price arrives, because the card may have been hidden or
     * shown since bindViews; a click listener is attached only when the card is shown.
     */
    private void bindAllPacksPrice(SkuDetails details) {
        if (PlayerSettings.isBackgroundListFull()) {
            allBgPacksOuter.setVisibility(View.GONE);
        } else {
            allBgPacksOuter.setVisibility(View.VISIBLE);
            allBgPacksPrice.setText(details.getPriceCurrencyCode() + " " + details.getPrice());

            allBgPacksOuter.setOnClickListener(new GlossPacksClickListener(this));
        }
    }

    /**
     * Mirrors hideRemoveAdsViews for the owned case; otherwise it makes the section visible, fills
     * the price and makes the card tappable.
     */
    private void bindRemoveAdsPrice(SkuDetails details) {
        if (PlayerSettings.isActive) {
            removeAdsNotifyText.setVisibility(View.GONE);
            removeAdsWhole.setVisibility(View.GONE);
        } else {
            removeAdsWhole.setVisibility(View.VISIBLE);
            removeAdsPrice.setText(details.getPriceCurrencyCode() + " " + details.getPrice());

            removeAdsOuter.setOnClickListener(new RemoveAdsClickListener(this));
        }
    }

    /**
     * Uses the same either-part-owned rule as hideComboIfOwned before showing the combo card.
     */
    private void bindComboPrice(SkuDetails details) {
        if (PlayerSettings.isActive || PlayerSettings.isBackgroundListFull()) {
            comboWhole.setVisibility(View.GONE);
        } else {
            comboWhole.setVisibility(View.VISIBLE);
            comboPrice.setText(details.getPriceCurrencyCode() + " " + details.getPrice());

            comboOuter.setOnClickListener(new RemoveAdsClickListener2(this));
        }
    }

    /**
     * For an owned pack the label is hidden. Otherwise its text is the currency code and the price
     * joined by one space, the same format used for the other cards.
     */
    private void bindPackPrice(SkuDetails details, String packName, TextView priceLabel) {
        // Unlike the bundle cards, no listener is set here, because pack cards got theirs in
        // setPackClickListeners.
        if (!PlayerSettings.backgroundList.contains(packName)) {
            priceLabel.setText(details.getPriceCurrencyCode() + " " + details.getPrice());
        } else {
            priceLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Each entry is matched by its getSku() id, and ids not listed below are ignored. An empty list
     * only logs the event and leaves the initial visibility untouched. The analytics event is
     * logged on every call, not once per screen.
     */
    final void displayPurchases(List purchases) {
        FirebaseAnalyticsLogger.getInstance().logEvent("Inside_Store_Main_Screen");
        Iterator itr = purchases.iterator();
        while (itr.hasNext()) {
            // Every element must be a SkuDetails, or this cast throws.
            SkuDetails details = (SkuDetails) itr.next();
            switch (details.getSku()) {
                case "remove_ads":
                    bindRemoveAdsPrice(details);
                    break;
                case "combo_remove_ads_gloss_bg_all_packs":
                    bindComboPrice(details);
                    break;
                case "gloss_bg_pack_1":
                    bindPackPrice(details, "1", bgPack1Price);
                    break;
                case "gloss_bg_pack_2":
                    bindPackPrice(details, "2", bgPack2Price);
                    break;
                case "gloss_bg_pack_3":
                    bindPackPrice(details, "3", bgPack3Price);
                    break;
                case "gloss_bg_pack_4":
                    bindPackPrice(details, "4", bgPack4Price);
                    break;
                case "gloss_bg_pack_5":
                    bindPackPrice(details, "5", bgPack5Price);
                    break;
                case "gloss_bg_all_packs":
                    bindAllPacksPrice(details);
                    break;
            }
        }
    }
}
