/*
 * List row holder that shows a native app-install ad inside a themed card. The constructor finds
 * the row's child views and styles their text with the theme colours and the regular typeface.
 * bind then colours the card by row position and, when the model is a NativeAdHolder, fills the ad
 * view from the ad that holder returns. The ad is filled through the NativeAppInstallAdView's own
 * registered views, not through the fields found here, so the layout must register its icon,
 * headline, body and call-to-action views on that ad view.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial.NativeAdHolder;
import best.mp3player.musicplayer.defaultmusicplayer.ui.viewholders.BaseViewHolder;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

public class NativeAdViewHolder extends BaseViewHolder {

    private TextView titleView;
    private TextView bodyView;
    private TextView adTextView;
    private TextView ctaView;
    private RoundedImageView iconView;
    private Context context;
    CardView cardView;
    LinearLayout adChoicesContainer;
    /**
     * True hides the ad icon even when the ad has one; it comes from the constructor's visibility
     * flag.
     */
    private boolean hideIcon;

    public NativeAdViewHolder(View view, Context cont, boolean visibility) {
        super(view);
        hideIcon = visibility;
        context = cont;
        iconView = view.findViewById(R.id.native_ad_icon);
        titleView = view.findViewById(R.id.native_ad_title);
        bodyView = view.findViewById(R.id.native_ad_body);
        adTextView = view.findViewById(R.id.ad_text);
        ctaView = view.findViewById(R.id.native_ad_call_to_action);
        cardView = itemView.findViewById(R.id.cv);
        adChoicesContainer = itemView.findViewById(R.id.ad_choices_container);
        titleView.setTextColor(ThemeColors.primaryTextColor);
        titleView.setTypeface(TypefaceHelper.getInstance().getRegular());
        bodyView.setTextColor(ThemeColors.secondaryTextColor);
        bodyView.setTypeface(TypefaceHelper.getInstance().getRegular());
        adTextView.setTextColor(ThemeColors.secondaryTextColor);
        adTextView.setTypeface(TypefaceHelper.getInstance().getRegular());
        ctaView.setTypeface(TypefaceHelper.getInstance().getRegular());

    }

    private void bindNativeAd(Context context, NativeAppInstallAd nativeAd) {
        // This cast throws ClassCastException unless itemView is a NativeAppInstallAdView.
        NativeAppInstallAdView adView = (NativeAppInstallAdView) itemView;
        // The icon is shown only when the ad supplies one and hiding is off. The registered icon
        // view must be a RoundedImageView for the cast below.
        if (nativeAd.getIcon() != null && !hideIcon) {
            ((RoundedImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        } else {
            adView.getIconView().setVisibility(View.GONE);
        }

        // A null headline, body or call to action leaves that view's text as it was, which in a
        // recycled row is the previous ad's text.
        if (nativeAd.getHeadline() != null) {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }

        if (nativeAd.getBody() != null) {
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() != null) {
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        // Registers the ad with the view after its asset views are filled.
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void bind(Object binderBaseModel, int position) {
        // Alternate card colours by row unless the theme uses a single colour
        if (ThemeColors.themeType == 2) {
            cardView.setCardBackgroundColor(ThemeColors.cardBackgroundColor);
        } else {
            // For example, position 3 gets cardBackgroundColor and position 4 gets
            // cardAlternateColor.
            if (position % 2 != 0) {
                cardView.setCardBackgroundColor(ThemeColors.cardBackgroundColor);
            } else {
                cardView.setCardBackgroundColor(ThemeColors.cardAlternateColor);
            }
        }
        // Any other model type leaves the ad views untouched, and only the card colour changes.
        if (binderBaseModel instanceof NativeAdHolder) {
            bindNativeAd(context, ((NativeAdHolder) binderBaseModel).getAdView());

        }


    }

    public TextView getBodyView() {
        return bodyView;
    }


    public TextView getCallToActionView() {
        return ctaView;
    }

    public RoundedImageView getIconView() {
        return iconView;
    }

    public TextView getTitleView() {
        return titleView;
    }

}
