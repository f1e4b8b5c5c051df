/*
 * Assigns the six views DiscoverFragment works with by looking up each id in the inflated
 * fragment_discover layout and checking the view's type.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

import android.view.View;
import android.view.ViewStub;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

public class DiscoverFragment_ViewBinding implements Unbinder {
    public DiscoverFragment_ViewBinding(DiscoverFragment target, View source) {
        // Each lookup throws if the id is missing or the view has another class. A layout edit
        // that drops or retypes one of these views therefore fails at bind time inside
        // onCreateView, not later.
        target.mRootLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", ConstraintLayout.class);
        target.mBannerViewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.viewpager_banner, "field 'mBannerViewPager'", ViewPager.class);
        target.mViewPagerTabDots = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tab_dots, "field 'mViewPagerTabDots'", TabLayout.class);
        target.mDiscoverSectionRecycler = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_discover_sections, "field 'mDiscoverSectionRecycler'", RecyclerView.class);
        target.mDiscoverPageLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.container_discover_page, "field 'mDiscoverPageLayout'", NestedScrollView.class);
        // stub_error resolves to the ViewStub itself, not to the layout it inflates later;
        // DiscoverFragment reaches the error views through mRootLayout instead.
        target.mErrorCaseViewStub = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.stub_error, "field 'mErrorCaseViewStub'", ViewStub.class);
    }

    @Override
    public void unbind() {
    }
}
