/*
 * Displays the items of one DiscoverSection in a RecyclerView. setSectionList must be called
 * before any row is created, because onCreateViewHolder inflates the layout id the section
 * provides and bindSection reads from its item list. Each bind fills the title, loads the
 * thumbnail through Glide after passing its URL through YoutubeImageUtil.resolveImageUrl, and
 * shows the secondary text only when it is non-empty. SectionItemHolder reads listener,
 * sectionList and items directly to report clicks.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.YoutubeImageUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.DiscoverSection;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.DiscoverSectionItem;

import java.util.List;

public class SectionAdapter extends RecyclerView.Adapter
{
    private Context context;
    /**
     * The row count comes from this value, not from items.size(); it must not exceed the list
     * size, or bindSection's get fails for the extra rows.
     */
    private int sectionCount;
    SectionItemListener listener;
    DiscoverSection sectionList;
    List items;
    Typeface titleTypeface;
    Typeface secondaryTypeface;
    
    public SectionAdapter(final Context context, final RequestManager glide, final SectionItemListener listener) {
        this.context = context;
        this.listener = listener;
        this.titleTypeface = TypefaceHelper.getInstance().getRegular();
        this.secondaryTypeface = TypefaceHelper.getInstance().getLight();
    }
    
    public void bindSection(final SectionItemHolder sectionItemHolder, final int position) {
        final DiscoverSectionItem discoverSectionItem = (DiscoverSectionItem) this.items.get(position);
        sectionItemHolder.titleView.setText(discoverSectionItem.getPrimaryText());
        final String resolveImageUrl = YoutubeImageUtil.resolveImageUrl(this.context, discoverSectionItem.getThumbnailUrl());
        this.loadSectionImage(sectionItemHolder.imageView, resolveImageUrl);
        if (!TextUtils.isEmpty(discoverSectionItem.getSecondaryText())) {
            sectionItemHolder.secondaryView.setText(discoverSectionItem.getSecondaryText());
            sectionItemHolder.secondaryView.setVisibility(View.VISIBLE);
        }
        else {
            sectionItemHolder.secondaryView.setVisibility(View.GONE);
        }
    }
    
    @Override
    public SectionItemHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        return new SectionItemHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(this.sectionList.getLayoutResId(), viewGroup, false));
    }
    
    public void setSectionList(final DiscoverSection sectionList, final int sectionCount) {
        this.sectionList = sectionList;
        this.items = sectionList.getCollectionItems();
        this.sectionCount = sectionCount;
        // Everything is rebound because both the list and the row count may have changed.
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getItemCount() {
        return this.sectionCount;
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        this.bindSection((SectionItemHolder) holder, position);
    }
    
    private void loadSectionImage(final ImageView imageView, final String s) {
        // Glide cancels an earlier request on the same ImageView when a new one starts, so a
        // recycled row does not end up with an older thumbnail.
        Glide.with(this.context).load(s).into(imageView);
    }
}
