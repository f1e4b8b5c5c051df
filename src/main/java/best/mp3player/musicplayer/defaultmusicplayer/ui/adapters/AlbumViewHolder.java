/*
 * Holds the views of one album grid cell and, as its own click listener, opens SongsUnderActivity
 * for the album at its current adapter position. It stores no album data. At click time it finds
 * the list through the parent RecyclerView's adapter, so the cell must be attached to a
 * RecyclerView whose adapter is an AlbumsAdapter.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalSong;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.SongsUnderActivity;

import java.util.List;

public class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    CardView cardView;
    TextView albumName;
    Activity activity;
    ImageView albumArt;
    LinearLayout lowerLayout;

    public AlbumViewHolder(Activity activity, View itemView) {
        super(itemView);

        // findViewById returns null when the inflated layout lacks an id, and
        // AlbumsAdapter.bindAlbum would then fail on first use of that field.
        cardView = (CardView)this.itemView.findViewById(R.id.cvGrid);
        albumName = (TextView)this.itemView.findViewById(R.id.album_name);
        albumArt = (ImageView)this.itemView.findViewById(R.id.album_art);
        lowerLayout = (LinearLayout)this.itemView.findViewById(R.id.lower_layout);
        this.activity = activity;
        // The whole cell is clickable, not only the art or the name.
        this.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SongsUnderActivity.class);
        intent.putExtra("X", "Album");
        // This reads the list of the AlbumsAdapter whose RecyclerView holds this cell, so the list
        // must hold LocalSong entries or the cast fails.
        List albums = ((AlbumsAdapter) ((RecyclerView) itemView.getParent()).getAdapter()).albums;
        // getAdapterPosition gives the position at click time, so moves since binding are
        // followed. While a layout is pending it can be RecyclerView.NO_POSITION (-1), which makes
        // get throw.
        intent.putExtra("id", ((LocalSong)albums.get(getAdapterPosition())).getNumericId());
        intent.putExtra("title", ((LocalSong)albums.get(getAdapterPosition())).getTitle());
        activity.startActivity(intent);
    }
}
