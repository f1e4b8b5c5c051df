package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

import android.view.ViewStub;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.DiscoverSectionItem;
import best.mp3player.musicplayer.defaultmusicplayer.ui.adapters.SectionItemListener;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

/**
 * DiscoverFragment_ViewBinding fills these views. mErrorCaseViewStub is a ViewStub, so its layout
 * exists only after it is inflated.
 */
public class DiscoverFragment extends BaseFragment implements SectionItemListener {
    @BindView(R.id.root_layout)
    ConstraintLayout mRootLayout;

    @BindView(R.id.viewpager_banner)
    ViewPager mBannerViewPager;

    @BindView(R.id.tab_dots)
    TabLayout mViewPagerTabDots;

    @BindView(R.id.rv_discover_sections)
    RecyclerView mDiscoverSectionRecycler;

    @BindView(R.id.container_discover_page)
    NestedScrollView mDiscoverPageLayout;

    @BindView(R.id.stub_error)
    ViewStub mErrorCaseViewStub;

    /**
     * This shell fragment has no section list of its own, so a section click does nothing here.
     */
    @Override
    public void onSectionClick(DiscoverSectionItem item, String sectionType) {
    }
}
