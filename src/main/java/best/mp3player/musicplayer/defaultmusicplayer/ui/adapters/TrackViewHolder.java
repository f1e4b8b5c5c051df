/*
 * Looks up the views of one track row and stores the activity, binding no data itself.
 * TrackAdapter fills the text views and sets the listeners on trackLayout and overflowButton on
 * every bind, so each rebind replaces the previous listeners.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.ItemIndexCallback;
import best.mp3player.musicplayer.defaultmusicplayer.R;

/**
 * Helper code to instantiate the track-layout components
 */
public class TrackViewHolder extends RecyclerView.ViewHolder {

    TextView nameText;
    TextView artistText;
    TextView durationText;
    ConstraintLayout trackLayout;
    Activity activity;

    ImageView overflowButton;

    public TrackViewHolder(final TrackAdapter trackAdapter, Activity activity, View itemView, ItemIndexCallback clickListener) {
        super(itemView);

        // Each id is looked up in the track_layout that TrackAdapter inflates; an id missing from
        // it leaves that field null.
        trackLayout = itemView.findViewById(R.id.track_layout_outer);
        nameText = itemView.findViewById(R.id.tv_track_name);
        artistText = itemView.findViewById(R.id.track_artist);
        durationText = itemView.findViewById(R.id.tv_track_duration);
        this.activity = activity;

        overflowButton = itemView.findViewById(R.id.my_overflow);
    }
}
