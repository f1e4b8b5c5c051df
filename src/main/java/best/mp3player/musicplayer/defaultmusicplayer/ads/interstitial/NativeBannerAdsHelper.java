/*
 * Shows one ad in the activity's fl_ad_placeholder container, trying networks in the order of
 * adNetworks. startLoading posts loadAd(0) on the main looper. loadAd calls the loader for the
 * name at that index, and each loader's listener either shows the ad or calls loadAd(index + 1);
 * running past the end hides the container. Audience Network and native loads are set up on the
 * app executor, while the first load and timed refreshes go through one main-looper Handler.
 * currentAd and activity are shared with the listener classes. After destroy(), the null activity
 * makes the loaders, show methods and reporters skip their work.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

public class NativeBannerAdsHelper {
    /**
     * Log tag shared with the listener and runnable classes of this package.
     */
    static String TAG = LogHelper.toLogTag("MyNativeBannerAdsHelper");
    /**
     * Network names in try order: loadAd(i) dispatches on the i-th name, and adUnitIds maps each
     * name to its ad unit id. The constructor replaces this default with the caller's array.
     */
    String[] adNetworks = {"FAN", "Admob"};
    /**
     * Raw map from network name to ad unit id; values are cast to String wherever they are read.
     */
    HashMap adUnitIds;
    /**
     * Set to null by destroy(); isActivityAlive treats null as a dead activity.
     */
    Activity activity;
    /**
     * Holds a NativeBannerAd, a UnifiedNativeAd or an AdView, matching the checks in destroy().
     */
    Object currentAd = null;
    private HeightListener heightListener;
    /**
     * Main-looper handler for both the first load and refreshes; removeCallbacksAndMessages(null)
     * on it cancels whichever one is pending.
     */
    private Handler handler;
    /**
     * The configured banner height converted from dp to pixels once, in the constructor. It is
     * used as the native ad view height and is reported to heightListener.
     */
    private float adHeightPx = 0f;

    /**
     * When true, native ads get a translucent dark background, white text and a tinted
     * call-to-action; when false, a white background.
     */
    private boolean darkStyle = true;

    // -1 disables the periodic refresh
    private int refreshIntervalMs = -1;
    /**
     * Replaced in the constructor by the height from the ad config.
     */
    private int adHeightDp = 50;
    /**
     * Placeholder looked up by id in the activity. Every ad is added to it, and it is hidden when
     * no network fills or the FAN ad is no longer valid.
     */
    private FrameLayout container;

    /**
     * Reads the refresh interval and banner height from the app's ad config, so
     * MyApplicationHelper must be set up first. Looks up the placeholder, so the activity's
     * content view must already be set. Example: 50 dp on a density-2.0 display gives adHeightPx
     * 100.
     */
    public NativeBannerAdsHelper(Activity activity, HashMap adUnitIds, String[] adNetworks
            , boolean darkStyle, HeightListener heightListener) {
        this.activity = activity;
        this.adUnitIds = adUnitIds;
        this.heightListener = heightListener;
        this.darkStyle = darkStyle;

        this.adNetworks = adNetworks;

        refreshIntervalMs = MyApplicationHelper.getInstance().getAdConfig().getNativeBannerRefreshTime();
        handler = new Handler(Looper.getMainLooper());

        container = this.activity.findViewById(R.id.fl_ad_placeholder);

        adHeightDp = MyApplicationHelper.getInstance().getAdConfig().getNativeBannerAdHeight();
        adHeightPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                adHeightDp,
                activity.getResources().getDisplayMetrics()
        );
    }

    final void loadFanAd(int index, NativeBannerAd nativeBannerAd) {
        AdSettings.addTestDevice("3a34d8dc302064807e86735b2c80af19");

        // The listener carries the index so a failure can move on to index + 1, and carries the ad
        // so a success can show it.
        FanBannerListener adListener = new FanBannerListener(this, index, nativeBannerAd);

        NativeAdBase.NativeLoadAdConfig loadAdConfig = nativeBannerAd.buildLoadAdConfig()
                .withAdListener(adListener)
                .build();

        // Results arrive on the listener, not here; this call only starts the load.
        nativeBannerAd.loadAd(loadAdConfig);
        LogHelper.logVerbose(TAG, "initAndLoadFANNativeBannerAd() :: started loading the FAN Native Banner ad ");
    }

    // Tries the ad network at the given index; failed loads move on to the next one
    final void loadAd(int index) {
        // Past the last network there is nothing left to try, so the placeholder is hidden. With
        // two networks, loadAd(2) ends here.
        if (index < this.adNetworks.length) {
            String adNw = this.adNetworks[index];

            // Entries in adNetworks must not be null, since a switch on a null String throws
            // NullPointerException. Several names share a loader: FAN_2 and any unknown name use
            // the Audience Network loader, Admob_high uses the native loader, and Admob_old_banner
            // uses the adaptive loader.
            switch (adNw) {
                case "FAN":
                    this.loadFanBanner(index);
                    break;
                case "Admob":
                    this.loadAdmobNativeBanner(index);
                    break;
                case "FAN_2":
                    this.loadFanBanner(index);
                    break;
                case "Admob_adaptive_banner":
                    this.loadAdaptiveBanner(index);
                    break;
                case "Admob_old_banner":
                    this.loadAdaptiveBanner(index);
                    break;
                case "Admob_high":
                    this.loadAdmobNativeBanner(index);
                    break;
                default:
                    this.loadFanBanner(index);
            }
        } else {
            container.setVisibility(View.GONE);
        }

    }

    /**
     * Records a click with the network name at index and the activity's local class name as the
     * screen; skipped once the activity is gone.
     */
    final void reportAdClick(int index, String placement) {
        if (this.isActivityAlive()) {
            String adNw = adNetworks[index];
            String screen = activity.getLocalClassName();
            AnalyticsTracker.getInstance().trackAdClick(placement, adNw, screen);
        }
    }

    /**
     * Same as reportAdClick, but records an impression.
     */
    final void reportAdImpression(int index, String placement) {
        if (this.isActivityAlive()) {
            String adNw = adNetworks[index];
            String screen = activity.getLocalClassName();
            AnalyticsTracker.getInstance().trackAdImpression(placement, adNw, screen);
        }
    }

    final void showAdmobNativeAd(UnifiedNativeAd nativeAd) {
        if (isActivityAlive()) {
            // This local container is the new ad view, while this.container is the placeholder;
            // inflating with a null parent leaves it without layout params.
            UnifiedNativeAdView container = (UnifiedNativeAdView)activity.getLayoutInflater()
                    .inflate(R.layout.admob_unified_native_banner_ad_container
                            , null);
            populateAdmobView(nativeAd, container);

            this.container.removeAllViews();
            this.container.addView(container);
            // Read after addView, because adding to a parent gives the view default layout params;
            // before that, getLayoutParams would return null.
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            layoutParams.height = (int)this.adHeightPx;
            container.setLayoutParams(layoutParams);
            this.container.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows the ad only while it is loaded and not invalidated. Otherwise the placeholder is
     * hidden, and no other network is tried.
     */
    final void showFanAd(NativeBannerAd nativeBannerAd) {
        if (isActivityAlive()) {
            if (nativeBannerAd.isAdLoaded() && !nativeBannerAd.isAdInvalidated()) {
                NativeAdLayout adView =(NativeAdLayout)activity.getLayoutInflater()
                        .inflate(R.layout.fan_native_banner_ad_container, null);

                populateFanView(nativeBannerAd, adView);

                container.removeAllViews();
                container.addView(adView);
                // Set after addView for the same reason as in showAdmobNativeAd: the params only
                // exist once the view has a parent.
                ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
                layoutParams.height = (int)this.adHeightPx;
                adView.setLayoutParams(layoutParams);

                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Runs the load setup on the app-wide executor from MyApplicationHelper.
     */
    private static void runInBackground(Runnable runnable) {
        Executor executor = MyApplicationHelper.getInstance().getExecutor();
        executor.execute(runnable);
    }


    /**
     * Builds the request shared by native and adaptive loads. The two branches differ only in the
     * non-personalized extras, which are added when PlayerSettings.personalizedAdsConsent is
     * false.
     */
    final AdRequest buildAdRequest() {
        AdRequest.Builder builder;
        if (!PlayerSettings.personalizedAdsConsent) {
            // "npa" = "1" asks for non-personalized ads
            Bundle b = new Bundle();
            b.putString("npa", "1");
            builder = new AdRequest.Builder();
            builder.addNetworkExtrasBundle(AdMobAdapter.class, b);
            builder.addTestDevice("2B7779D3D71F2A7341CE5DD57F354647");
            builder.addTestDevice("9716F6CDE7721EB11BAFAB604E991264");
            builder.addTestDevice("14A813FF429CCDC8E2E752CB0C58A0C2");
            return builder.build();
        } else {
            builder = new AdRequest.Builder();
            builder.addTestDevice("2B7779D3D71F2A7341CE5DD57F354647");
            builder.addTestDevice("9716F6CDE7721EB11BAFAB604E991264");
            builder.addTestDevice("14A813FF429CCDC8E2E752CB0C58A0C2");
            return builder.build();
        }
    }

    /**
     * Computes the anchored adaptive size for the full screen width in dp. For example, 1080 px at
     * density 2.625 gives (int) 411.4 = 411 dp.
     */
    private AdSize getAdaptiveSize() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        float adWidthPixels = widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Unlike the native paths, this reports the SDK's real adaptive height instead of adHeightPx,
     * and it schedules no refresh.
     */
    final void showAdaptiveBanner(AdView adView) {
        if (isActivityAlive()) {
            container.removeAllViews();
            container.addView(adView);
            container.setVisibility(View.VISIBLE);
            if (heightListener != null) {
                heightListener.onHeightChanged(adView.getAdSize().getHeightInPixels(activity));
            }
        }
    }

    /**
     * Styles the inflated view, always hides the close button, and registers the asset views with
     * the UnifiedNativeAdView. Each ad asset is copied only when both the asset and its view are
     * non-null, so a missing asset leaves that view unchanged. Then the fixed adHeightPx is
     * reported and a refresh is scheduled.
     */
    private void populateAdmobView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        ImageView iconView = adView.findViewById(R.id.native_ad_icon);
        TextView titleView = adView.findViewById(R.id.native_ad_title);
        TextView bodyView = adView.findViewById(R.id.native_ad_body);
        TextView adTextView = adView.findViewById(R.id.ad_text);
        TextView ctaView = adView.findViewById(R.id.native_ad_call_to_action);
        ImageView closeButton = adView.findViewById(R.id.native_banner_close_button);

        closeButton.setVisibility(View.GONE);

        if (this.darkStyle) {
            adView.setBackgroundColor(Color.parseColor("#66000000"));

            titleView.setTextColor(Color.WHITE);
            bodyView.setTextColor(Color.WHITE);

            ctaView.setBackgroundColor(Color.parseColor("#66BE4d56"));
        } else {
            adView.setBackgroundColor(Color.WHITE);
        }
        bodyView.setTypeface(TypefaceHelper.getInstance().getRegular());
        titleView.setTypeface(TypefaceHelper.getInstance().getSemibold());
        ctaView.setTypeface(TypefaceHelper.getInstance().getSemibold());
        adTextView.setTypeface(TypefaceHelper.getInstance().getRegular());

        adView.setIconView(iconView);
        adView.setHeadlineView(titleView);
        adView.setBodyView(bodyView);
        adView.setCallToActionView(ctaView);

        if (nativeAd.getIcon() != null) {
            if (nativeAd.getIcon().getDrawable() != null
                    && adView.getIconView() != null) {
                ((ImageView)adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
            }
        }

        if (nativeAd.getHeadline() != null && adView.getHeadlineView() != null) {
            ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }

        if (nativeAd.getBody() != null && adView.getBodyView() != null) {
            ((TextView)adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() != null && adView.getCallToActionView() != null) {
            ((TextView)adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // Binds the ad to the view once its asset views are registered.
        adView.setNativeAd(nativeAd);

        adView.setVisibility(View.VISIBLE);

        if (heightListener != null) {
            this.heightListener.onHeightChanged(adHeightPx);
        }
        // Within this class, only the two native populate methods start the refresh timer, so a
        // chain that only fails never schedules a refresh.
        this.scheduleRefresh();
    }

    /**
     * Fills an inflated Audience Network layout. It styles the layout, clears the ad's earlier
     * registration, and copies each text asset only when it is non-empty. It puts a single-icon
     * AdOptionsView into the AdChoices container, then registers the view for interaction. The
     * title and call-to-action are always clickable; the icon and social context are clickable
     * only when the CTA-only flag in the ad config is off.
     */
    private void populateFanView(NativeBannerAd nativeBannerAd, NativeAdLayout adView) {
        NativeAdLayout nativeAdLayout = adView.findViewById(R.id.native_banner_ad_container);
        MediaView nativeAdIcon = adView.findViewById(R.id.fan_native_icon_view);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView adTextView = adView.findViewById(R.id.ad_text);
        TextView nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        ImageView closeButton = adView.findViewById(R.id.native_banner_close_button);

        closeButton.setVisibility(View.GONE);

        if (this.darkStyle) {
            adView.setBackgroundColor(Color.parseColor("#66000000"));

            nativeAdTitle.setTextColor(Color.WHITE);
            nativeAdSocialContext.setTextColor(Color.WHITE);

            nativeAdCallToAction.setBackgroundColor(Color.parseColor("#66BE4d56"));
        } else {
            adView.setBackgroundColor(Color.WHITE);
        }
        nativeAdSocialContext.setTypeface(TypefaceHelper.getInstance().getRegular());
        nativeAdTitle.setTypeface(TypefaceHelper.getInstance().getSemibold());
        nativeAdCallToAction.setTypeface(TypefaceHelper.getInstance().getSemibold());
        adTextView.setTypeface(TypefaceHelper.getInstance().getRegular());
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
        }
        String str = nativeBannerAd.getAdvertiserName();

        if (!TextUtils.isEmpty(str)) {
            nativeAdTitle.setText(str);
        }

        str = nativeBannerAd.getAdSocialContext();
        if (!TextUtils.isEmpty(str)) {
            nativeAdSocialContext.setText(str);
        }

        str = nativeBannerAd.getAdCallToAction();
        if (!TextUtils.isEmpty(str)) {
            nativeAdCallToAction.setText(str);
        }

        str = nativeBannerAd.getSponsoredTranslation();
        if (!TextUtils.isEmpty(str)) {
            adTextView.setText(str);
        }

        AdOptionsView adOptionsView = new AdOptionsView(activity
                , nativeBannerAd, nativeAdLayout);
        adOptionsView.setSingleIcon(true);

        // Any existing child is removed, so the options view ends up as the container's only
        // child.
        if (adChoicesContainer.getChildCount() > 0) {
            adChoicesContainer.removeAllViews();
        }
        adChoicesContainer.addView(adOptionsView, 0);

        boolean b = MyApplicationHelper.getInstance().getAdConfig().isFanNativeBannerCtaOnlyClickable();
        List clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        if (!b) {
            clickableViews.add(nativeAdIcon);
            clickableViews.add(nativeAdSocialContext);
        }

        // nativeAdIcon is the media view used for the icon; the SDK handles clicks on the listed
        // views.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIcon, clickableViews);

        adView.setVisibility(View.VISIBLE);

        if (heightListener != null) {
            this.heightListener.onHeightChanged(adHeightPx);
        }
        this.scheduleRefresh();
    }

    /**
     * Creates the ad with the activity on the calling thread, then hands its loading to the
     * executor through FanLoadTask.
     */
    private void loadFanBanner(int index) {
        if (isActivityAlive()) {
            NativeBannerAd nativeBannerAd = createFanBannerAd(index);
            runInBackground(new FanLoadTask(this, index, nativeBannerAd));
        }
    }

    /**
     * The ad unit id is the adUnitIds entry for this index's network name; a name missing from the
     * map yields a null id.
     */
    private NativeBannerAd createFanBannerAd(int index) {
        String adNw = adNetworks[index];
        return new NativeBannerAd(activity, (String) adUnitIds.get(adNw));
    }

    /**
     * Activity.isDestroyed only exists from API 17, so older devices check only isFinishing.
     */
    final boolean isActivityAlive() {
        boolean alive = false;
        if (Build.VERSION.SDK_INT >= 17) {
            alive = activity != null
                    && !activity.isDestroyed()
                    && !activity.isFinishing();
        } else {
            alive = activity != null
                    && !activity.isFinishing();
        }

        return alive;
    }

    /**
     * Builds a full-width AdView with the adaptive size and starts its load directly on the
     * calling thread. The unit id and size are set before loadAd, as the SDK needs them first. The
     * view is stored as currentAd right away, so destroy() can release it even before it loads.
     * AdmobAdaptiveListener adds it to the placeholder once it has loaded.
     */
    private void loadAdaptiveBanner(int index) {
        if (isActivityAlive()) {
            String adNw = adNetworks[index];

            final String adId = (String) adUnitIds.get(adNw);
            final AdView adView = new AdView(activity);
            adView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            adView.setBackgroundResource(android.R.color.black);
            adView.setAdUnitId(adId);

            AdSize adSize = getAdaptiveSize();
            adView.setAdSize(adSize);
            adView.setAdListener(new AdmobAdaptiveListener(this, adView, index));

            AdRequest adRequest = buildAdRequest();
            adView.loadAd(adRequest);

            LogHelper.logVerbose(TAG, "loadAdmobAdaptiveBannerAd() :: Loading Adaptive Banner Ad");
            currentAd = adView;
        }
    }

    /**
     * AdmobLoadTask checks again that the activity is alive when it runs on the executor.
     */
    private void loadAdmobNativeBanner(int index) {
        if (isActivityAlive()) {
            runInBackground(new AdmobLoadTask(this, index));
        }
    }

    /**
     * Clears any pending load or refresh, recreating the handler if destroy() dropped it, then
     * posts a load from the first network on the main looper.
     */
    public void startLoading() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        } else {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new LoadBannerRunnable(this));
    }

    /**
     * Replaces any pending load or refresh with a restart of the chain at index 0 after
     * refreshIntervalMs. For example, a configured 30000 reloads 30 s after each successful native
     * show.
     */
    public void scheduleRefresh() {
        if (refreshIntervalMs == -1) {
            return;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        } else {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(new RefreshBannerRunnable(this), refreshIntervalMs);
    }

    /**
     * Drops a pending refresh or first load but keeps the handler, so startLoading or
     * scheduleRefresh can reuse it.
     */
    public void cancelRefresh() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Cancels pending posts, releases whichever of the three ad types currentAd holds, and drops
     * the activity. The handler is also set to null, though startLoading and scheduleRefresh
     * create a new one if they are called later.
     */
    public void destroy() {
        if (handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }

        if (currentAd != null) {
            if (currentAd instanceof NativeBannerAd) {
                ((NativeBannerAd)currentAd).destroy();
            } else if (currentAd instanceof UnifiedNativeAd) {
                ((UnifiedNativeAd)currentAd).destroy();
            } else if (currentAd instanceof AdView) {
                ((AdView)currentAd).destroy();
            }
            currentAd = null;
        }
        activity = null;
        LogHelper.logVerbose(TAG, "destroyMyNativeBannerAdsHelper() :: called. " +
                "We should not load ads from now");
    }
}
