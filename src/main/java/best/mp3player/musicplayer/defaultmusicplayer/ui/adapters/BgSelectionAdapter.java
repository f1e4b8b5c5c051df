/*
 * Shows background thumbnails in a RecyclerView and previews the chosen one on a RelativeLayout
 * supplied by the caller. The constructor paints the first image onto that layout and wires the
 * previous and next buttons to ThemeClickListener and BgPreviewClickListener. On each bind,
 * bindItem turns the overlay on for the selected row and records its holder in selectedHolder,
 * then attaches a BgSelectClickListener carrying the position and the holder.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import java.util.ArrayList;

public class BgSelectionAdapter extends RecyclerView.Adapter
{
    /**
     * Holds drawable resource ids; every read casts to Integer, so an element of any other type
     * fails at that cast.
     */
    ArrayList imageIds;
    /**
     * Index into imageIds of the current choice; it starts at 0, matching the image the
     * constructor paints.
     */
    int selectedIndex;
    RelativeLayout background;
    /**
     * The selected holder of this adapter instance.
     */
    BgViewHolder selectedHolder;
    Button prevButton;
    Activity activity;
    private Button nextButton;
    
    public BgSelectionAdapter(final Activity activity, final RelativeLayout background, final Button prevButton, final Button nextButton, final ArrayList imageIds) {
        this.selectedIndex = 0;
        this.activity = activity;
        this.imageIds = imageIds;
        this.background = background;
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        // An empty list leaves the background untouched instead of throwing on get(0).
        if (!imageIds.isEmpty()) {
            this.background.setBackgroundResource((Integer)this.imageIds.get(this.selectedIndex));
        }
        this.prevButton.setOnClickListener(new ThemeClickListener(this));
        this.nextButton.setOnClickListener(new BgPreviewClickListener(this));
    }
    
    /**
     * Every branch sets the overlay explicitly because a recycled holder keeps the visibility it
     * had at its previous position.
     */
    public void bindItem(final BgViewHolder bgViewHolder, final int i) {
        // Without a selection yet, the first item is shown as selected
        if (this.selectedHolder == null && i == 0) {
            this.selectedHolder = bgViewHolder;
            bgViewHolder.overlay.setVisibility(View.VISIBLE);
        }
        else if (i == this.selectedIndex) {
            this.selectedHolder = bgViewHolder;
            bgViewHolder.overlay.setVisibility(View.VISIBLE);
        }
        else {
            bgViewHolder.overlay.setVisibility(View.INVISIBLE);
        }
        bgViewHolder.thumb.setImageResource((Integer)this.imageIds.get(i));
        bgViewHolder.outerLayout.setOnClickListener(new BgSelectClickListener(this, i, bgViewHolder));
    }
    
    @Override
    public BgViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        return new BgViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.bg_selection_inner, viewGroup, false));
    }
    
    @Override
    public int getItemCount() {
        return this.imageIds.size();
    }
    
    /**
     * The position doubles as the item id; if stable ids are enabled, ids then follow positions
     * rather than images.
     */
    @Override
    public long getItemId(final int position) {
        return position;
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        this.bindItem((BgViewHolder) holder, position);
    }
}
