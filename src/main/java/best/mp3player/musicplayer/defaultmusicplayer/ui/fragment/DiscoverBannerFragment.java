package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import butterknife.BindView;

/**
 * DiscoverBannerFragment_ViewBinding fills these fields by id, so an id change must be made in
 * both files.
 */
public class DiscoverBannerFragment extends androidx.fragment.app.Fragment {
    @BindView(R.id.cardview_banner)
    CardView mBannerCardView;

    @BindView(R.id.image_banner)
    ImageView mBannerImage;

    @BindView(R.id.tv_banner_primary_text)
    TextView mBannerPrimaryText;

    @BindView(R.id.tv_banner_secondary_text)
    TextView mBannerSecondaryText;
}
