/*
 * Search screen for the local music library, built around an auto-complete text field and a view
 * pager whose tab list holds only "library". Until a search runs, a hint text is shown;
 * triggerSearch passes the field's text to the library fragment and swaps the hint for the pager.
 * Field listeners are attached in onStart and removed in onStop. searchTriggered and
 * lastTriggeredSource survive recreation through the saved bundle. The activity also observes
 * DataObservable, may load banner ads, and releases both in onDestroy.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.ui.theme.activity.ThemedActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial.NativeBannerAdsHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.DeleteHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.ads.billing.BillingManager;
import best.mp3player.musicplayer.defaultmusicplayer.ads.billing.DataObservable;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.PiUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.network.VolleyManager;
import best.mp3player.musicplayer.defaultmusicplayer.ui.adapters.AutoSuggestionAdapter;
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.LocalLibrarySearchFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class MultiSourceSearchActivity extends ThemedActivity implements Observer {
    @BindView(R.id.outer_window)
    RelativeLayout outerLayout;
    @BindView(R.id.outer_bg)
    ImageView outerBg;
    @BindView(R.id.autoCompleteTextView3)
    AutoCompleteTextView autoCompleteTextView;
    @BindView(R.id.multi_search_view_pager)
    ViewPager multiSearchViewPager;
    @BindView(R.id.try_search_tv)
    TextView trySearchTv;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    boolean isUserTyping;
    private AutoSuggestionAdapter suggestionAdapter;
    private NativeBannerAdsHelper adsHelper;
    LocalLibrarySearchFragment libraryFragment = null;
    /**
     * Tab keys in pager order; a key's index is its page position, which isLibraryTabSelected
     * relies on.
     */
    ArrayList showingTabsOrder;
    private MultiSourcePagerAdapter pagerAdapter = null;
    /**
     * Once true, the results pager stays visible instead of the hint; it is saved and restored
     * across recreation.
     */
    private boolean searchTriggered = false;
    private String lastTriggeredSource = null;
    private boolean isRtl = false;
    /**
     * One instance is kept so that removeTextChangedListener in removeListeners can match the
     * exact watcher added in setListeners.
     */
    private TextWatcher textWatcher = new SearchTextWatcher(this);
    public void onSearchUpdated()
    {
    }

    /**
     * Passes the typed text on to the auto-complete hook (onSearchUpdated).
     */
    final void sendAutoCompleteMessage() {
        onSearchUpdated();
    }

    /**
     * A query shorter than two characters (or typed without focus) searches nothing; only the
     * clear drawable is dropped.
     */
    final void handleShortQuery() {
        clearDrawableStart();
    }

    private void destroyAds() {
        if (this.adsHelper != null) {
            this.adsHelper.destroy();
        }
    }

    /**
     * getCompoundDrawables returns left, top, right, bottom, so the end slot is index 2
     * left-to-right and index 0 right-to-left.
     */
    private int getDrawableIndex() {
        return this.isRtl ? 0 : 2;
    }

    private ArrayList getTabsOrder(boolean isRTL) {
        return new ArrayList<String>(Arrays.asList(new String[]{"library"}));
    }

    final void clearDrawableStart() {
        // Drawables are rewritten only when the end slot currently holds one.
        if (this.autoCompleteTextView.getCompoundDrawables()[getDrawableIndex()] != null) {
            if (this.isRtl) {
                this.autoCompleteTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                this.autoCompleteTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    private void hideKeyboard() {
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(this.autoCompleteTextView.getWindowToken(), 0);
    }

    private void setupAds() {
        // Ads load only when PlayerSettings.isActive is false and currentIndex has reached the
        // configured threshold; with a threshold of 3, an index of 2 loads nothing and adsHelper
        // stays null, which destroyAds checks for.
        if (!PlayerSettings.isActive && PlayerSettings.currentIndex >= MyApplicationHelper.getInstance().getConfig().getAdsThreshold()) {
                HashMap hashMap = new HashMap<String, String>();
                hashMap.put("FAN", "YOUR_FAN_PLACEMENT_ID");
                hashMap.put("FAN_2", "YOUR_FAN_PLACEMENT_ID_2");
                hashMap.put("Admob", "YOUR_ADMOB_AD_UNIT_ID");
                hashMap.put("Admob_high", "YOUR_ADMOB_HIGH_AD_UNIT_ID");
                hashMap.put("Admob_adaptive_banner", "YOUR_ADMOB_ADAPTIVE_BANNER_AD_UNIT_ID");
                hashMap.put("Admob_old_banner", "YOUR_ADMOB_OLD_BANNER_AD_UNIT_ID");
                this.adsHelper = new NativeBannerAdsHelper(this, hashMap, MyApplicationHelper.getInstance().getConfig().getBannerOption(), false, ad -> {

                });


            this.adsHelper.startLoading();
        }
    }

    private void setupSuggestionAdapter() {
        this.suggestionAdapter = new AutoSuggestionAdapter(this, 17367043);
        this.autoCompleteTextView.setAdapter(this.suggestionAdapter);
    }

    private void setupAutoComplete() {
        setSearchHint();
        // The drop-down spans the full display width, and suggestions start after two typed
        // characters.
        this.autoCompleteTextView.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
        this.autoCompleteTextView.setThreshold(2);
        setupSuggestionAdapter();
        if (this.isRtl) {
            this.autoCompleteTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            this.autoCompleteTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    private void setupToolbar() {
        setSupportActionBar(this.mToolbar);
        Typeface regular = TypefaceHelper.getInstance().getRegular();
        this.autoCompleteTextView.setTypeface(regular);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupViewPager() {
        this.showingTabsOrder = getTabsOrder(this.isRtl);
        this.pagerAdapter = new MultiSourcePagerAdapter(this, getSupportFragmentManager());
        this.multiSearchViewPager.setAdapter(this.pagerAdapter);
        this.multiSearchViewPager.setPageTransformer(true, null);
        // After recreation with a search already run, the results stay visible rather than
        // returning to the hint.
        if (this.searchTriggered) {
            this.trySearchTv.setVisibility(View.GONE);
            this.multiSearchViewPager.setVisibility(View.VISIBLE);
        }
        // In a right-to-left locale the pager starts on the last tab; with the single "library"
        // tab, size 1 gives position 0.
        if (this.isRtl && this.showingTabsOrder.size() > 0) {
            this.multiSearchViewPager.setCurrentItem(this.showingTabsOrder.size() - 1);
        }
        LogHelper.logInfo("MSSearchActivity", "initializeViewPager() :: isRTL : [ " + this.isRtl + " ], showingTabsOrder : " + this.showingTabsOrder + " , current view pager position : [ " + this.multiSearchViewPager.getCurrentItem() + " ]");
    }

    private void removeListeners() {
        LogHelper.logInfo("MSSearchActivity", "removeListeners() :: removing listeners for auto complete textview and viewpager.");
        this.autoCompleteTextView.setOnTouchListener(null);
        this.autoCompleteTextView.setOnEditorActionListener(null);
        this.autoCompleteTextView.removeTextChangedListener(this.textWatcher);
        this.autoCompleteTextView.setOnDismissListener(null);
        this.autoCompleteTextView.setOnFocusChangeListener(null);
    }

    private void setListeners() {
        LogHelper.logInfo("MSSearchActivity", "setListeners() :: setting listeners for auto complete textview and viewpager.");
        setClearButtonListener();
        setEditorActionListener();
        this.autoCompleteTextView.addTextChangedListener(this.textWatcher);
        this.autoCompleteTextView.setOnDismissListener(() -> clearDrawableStart());
        // Gaining focus shows the keyboard only before the first search; losing focus drops the
        // end drawable and hides the keyboard.
        this.autoCompleteTextView.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                if (!MultiSourceSearchActivity.this.searchTriggered) {
                    MultiSourceSearchActivity.this.showKeyboard();
                }
            } else {
                MultiSourceSearchActivity.this.clearDrawableStart();
                MultiSourceSearchActivity.this.hideKeyboard();
            }
        });
    }

    private void setEditorActionListener() {
        this.autoCompleteTextView.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // 3 is the keyboard's search action
            if (actionId == 3 && !TextUtils.isEmpty(MultiSourceSearchActivity.this.autoCompleteTextView.getText().toString())) {
                // Clearing focus first makes the focus listener hide the keyboard before the
                // search runs.
                MultiSourceSearchActivity.this.autoCompleteTextView.clearFocus();
                MultiSourceSearchActivity.this.triggerSearch("searchAll");
                AnalyticsTracker.getInstance().trackSearch(MultiSourceSearchActivity.this.autoCompleteTextView.getText().toString(), "keyboard_enter");
            }
            // Returning false leaves the editor action to the field's default handling as well.
            return false;
        });
    }

    private void setClearButtonListener() {
        // A tap released over the end drawable clears the field's focus
        this.autoCompleteTextView.setOnTouchListener((view, motionEvent) -> {
            // The hit area is the strip at the field's right edge as wide as the right drawable:
            // with a right edge of 1000 and a drawable 60 wide, a release at x 940 or more clears
            // focus. Returning false still lets the field handle the touch.
            if (motionEvent.getAction() == 1 && MultiSourceSearchActivity.this.autoCompleteTextView.getCompoundDrawables()[2] != null && motionEvent.getRawX() >= ((float) (MultiSourceSearchActivity.this.autoCompleteTextView.getRight() - MultiSourceSearchActivity.this.autoCompleteTextView.getCompoundDrawables()[2].getBounds().width()))) {
                MultiSourceSearchActivity.this.autoCompleteTextView.clearFocus();
            }
            return false;
        });
    }

    private void setSearchHint() {
        this.autoCompleteTextView.setHint(getResources().getString(R.string.search_music_library));
    }

    private void showKeyboard() {
        ((InputMethodManager) getSystemService("input_method")).showSoftInput(this.autoCompleteTextView, 1);
    }

    /**
     * Runs once; later calls find searchTriggered already true and change nothing.
     */
    private void showResults() {
        if (!this.searchTriggered) {
            this.multiSearchViewPager.setVisibility(View.VISIBLE);
            this.trySearchTv.setVisibility(View.GONE);
            this.searchTriggered = true;
        }
    }

    final void hideAdPlaceholder() {
        ((FrameLayout) findViewById(R.id.fl_ad_placeholder)).setVisibility(View.GONE);
    }

    final void triggerSearch(String searchSource) {
        LogHelper.logInfo("MSSearchActivity", "triggerSearch() : searchSource : [ " + searchSource + " ], showingTabsOrder : " + this.showingTabsOrder + ", CurrentSetting.showYoutubeSearchResults : [ " + PlayerSettings.showYoutubeSearchResults + " ]");
        // Stored so the source can be written to the saved bundle.
        this.lastTriggeredSource = searchSource;
        String query = this.autoCompleteTextView.getText().toString();
        // Requires libraryFragment to be non-null when a search is triggered.
        this.libraryFragment.performSearch(query);
        showResults();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // For action code 0, a touch outside the focused auto-complete field's visible rectangle
        // clears its focus, which through the focus listener hides the keyboard; every event is
        // still passed on to super.
        if (motionEvent.getAction() == 0) {
            View currentFocus = getCurrentFocus();
            if (currentFocus instanceof AutoCompleteTextView) {
                Rect rect = new Rect();
                currentFocus.getGlobalVisibleRect(rect);
                if (!rect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
                    currentFocus.clearFocus();
                }
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    public boolean isLibraryTabSelected() {
        // If "library" were absent, indexOf returns -1, which never equals a pager position, so
        // the result is false.
        return this.multiSearchViewPager.getCurrentItem() == this.showingTabsOrder.indexOf("library");
    }

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogHelper.logInfo("MSSearchActivity", "onActivityResult --> (" + requestCode + "," + resultCode + "," + intent);
        // Only request code 42 is handled, by DeleteHelper; other results are ignored and super is
        // not called.
        if (requestCode == 42) {
            DeleteHelper.onActivityResult(requestCode, resultCode, intent, this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogHelper.logInfo("MSSearchActivity", "onCreate() :: invoked");
        setContentView(R.layout.activity_multiple_source_search);
        // Read before the setup calls below, since the drawable slot and the starting pager page
        // depend on it.
        this.isRtl = PiUtil.isRtlLocale();
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        // Binding must come before setupToolbar and the other setup calls, which all use the bound
        // views.
        ButterKnife.bind(this);
        if (bundle != null) {
            this.searchTriggered = bundle.getBoolean("isSearchTriggered");
            this.lastTriggeredSource = bundle.getString("lastTriggeredSource");
        }
        setupToolbar();
        setupViewPager();
        setupAutoComplete();
        // The dark colour scheme is chosen when the last stored theme path equals
        // "AppBaseTheme_Dark"; any other value gets a white background with black text.
        if (PlayerSettings.getLastPath().equals("AppBaseTheme_Dark")) {
            this.outerBg.setBackgroundColor(getResources().getColor(R.color.color_primarydark_dark));
            this.trySearchTv.setTextColor(Color.WHITE);
        } else {
            this.outerBg.setBackgroundColor(Color.WHITE);
            this.trySearchTv.setTextColor(Color.BLACK);
        }
        AnalyticsTracker.getInstance().trackSearchViewed();
        // Only a fresh start focuses the field and opens the keyboard; a restored screen keeps its
        // earlier state.
        if (bundle == null) {
            this.autoCompleteTextView.requestFocus();
            showKeyboard();
        }
        this.trySearchTv.setTypeface(TypefaceHelper.getInstance().getRegular());
        FirebaseAnalyticsLogger.getInstance().logScreenView("MultiSourceSearchActivity");
        // Paired with deleteObserver in onDestroy so the shared observable no longer holds this
        // activity after it is destroyed.
        DataObservable.getInstance().addObserver(this);
        setupAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogHelper.logInfo("MSSearchActivity", "onDestroy():: invoked");
        destroyAds();
        DataObservable.getInstance().deleteObserver(this);
        BillingManager.release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Items other than this one go to the default handling; that one acts as back.
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // These keys must match the ones read in onCreate for the state to be restored.
        bundle.putBoolean("isSearchTriggered", this.searchTriggered);
        bundle.putString("lastTriggeredSource", this.lastTriggeredSource);
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogHelper.logInfo("MSSearchActivity", "onStart():: invoked");
        setListeners();
    }

    @Override
    protected void onStop() {
        LogHelper.logInfo("MSSearchActivity", "onStop() :: invoked");
        super.onStop();
        // Listeners are removed on every stop and added again in onStart, so they are attached
        // only while the screen is started.
        removeListeners();
        // Cancels pending Volley requests tagged "MSSActivity" so their responses do not arrive
        // after the screen stops.
        VolleyManager.getInstance(getApplicationContext()).cancelAll("MSSActivity");
    }

    @Override
    public void update(Observable observable, Object obj) {
        if (observable instanceof DataObservable) {
            // update may be called from any thread, so the refresh is posted to the UI thread.
            runOnUiThread(new SearchUpdateRunnable(this));
        }
    }
}
