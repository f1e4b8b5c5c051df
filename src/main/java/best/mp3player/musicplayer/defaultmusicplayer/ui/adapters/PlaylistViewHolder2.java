/*
 * Holds one playlist row and turns taps into actions. The constructor finds the row's views and,
 * unless the static pickMode is set at that moment, keeps the index listener and wires long press
 * and the overflow icon; the row tap listener is always set. onClick splits three ways: in normal
 * mode it opens SongsUnderPlaylistActivity for the tapped playlist, in selection mode it reports
 * the index to the listener, and in pick mode it adds the adapter's songIds to that playlist.
 * onLongClick lets the listener decide whether the long press is handled.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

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
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SmartPlaylistType;
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.SongsUnderPlaylistActivity;

public class PlaylistViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    final PlaylistAdapter adapter;
    TextView nameText;
    ImageView overflowIcon;
    ConstraintLayout outerLayout;
    Activity activity;
    private ItemIndexCallback listener;

    public PlaylistViewHolder2(PlaylistAdapter adapter, Activity activity, View view, ItemIndexCallback listener) {
        super(view);
        this.adapter = adapter;
        this.outerLayout = view.findViewById(R.id.name_with_overflow_layout_outer);
        this.nameText = view.findViewById(R.id.name);
        this.activity = activity;
        this.overflowIcon = view.findViewById(R.id.my_overflow);
        // pickMode is read once here. A holder built in pick mode keeps a null listener and has no
        // long-press or overflow handler, even if the mode later changes.
        if (!PlaylistAdapter.pickMode) {
            this.listener = listener;
            view.setOnLongClickListener(this);
            overflowIcon.setOnClickListener(new ItemClickListener(this, adapter));
        }
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Taps that arrive while getAdapterPosition() equals NO_POSITION are ignored.
        if (getAdapterPosition() != RecyclerView.NO_POSITION) {
            if (!PlaylistAdapter.pickMode) {
                if (!MainActivity.Companion.isSelectionModeActive()) {
                    Intent i;
                    // The switch matches exact, case-sensitive display names. The four listed
                    // names open a smart playlist by type and fixed name; for example, "Recently
                    // Added" sends RECENTLY_ADDED.
                    String playlistname = ((PlaylistInfo) adapter.items.get(getAdapterPosition())).getPlaylistName();
                    Long playlistId = ((PlaylistInfo) adapter.items.get(getAdapterPosition())).getPlaylistId();
                    switch (playlistname) {
                        case "Most Played":
                            i = new Intent(adapter.activity, SongsUnderPlaylistActivity.class);
                            i.putExtra("playlistType", "smartPlaylist");
                            i.putExtra("smartPlaylistType", SmartPlaylistType.MOST_PLAYED);
                            i.putExtra("playlist_name", "Most Played");
                            adapter.activity.startActivity(i);
                            break;
                        case "Recently Added":
                            i = new Intent(adapter.activity, SongsUnderPlaylistActivity.class);
                            i.putExtra("playlistType", "smartPlaylist");
                            i.putExtra("smartPlaylistType", SmartPlaylistType.RECENTLY_ADDED);
                            i.putExtra("playlist_name", "Recently Added");
                            adapter.activity.startActivity(i);
                            break;
                        case "Recently Played":
                            i = new Intent(adapter.activity, SongsUnderPlaylistActivity.class);
                            i.putExtra("playlistType", "smartPlaylist");
                            i.putExtra("smartPlaylistType", SmartPlaylistType.RECENTLY_PLAYED);
                            i.putExtra("playlist_name", "Recently Played");
                            adapter.activity.startActivity(i);
                            break;
                        case "Favourites":
                            i = new Intent(adapter.activity, SongsUnderPlaylistActivity.class);
                            i.putExtra("playlistType", "smartPlaylist");
                            i.putExtra("smartPlaylistType", SmartPlaylistType.PI_FAVOURITES);
                            i.putExtra("playlist_name", "Favourites");
                            adapter.activity.startActivity(i);
                            break;
                        default:
                            // Any other name opens the playlist as a user playlist and passes its
                            // id as a String. A row whose id is -1 does nothing on tap.
                            if (!playlistId.equals(-1L)) {
                                i = new Intent(activity, SongsUnderPlaylistActivity.class);
                                i.putExtra("playlist_id", String.valueOf(((PlaylistInfo) adapter.items.get(getAdapterPosition())).getPlaylistId()));
                                i.putExtra("playlist_name", ((PlaylistInfo) adapter.items.get(getAdapterPosition())).getPlaylistName());
                                i.putExtra("playlistType", "userPlaylist");
                                activity.startActivity(i);
                            }
                            break;
                    }

                } else {
                    // Selection mode only passes the index on. The listener is null for holders
                    // built in pick mode, so in that case the tap has no effect.
                    if (listener != null) {
                        listener.onIndexSelected(getAdapterPosition());
                    }
                }

            } else {
                long playlistId = ((PlaylistInfo) adapter.items.get(getAdapterPosition())).getPlaylistId();
                String playlistName = ((PlaylistInfo) adapter.items.get(getAdapterPosition())).getPlaylistName();
                // The add request goes out first. The result is reported or shown immediately
                // afterwards, not from PlaylistAddCallback.
                adapter.addSongsToPlaylist(playlistId, adapter.songIds);
                // With a callback set, the caller gets the id and name. Otherwise a toast confirms
                // the add and the hosting activity closes.
                if (adapter.callback != null) {
                    adapter.callback.onResult(String.valueOf(playlistId), playlistName);
                } else {
                    Toast.makeText(activity, "Added to " + playlistName, Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
            }
        }

    }

    @Override
    public boolean onLongClick(View v) {
        if (!PlaylistAdapter.pickMode) {
            Long playlistId = ((PlaylistInfo) adapter.items.get(getAdapterPosition())).getPlaylistId();
            // Pick mode and rows with id -1 return false, leaving the long press unhandled.
            // Otherwise the listener's isIndexEnabled answer is returned as the handled flag.
            if (listener != null && !playlistId.equals(-1L)) {
                return listener.isIndexEnabled(getAdapterPosition());
            }
        }
        return false;
    }


}
