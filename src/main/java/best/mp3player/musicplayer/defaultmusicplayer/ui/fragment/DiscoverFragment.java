/*
 * Builds the Discover tab from a page result. onCreateView binds the views and asks
 * DiscoverPageLoader for the page, passing this fragment as the callback. onAdReady fills a banner
 * ViewPager with one DiscoverBannerFragment per banner and a vertical list of sections, each
 * section holding its own grid of items. onAdClosed swaps the page for the inflated error stub,
 * whose button starts the load again. Item taps go through onSectionClick to
 * DiscoverSectionFullListActivity.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.ads.AdCallback;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.DiscoverSection;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.DiscoverSectionItem;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.YoutubeDiscoverInfo;
import best.mp3player.musicplayer.defaultmusicplayer.discover.DiscoverPageLoader;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.DiscoverSectionFullListActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.adapters.SectionAdapter;
import best.mp3player.musicplayer.defaultmusicplayer.ui.adapters.SectionItemListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * The Discover tab: the discover page's banners and sections. DiscoverFragment_ViewBinding fills
 * these views. mErrorCaseViewStub is a ViewStub, so its layout exists only after it is inflated.
 */
public class DiscoverFragment extends BaseFragment implements SectionItemListener, AdCallback {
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_discover, container, false);
        ButterKnife.bind(this, rootView);
        // The loader gets the application context, not the activity. Its callback may arrive after
        // this fragment has been detached, which is why both callbacks check isAdded first.
        DiscoverPageLoader.getInstance().load(getContext().getApplicationContext(), this);
        return rootView;
    }

    /**
     * The page, from the cache or the server: its banners as pages with dots, then each section's
     * name, first items and a way to its full list.
     */
    @Override
    public void onAdReady(YoutubeDiscoverInfo page) {
        if (!isAdded()) return;
        // Until the error stub has been shown, this leaves it uninflated. After inflation, a
        // ViewStub forwards setVisibility to the view it inflated, so this line also hides an
        // error shown by an earlier onAdClosed.
        mErrorCaseViewStub.setVisibility(View.GONE);
        mDiscoverPageLayout.setVisibility(View.VISIBLE);
        List<DiscoverSectionItem> banners = page.getBanners();
        // The child fragment manager makes the banner pages children of this fragment. getCount is
        // the size of the captured banners list, so three banners give three pages and three dots,
        // and an empty list gives none.
        mBannerViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return DiscoverBannerFragment.newInstance(banners.get(position));
            }

            @Override
            public int getCount() {
                return banners.size();
            }
        });
        // Creates one tab per adapter page and keeps the selected tab in step with swipes, so the
        // tabs serve as page dots.
        mViewPagerTabDots.setupWithViewPager(mBannerViewPager);
        List<DiscoverSection> sections = page.getSections();
        mDiscoverSectionRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mDiscoverSectionRecycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.row_discover_section, parent, false)) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                DiscoverSection section = sections.get(position);
                TextView name = holder.itemView.findViewById(R.id.tv_section_name);
                name.setText(section.getSectionName());
                name.setTextColor(ThemeColors.primaryTextColor);
                // The whole DiscoverSection goes in as the extra, so the full list screen receives
                // every collection item, not only the ones shown here.
                holder.itemView.findViewById(R.id.btn_see_all).setOnClickListener(v -> startActivity(
                        new Intent(getContext(), DiscoverSectionFullListActivity.class).putExtra("discoverSectionInfo", section)));
                RecyclerView items = holder.itemView.findViewById(R.id.rv_section_item);
                items.setLayoutManager(new GridLayoutManager(getContext(), section.getColumnCount()));
                // A new SectionAdapter is built on every bind, and it is given this fragment,
                // whose onSectionClick handles item taps.
                SectionAdapter adapter = new SectionAdapter(getContext(), Glide.with(DiscoverFragment.this), DiscoverFragment.this);
                items.setAdapter(adapter);
                // Caps the shown items at the collection size: getItemsToShow 6 with 4 collection
                // items shows 4, and 6 of 10 shows 6.
                adapter.setSectionList(section, Math.min(section.getItemsToShow(), section.getCollectionItems().size()));
            }

            @Override
            public int getItemCount() {
                return sections.size();
            }
        });
    }

    /** Neither a page nor a cache: the error stub, whose button loads again. */
    @Override
    public void onAdClosed() {
        if (!isAdded()) return;
        mDiscoverPageLayout.setVisibility(View.GONE);
        // Making the stub visible inflates its layout on the first call. The error text and button
        // can be found under mRootLayout only after this line.
        mErrorCaseViewStub.setVisibility(View.VISIBLE);
        ((TextView) mRootLayout.findViewById(R.id.tv_error_message)).setText(R.string.cant_reach_server);
        // The retry passes this fragment as the callback again, so a successful load returns to
        // onAdReady, which hides the error.
        mRootLayout.findViewById(R.id.btn_error).setOnClickListener(
                v -> DiscoverPageLoader.getInstance().load(getContext().getApplicationContext(), this));
    }

    @Override
    public void onSectionClick(DiscoverSectionItem item, String sectionType) {
        DiscoverSectionFullListActivity.onSectionClick(getActivity(), item, sectionType);
    }
}
