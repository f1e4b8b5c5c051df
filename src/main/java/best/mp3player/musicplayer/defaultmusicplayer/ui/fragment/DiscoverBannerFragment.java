/*
 * Shows one page of the Discover banner. newInstance stores the DiscoverSectionItem in the
 * arguments Bundle under "banner", and onCreateView reads it back, binds the views through
 * ButterKnife and fills the two texts and the thumbnail. Because the item is kept in arguments
 * rather than a field, the framework recreates the page with the same banner.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.DiscoverSectionItem;

import com.bumptech.glide.Glide;

import butterknife.BindView;
import butterknife.ButterKnife;

public class DiscoverBannerFragment extends androidx.fragment.app.Fragment {
    @BindView(R.id.cardview_banner)
    CardView mBannerCardView;

    @BindView(R.id.image_banner)
    ImageView mBannerImage;

    @BindView(R.id.tv_banner_primary_text)
    TextView mBannerPrimaryText;

    @BindView(R.id.tv_banner_secondary_text)
    TextView mBannerSecondaryText;

    /** One page of the Discover banner, showing this banner's texts and picture. */
    public static DiscoverBannerFragment newInstance(DiscoverSectionItem banner) {
        DiscoverBannerFragment fragment = new DiscoverBannerFragment();
        Bundle args = new Bundle();
        args.putParcelable("banner", banner);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_discover_banner, container, false);
        ButterKnife.bind(this, rootView);
        // This only works for fragments made by newInstance, which is the one place the "banner"
        // entry is put.
        DiscoverSectionItem banner = getArguments().getParcelable("banner");
        mBannerPrimaryText.setText(banner.getPrimaryText());
        mBannerSecondaryText.setText(banner.getSecondaryText());
        // Glide.with(this) ties the image request to this fragment's lifecycle, so the load is
        // dropped when the fragment is stopped or destroyed.
        Glide.with(this).load(banner.getThumbnailUrl()).into(mBannerImage);
        return rootView;
    }
}
