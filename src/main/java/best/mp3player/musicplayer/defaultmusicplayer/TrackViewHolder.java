/*
 * RecyclerView row holder for a song list. The constructor finds the row views, gives the overflow
 * button an OverflowClickListener, and makes the holder itself the row's click and long-click
 * listener. When the host is a CutterListActivity, a click opens the cutting editor. Otherwise a
 * click plays from that row or, in selection mode, reports the row to the ItemIndexCallback.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ContextMenuUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SongCategoryKeys;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SongsUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController;
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity;

public class TrackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    TextView nameView;
    TextView artistView;
    TextView durationView;
    ImageView overflowButton;
    Activity activity;
    /**
     * Optional selection callback. It may be null, in which case selection clicks do nothing and
     * long clicks return false.
     */
    private ItemIndexCallback itemListener;

    ConstraintLayout trackLayout;
    final RingtoneListAdapter adapter;

    public TrackViewHolder(RingtoneListAdapter adapter, Activity activity, View view, ItemIndexCallback itemCallback) {
        super(view);
        this.adapter = adapter;
        trackLayout = view.findViewById(R.id.track_layout_outer);
        nameView = view.findViewById(R.id.tv_track_name);
        artistView = view.findViewById(R.id.track_artist);
        durationView = view.findViewById(R.id.tv_track_duration);

        this.activity = activity;
        overflowButton = view.findViewById(R.id.my_overflow);

        overflowButton.setOnClickListener(new OverflowClickListener(this, adapter));

        this.itemListener = itemCallback;
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);


    }


    @Override
    public void onClick(View view) {
        // -1 means the row is not bound to an item, so the click is ignored.
        int adapterPosition = getAdapterPosition();
        if (adapterPosition != -1) {
            // In the cutter list a click opens the editor instead of playing the track
            if (activity instanceof CutterListActivity) {
                // getPath() is used as the file path here. It is checked for a cuttable format
                // and then sent as the "path" extra.
                if (!MediaUtils.isSupportedFormat(((Song) adapter.songs.get(adapterPosition)).getPath())) {
                    Toast.makeText(activity, R.string.file_format_not_supported_to_cut, Toast.LENGTH_SHORT).show();
                } else {
                    // Running playback is paused before the editor starts.
                    if (PlayHelperFunctions.playing) {
                        MusicPlaybackController.handlePause(activity.getApplicationContext());
                    }
                    Intent intent = new Intent(this.activity, RingdroidEditActivity.class);
                    intent.putExtra("path", ((Song) adapter.songs.get(adapterPosition)).getPath());
                    this.activity.startActivity(intent);
                }
            } else {
                // Outside selection mode, the list plays from this index and the id there becomes
                // now playing. In selection mode the index goes to itemListener instead.
                if (!MainActivity.Companion.isSelectionMode()) {


                    ContextMenuUtil.playSongsAt(activity, adapter.songIds, adapterPosition, SongsUtil.isSongsFeatureEnabled());
                    adapter.updateNowPlaying((String) adapter.songIds.get(adapterPosition));

                    // The click is logged under the category key of the adapter, with source
                    // local.
                    AnalyticsTracker.getInstance().trackTrackClick(SongCategoryKeys.getCategorySongsKey(adapter.category), "local");
                } else {
                    if (itemListener != null) {
                        itemListener.onIndexSelected(adapterPosition);
                    }
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long click. For example, with a listener whose
        // isIndexEnabled(2) is true, a long press on row 2 returns true; with no listener it
        // returns false.
        return itemListener != null && itemListener.isIndexEnabled(getAdapterPosition());
    }
}
