/*
 * Holds one discover-section row, styling its two texts with the adapter's typefaces and theme
 * colours once, when created. The holder is its own click listener: on a tap it looks up the item
 * at its current adapter position, passes it with the section's item type to the adapter's
 * SectionItemListener, then logs the section name and item title to AnalyticsTracker.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.DiscoverSectionItem;

class SectionItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    ImageView imageView;
    ConstraintLayout rowLayout;
    TextView titleView;
    TextView secondaryView;
    final SectionAdapter adapter;
    
    SectionItemHolder(final SectionAdapter adapter, final View view) {
        super(view);
        this.adapter = adapter;
        this.rowLayout = (ConstraintLayout)view.findViewById(R.id.row_item_layout);
        this.imageView = (ImageView)view.findViewById(R.id.image_section_item);
        this.titleView = (TextView)view.findViewById(R.id.tv_section_item_title);
        this.secondaryView = (TextView)view.findViewById(R.id.tv_section_secondary_text);
        this.titleView.setTypeface(adapter.titleTypeface);
        this.secondaryView.setTypeface(adapter.secondaryTypeface);
        this.titleView.setTextColor(ThemeColors.primaryTextColor);
        this.secondaryView.setTextColor(ThemeColors.secondaryTextColor);
        // Registering on the root view makes the whole row the tap target, not only the image or
        // texts.
        view.setOnClickListener(this);
    }
    
    @Override
    public void onClick(final View view) {
        // The position is read at click time, so it follows moves made after the row was bound.
        final int position = this.getAdapterPosition();
        // The listener runs before the analytics call, so the click is handled even if logging
        // then throws.
        this.adapter.listener.onSectionClick((DiscoverSectionItem)this.adapter.items.get(position), this.adapter.sectionList.getItemType());
        AnalyticsTracker.getInstance().logSectionItemClick(this.adapter.sectionList.getSectionName(), ((DiscoverSectionItem)this.adapter.items.get(position)).getPrimaryText());
    }
}
