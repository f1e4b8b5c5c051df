/*
 * Holds the views of one album card, found by id once when the holder is built so that binding
 * only sets text and listeners. Apart from the view, the activity is the only constructor argument
 * it keeps.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.ItemIndexCallback;
import best.mp3player.musicplayer.defaultmusicplayer.R;

public class AlbumViewHolder2 extends RecyclerView.ViewHolder {
    ImageView overflow;
    CardView card;
    TextView title;
    TextView artist;
    /**
     * AlbumAdapter fills this view with the track-count label, not with a time.
     */
    TextView duration;
    Activity activity;

    public AlbumViewHolder2(AlbumAdapter albumAdapter, Activity activity, View view, final ItemIndexCallback callback) {
        super(view);
        this.card = (CardView) view.findViewById(R.id.cv);
        this.title = (TextView) view.findViewById(R.id.tv_track_name);
        this.artist = (TextView) view.findViewById(R.id.album_artist);
        this.duration = (TextView) view.findViewById(R.id.tv_track_duration);
        this.activity = activity;
        this.overflow = (ImageView) view.findViewById(R.id.my_overflow);
    }
}
