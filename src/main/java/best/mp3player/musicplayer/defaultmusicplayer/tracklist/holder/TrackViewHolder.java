/*
 * Shows one song in a track list row and routes its gestures. bind colours the row from the
 * adapter's selection state and fills in title, artist and duration. In the cutter list a tap
 * opens the edit activity with the song's path. Outside action mode a tap plays the shared current
 * id list from this song, and in action mode the tap's position is reported to the item listener.
 * A long press returns the listener's answer, and the overflow button opens a per-song popup whose
 * delete result comes back through onItemRemoved.
 */
package best.mp3player.musicplayer.defaultmusicplayer.tracklist.holder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import best.mp3player.musicplayer.defaultmusicplayer.CutterListActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ItemIndexCallback;
import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.RingdroidEditActivity;
import best.mp3player.musicplayer.defaultmusicplayer.SelectableAdapter;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ContextMenuUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SongsUtil;
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity;
import best.mp3player.musicplayer.defaultmusicplayer.adapters.NativeAdsBetterRecyclerAdapter;
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.selection.SelectionState;
import best.mp3player.musicplayer.defaultmusicplayer.ui.viewholders.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

// View Holder
public class TrackViewHolder
        extends BaseViewHolder
        implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Receives taps in action mode and long presses. If it is null, those gestures do nothing.
     */
    private ItemIndexCallback itemListener;

    TextView nameView;

    TextView artistView;

    TextView durationView;
    ConstraintLayout trackLayout;

    Activity activity;
    ImageView overflowButton;
    /**
     * Song from the most recent bind, read by the click handlers and the overflow menu. It is null
     * until the first bind.
     */
    Song callback;
    /**
     * Supplies the selection state for colours and overflow visibility. Rows are removed only when
     * it is a NativeAdsBetterRecyclerAdapter.
     */
    private SelectableAdapter adapter;

    /**
     * Looks up the row views, applies the regular typeface to the three text views, and makes this
     * holder the click and long-click listener for the whole row.
     */
    public TrackViewHolder(
            Activity activity
            , View itemView
            , ItemIndexCallback itemListener
            , List mList
            , SelectableAdapter adapter) {
        super(itemView);
        this.trackLayout = itemView.findViewById(R.id.track_layout_outer);
        this.nameView = itemView.findViewById(R.id.tv_track_name);
        this.artistView = itemView.findViewById(R.id.track_artist);
        this.durationView = itemView.findViewById(R.id.tv_track_duration);
        this.activity = activity;

        this.overflowButton = itemView.findViewById(R.id.my_overflow);
        nameView.setTypeface(TypefaceHelper.getInstance().getRegular());
        artistView.setTypeface(TypefaceHelper.getInstance().getRegular());
        durationView.setTypeface(TypefaceHelper.getInstance().getRegular());
        this.adapter = adapter;

        this.itemListener = itemListener;
        TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, (float) 45
                , this.activity.getResources().getDisplayMetrics());
        this.overflowButton.setOnClickListener(new OverflowClickListener(this));

        this.itemListener = itemListener;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    /**
     * Both colour branches set every colour on each bind because a recycled row still shows
     * whatever the previous row left.
     */
    @Override
    public void bind(
            Object data
            , int pos) {
        Song model = (Song) data;
        int position = pos;
        this.callback = model;

        // Selected rows get a fixed background with white text. Other rows take the theme's
        // primary colour for the background and its primary and secondary text colours.
        if (adapter.isPositionSelected(position)) {
            this.trackLayout.setBackgroundColor(Color.parseColor("#1DA1F2"));
            this.nameView.setTextColor(Color.WHITE);
            this.artistView.setTextColor(Color.WHITE);
            this.durationView.setTextColor(Color.WHITE);
        } else {
            int colorPrimary = MediaUtils.getThemeAttributeValue(activity, R.attr.colorPrimary);
            int textColorPrimary = MediaUtils.getThemeAttributeValue(activity, android.R.attr.textColorPrimary);
            int textColorSecondary = MediaUtils.getThemeAttributeValue(activity, android.R.attr.textColorSecondary);
            this.trackLayout.setBackgroundColor(colorPrimary);
            this.artistView.setTextColor(textColorSecondary);
            this.durationView.setTextColor(textColorSecondary);
            this.nameView.setTextColor(textColorPrimary);
        }
        if (data instanceof Song) {

            String musicTitle = model.getSongTitle();
            String musicArtist = model.getArtist();
            String songDuration = model.getDurationText();
            this.nameView.setText(musicTitle);
            this.artistView.setText(musicArtist);
            this.durationView.setText(songDuration);
            // The button is made invisible, which keeps its layout space, while the row is
            // selected.
            if (adapter != null) {
                this.overflowButton
                        .setVisibility(adapter.isPositionSelected(pos) ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing in action mode. Otherwise builds a single-song menu; index is the adapter
     * position later used by delete.
     */
    void showOverflowMenu(View anchor, Activity activity, Song callback, int index) {

        if (MainActivity.Companion.isActionMode()) return;
        PopupMenu popup = new PopupMenu(activity, anchor);
        // Inflating popup menu
        popup.inflate(R.menu.long_click_actions);

        // adding click listener
        String songName = callback.getSongTitle();
        String editSongId = callback.getIdentifier();
        SelectionState.getCurrentIds().indexOf(callback.getIdentifier());
        String songId = editSongId;
        // The menu acts on a one-element id list, so play next, queue, playlist and delete affect
        // only this song.
        ArrayList songIds = new ArrayList();
        songIds.add(songId);
        ArrayList songName2 = new ArrayList();
        songName2.add(songName);

        popup.setOnMenuItemClickListener(
                new MenuItemClickListener(
                        this
                        , activity
                        , index
                        , songIds
                        , songName
                        , editSongId
                        , callback
                )
        );
        popup.show();
    }

    /**
     * Ignores negative positions. A row is removed only when a song is bound and the adapter is a
     * NativeAdsBetterRecyclerAdapter.
     */
    public void onItemRemoved(
            int position
            , ArrayList idList) {
        if (position < 0) {
            return;
        }

        if (callback != null) {
            if (adapter instanceof NativeAdsBetterRecyclerAdapter) {
                ((NativeAdsBetterRecyclerAdapter) adapter).removeItemAt(position);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // -1 means the holder has no adapter position, so the tap is ignored.
        int position = this.getAdapterPosition();

        if (position == -1) {
            return;
        }

        // In the cutter list, a tap checks the file format, pauses current playback if any, and
        // opens the editor with the song's path instead of playing it.
        if (this.activity instanceof CutterListActivity) {
            if (!MediaUtils.isSupportedFormat(callback.getPath())) {
                Toast.makeText(this.activity, R.string.file_format_not_supported_to_cut, Toast.LENGTH_SHORT).show();
                return;
            }
            // Pauses main playback only when the shared playing flag is set.
            if (PlayHelperFunctions.playing) {
                MusicPlaybackController.handlePause(this.activity.getApplicationContext());
            }
            Intent intent = new Intent(this.activity, RingdroidEditActivity.class);
            intent.putExtra("path", callback.getPath());
            this.activity.startActivity(intent);
            return;
        }

        if (!MainActivity.Companion.isActionMode()) {
            // Playback starts at the song's index in the shared current id list, not at this row's
            // adapter position.
            int index = SelectionState
                    .getCurrentIds().indexOf(callback.getIdentifier());
            ContextMenuUtil.playSongsAt(
                    activity
                    , SelectionState.getCurrentIds()
                    , index
                    , SongsUtil.isSongsFeatureEnabled()
            );
            AnalyticsTracker.getInstance().trackTrackClick("tracks", "local");

        } else if (this.itemListener != null) {
            // In action mode, the row's adapter position is passed to the listener instead.
            this.itemListener.onIndexSelected(position);
        }
    }

    /**
     * Consumes the long press only when the listener reports this position as enabled. With no
     * listener it returns false.
     */
    @Override
    public boolean onLongClick(View view) {
        return this.itemListener != null
                ? this.itemListener.isIndexEnabled(this.getAdapterPosition()) : false;
    }
}
