/*
 * Holds the three views of one background thumbnail, found by id once per holder.
 * BgSelectClickListener switches the overlay image between visible and invisible to mark which
 * thumbnail is selected.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.R;

public class BgViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout outerLayout;
    ImageView thumb;
    ImageView overlay;

    public BgViewHolder(View view) {
        super(view);
        this.outerLayout = (RelativeLayout) view.findViewById(R.id.bg_thumb_outer);
        this.thumb = (ImageView) view.findViewById(R.id.bg_thumb_img);
        this.overlay = (ImageView) view.findViewById(R.id.bg_thumb_overlay);
    }
}
