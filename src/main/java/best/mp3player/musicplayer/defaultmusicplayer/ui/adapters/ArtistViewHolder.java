/*
 * Looks up and keeps the views of one artist row so ArtistAdapter can fill them on each bind
 * without repeating the findViewById calls.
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

public class ArtistViewHolder extends RecyclerView.ViewHolder
{
    ConstraintLayout outerLayout;
    Activity activity;
    TextView trackName;
    TextView albumCountView;
    ImageView overflowButton;
    TextView durationView;

    public ArtistViewHolder(final ArtistAdapter adapter, final Activity activity, final View view, final ItemIndexCallback itemIndexCallback) {
        super(view);
        // Each lookup casts to the widget type the layout must declare for that id; any other type
        // there fails with a ClassCastException as soon as the holder is created.
        this.outerLayout = (ConstraintLayout)view.findViewById(R.id.artist_layout_outer);
        this.trackName = (TextView)view.findViewById(R.id.tv_track_name);
        this.albumCountView = (TextView)view.findViewById(R.id.artist_no_album);
        this.durationView = (TextView)view.findViewById(R.id.tv_track_duration);
        this.activity = activity;
        this.overflowButton = (ImageView)view.findViewById(R.id.my_overflow);
    }
}
