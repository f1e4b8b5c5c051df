/*
 * Holds one podcast row. The constructor looks up its views and applies the adapter's bold and
 * regular typefaces and the ThemeColors text colors once. Row taps, long presses and overflow taps
 * are routed to the adapter's listener with the row's current adapter position.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;

import pl.droidsonroids.gif.GifImageView;

class PodcastViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    final PodcastAdapter adapter;
    TextView trackName;
    TextView durationText;
    TextView secondaryText;
    RelativeLayout rowLayout;
    ImageView overflowIcon;
    TextView playedPercentage;
    GifImageView animatedBars;

    PodcastViewHolder(PodcastAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.rowLayout = itemView.findViewById(R.id.layout_row_podcast);
        this.trackName = itemView.findViewById(R.id.tv_track_name);
        this.secondaryText = itemView.findViewById(R.id.tv_secondary_text);
        this.durationText = itemView.findViewById(R.id.tv_track_duration);
        this.overflowIcon = itemView.findViewById(R.id.image_overflow);
        this.playedPercentage = itemView.findViewById(R.id.tv_played_percentage);
        this.animatedBars = itemView.findViewById(R.id.gif_animated_bars);
        trackName.setTypeface(adapter.boldTypeface);
        secondaryText.setTypeface(adapter.boldTypeface);
        durationText.setTypeface(adapter.regularTypeface);
        playedPercentage.setTypeface(adapter.regularTypeface);
        trackName.setTextColor(ThemeColors.primaryTextColor);
        secondaryText.setTextColor(ThemeColors.secondaryTextColor);
        durationText.setTextColor(ThemeColors.secondaryTextColor);
        playedPercentage.setTextColor(ThemeColors.secondaryTextColor);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        // The holder is also the overflow icon's click listener, so onClick tells the two apart by
        // view id.
        overflowIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if (adapter.listener != null) {
            if (v.getId() != R.id.image_overflow) {
                // Every view other than the overflow icon counts as a row tap.
                adapter.listener.onRowClick(getAdapterPosition());
            } else {
                adapter.listener.onOverflowClick(v, getAdapterPosition());
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onRowLongClick(getAdapterPosition());
        }
        // Returns true even when there is no listener, so a long press is always consumed.
        return true;
    }
}
