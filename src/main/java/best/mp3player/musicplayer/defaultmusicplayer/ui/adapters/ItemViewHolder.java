/*
 * Holds the views of one playlist row and configures them once, when the holder is built,
 * according to the owning adapter's view mode and playlist type. The constructor looks up the
 * shared text views and applies theme colors and typefaces. The adapter's viewMode then picks
 * either the simple setup, which adds long-press handling and YouTube views, or the draggable
 * setup with its card and drag handle. Taps and long presses go to the adapter's moveListener with
 * the row's current adapter position, and the playback callbacks do nothing.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.PlaybackActionListener;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;

/**
 * Defines how each element in the list (playlist, song) is created, viewed and operated on
 */

class ItemViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener,
        View.OnLongClickListener,
        PlaybackActionListener {

    // Normal Views
    TextView nameText;
    TextView artistText;
    TextView durationText;
    ImageView overflowIcon;

    // YouTube playlist views
    ImageView youtubeArt;

    // Draggable views
    ImageView dragHandle;

    CardView cardView;
    LinearLayout outerLayout;

    /**
     * The holder reads typefaces, colors, mode and listener from this shared adapter during setup,
     * and writes pendingCount and menuLocked back into it.
     */
    final PlaylistAdapter2 adapter;

    ViewStub newIconStub;
    ViewStub poweredByStub;

    ItemViewHolder(PlaylistAdapter2 adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        initViews(itemView);
        itemView.setOnClickListener(this);
    }

    /**
     * Only called in DRAGGABLE mode, so cardView, dragHandle and outerLayout stay null in SIMPLE
     * mode; the handle image comes from the adapter, so every row shows the same drawable.
     */
    private void initDraggableViews(View itemView) {
        cardView = itemView.findViewById(R.id.cv);
        dragHandle = itemView.findViewById(R.id.drag_handle);
        outerLayout = itemView.findViewById(R.id.outerLayout);
        dragHandle.setImageDrawable(adapter.grabDrawable);
    }

    /**
     * Relies on artistText having been found by initViews, which calls this afterwards.
     * pendingCount lives on the adapter, so each holder built overwrites it, and the value written
     * here is also what colors durationText below.
     */
    private void initSimpleViews(View itemView) {
        newIconStub = itemView.findViewById(R.id.image_new_icon);
        itemView.setOnLongClickListener(this);

        // YouTube playlists show their own album art and use the default text color
        if (adapter.playlistType.equals("youtubePlaylist")) {
            youtubeArt = itemView.findViewById(R.id.image_youtube_albumart);
            adapter.pendingCount = -1;
        } else {
            artistText.setTextColor(ThemeColors.secondaryTextColor);
            artistText.setTypeface(adapter.titleTypeface);
            adapter.pendingCount = ThemeColors.secondaryTextColor;
        }

        // Replaces the secondary color set in initViews with pendingCount: -1 for YouTube
        // playlists, otherwise secondaryTextColor again.
        durationText.setTextColor(adapter.pendingCount);
    }

    private void initViews(View itemView) {
        nameText = itemView.findViewById(R.id.tv_track_name);
        artistText = itemView.findViewById(R.id.track_artist);
        durationText = itemView.findViewById(R.id.tv_track_duration);
        overflowIcon = itemView.findViewById(R.id.my_overflow);
        poweredByStub = itemView.findViewById(R.id.stub_powered_by);

        nameText.setTextColor(ThemeColors.primaryTextColor);
        nameText.setTypeface(adapter.titleTypeface);

        durationText.setTextColor(ThemeColors.secondaryTextColor);
        durationText.setTypeface(adapter.bodyTypeface);

        // Any viewMode other than SIMPLE or DRAGGABLE gets only the shared setup, with no
        // long-press listener.
        switch (adapter.viewMode) {
            case SIMPLE:
                initSimpleViews(itemView);
                break;
            case DRAGGABLE:
                initDraggableViews(itemView);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Ignored when no moveListener is set; getAdapterPosition gives the row's position as the
        // adapter currently sees it, not the position it was bound with.
        if (adapter.moveListener != null) {
            adapter.moveListener.onItemChanged(getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.moveListener != null) {
            // menuLocked is raised before the callback, so the listener already sees it set.
            adapter.menuLocked = true;
            adapter.moveListener.onItemRemoved(getAdapterPosition());
        }
        // Returns true even without a listener, so the long press is always consumed and no click
        // follows it.
        return true;
    }

    /**
     * Playback start and stop need no change to this row, so both callbacks are empty.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
