/*
 * Finds the four banner views in the inflated layout by id and assigns them to
 * DiscoverBannerFragment's fields, which is what ButterKnife.bind in that fragment relies on.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import butterknife.Unbinder;

public class DiscoverBannerFragment_ViewBinding implements Unbinder {
    public DiscoverBannerFragment_ViewBinding(DiscoverBannerFragment target, View source) {
        // findRequiredViewAsType throws an exception naming the field when the id is absent from
        // source or the view has another class, so each layout id must match its field's type.
        target.mBannerCardView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.cardview_banner, "field 'mBannerCardView'", CardView.class);
        target.mBannerImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_banner, "field 'mBannerImage'", ImageView.class);
        target.mBannerPrimaryText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_banner_primary_text, "field 'mBannerPrimaryText'", TextView.class);
        target.mBannerSecondaryText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_banner_secondary_text, "field 'mBannerSecondaryText'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
