/*
 * Holds one playlist row's views and routes its taps according to pick mode, action mode and the
 * playlist id. A normal tap on a user playlist opens its song list, a tap in action mode reports
 * the index to the overflow listener, and a tap in pick mode adds the adapter's selected songs to
 * that playlist. Long taps and the overflow button are wired only outside pick mode, which is read
 * once when the holder is created.
 */
package best.mp3player.musicplayer.defaultmusicplayer.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.ItemIndexCallback;
import best.mp3player.musicplayer.defaultmusicplayer.PlaylistInfo;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.SongsUnderPlaylistActivity;

/**
 * Row of the playlist list; in pick mode a click adds the selected songs to the playlist.
 */
public class PlaylistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    final PlaylistRecyclerAdapter adapter;

    Activity activity;
    ImageView overflowButton;
    TextView nameView;
    ConstraintLayout outerLayout;
    private ItemIndexCallback overflowListener;

    public PlaylistViewHolder(PlaylistRecyclerAdapter playlistRecycleAdapter, Activity activity, View itemView, ItemIndexCallback overflowListener) {
        super(itemView);
        this.adapter = playlistRecycleAdapter;
        outerLayout = itemView.findViewById(R.id.name_with_overflow_layout_outer);
        nameView = itemView.findViewById(R.id.name);
        this.activity = activity;
        overflowButton = itemView.findViewById(R.id.my_overflow);
        // In pick mode overflowListener stays null and no long-click or overflow handler is set;
        // the flag is not checked again later.
        if(!PlaylistRecyclerAdapter.pickMode) {
            this.overflowListener = overflowListener;
            itemView.setOnLongClickListener(this);
            overflowButton.setOnClickListener(new OverflowClickListener2(this, playlistRecycleAdapter));
        }
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Ignores taps on rows that no longer have an adapter position.
        if (this.getAdapterPosition() != RecyclerView.NO_POSITION) {
            if(!PlaylistRecyclerAdapter.pickMode) {
                if (!MainActivity.Companion.isInActionMode()) {
                    // Only user playlists open on a plain tap; entries with id -1 (smart
                    // playlists) fall through with no action.
                    String playlistName = ((PlaylistInfo) adapter.getItem(this.getAdapterPosition())).getPlaylistName();
                    // If user playlist is clicked
                    if (!((PlaylistInfo) this.adapter.getItem(this.getAdapterPosition())).getPlaylistId().equals(-1L)) {
                        Intent intent = new Intent(activity, SongsUnderPlaylistActivity.class);

                        // The id travels as a string extra, together with the name and the
                        // playlist type.
                        intent.putExtra("playlist_id", String.valueOf(((PlaylistInfo) adapter.getItem(this.getAdapterPosition())).getPlaylistId()));
                        intent.putExtra("playlist_name", playlistName);
                        intent.putExtra("playlistType", "userPlaylist");

                        activity.startActivity(intent);
                    }
                } else {
                  // Null when the holder was built in pick mode or was given no listener.
                  if(overflowListener != null) {
                      overflowListener.onIndexSelected(this.getAdapterPosition());
                  }
                }
            } else {
                Long playlistId = ((PlaylistInfo) adapter.getItem(this.getAdapterPosition())).getPlaylistId();
                String playlistName = ((PlaylistInfo) adapter.getItem(this.getAdapterPosition())).getPlaylistName();
                // The songs are added before the listener is told, so the request has already
                // started when the picker reacts.
                adapter.addSongsToPlaylist(playlistId, adapter.selectedSongs);
                if(adapter.pickListener != null){
                    adapter.pickListener.onPlaylistPicked(String.valueOf(playlistId), playlistName);
                } else{
                    // With no pick listener, the user gets a toast and the hosting activity
                    // closes.
                    Toast.makeText(activity, "Added to "+ playlistName, Toast.LENGTH_SHORT).show();
                    activity.finish();
                }

            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Long taps count only outside pick mode and for user playlists; isIndexEnabled then
        // decides whether the event is consumed, and otherwise false lets it fall through.
        if(!PlaylistRecyclerAdapter.pickMode && this.getAdapterPosition() != RecyclerView.NO_POSITION) {
            Long id = ((PlaylistInfo) adapter.getItem(this.getAdapterPosition())).getPlaylistId();

            if (overflowListener != null && !id.equals(-1L)) {
                return overflowListener.isIndexEnabled(this.getAdapterPosition());
            }
        }
        return false;
    }
}
