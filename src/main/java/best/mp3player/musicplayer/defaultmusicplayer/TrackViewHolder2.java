/*
 * Holds one row of the now-playing list and handles taps on it. A tap on the row at the queue's
 * current position toggles pause and play. A tap on any other row loads that song, moves the queue
 * position, and moves the animated sound bars from the adapter's lastBoundHolder to this row.
 * State is shared through the owning NowPlayingRecyclerAdapter (its gifs, lastBoundHolder and
 * activity) and the static PlayHelperFunctions.playing flag.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController;

import pl.droidsonroids.gif.GifImageView;

public class TrackViewHolder2
        extends RecyclerView.ViewHolder
        implements
                   View.OnClickListener,
                   View.OnLongClickListener,
                   PlaybackActionListener {
    /**
     * The adapter holds state shared across rows, including the gifs and the row that last started
     * playback.
     */
    final NowPlayingRecyclerAdapter owner;
    Activity activity;
    CardView card;

    LinearLayout outerLayout;
    TextView trackNameView;
    TextView artistView;
    TextView durationView;
    ImageView overflowButton;
    ImageView dragHandle;
    GifImageView animatedBars;

    ViewStub poweredByStub;

    public TrackViewHolder2(NowPlayingRecyclerAdapter adapter, Activity activity, View itemView) {
        super(itemView);
        owner = adapter;
        card = itemView.findViewById(R.id.cv);
        trackNameView = itemView.findViewById(R.id.tv_track_name);
        artistView = itemView.findViewById(R.id.track_artist);
        durationView = itemView.findViewById(R.id.tv_track_duration);
        this.activity = activity;
        overflowButton = itemView.findViewById(R.id.my_overflow);

        dragHandle = itemView.findViewById(R.id.drag_handle);
        animatedBars = itemView.findViewById(R.id.animated_bars);
        outerLayout = (LinearLayout) itemView.findViewById(R.id.outerLayout);
        poweredByStub = (ViewStub) itemView.findViewById(R.id.stub_powered_by);

        // Only a row click and an overflow click are registered here; no long-click listener is
        // set.
        itemView.setOnClickListener(this);

        overflowButton.setOnClickListener(new ItemClickListener(this, adapter));
    }

    public void onClick(View v) {
        try {
            // Saves the queue first when the adapter sees it changed, so position lookups below
            // use the current order.
            owner.persistQueueIfChanged();


            // When getAdapterPosition() equals the queue's current position, the tap toggles pause and play.
            // Otherwise that entry is loaded and started. Either gif may be null, and then the
            // bars keep their current drawable.
            if (PlaybackQueue.getInstance().getPosition() == getAdapterPosition()) {
                if (PlayHelperFunctions.playing) {
                    MusicPlaybackController.handlePause(owner.activity.getApplicationContext());
                    if (owner.soundbarsStaticGif != null) {
                        animatedBars.setImageDrawable(owner.soundbarsStaticGif);
                    }
                } else {
                    MusicPlaybackController.handlePlay(owner.activity.getApplicationContext());
                    if (owner.soundbarsBlueGif != null) {
                        animatedBars.setImageDrawable(owner.soundbarsBlueGif);
                    }
                }
            } else {
                // For a new song, the playing flag is set first, then the player is loaded, and
                // then the queue position moves to getAdapterPosition().
                boolean wasPlaying = PlayHelperFunctions.playing;
                // The flag is set before setup so code reading it during setup sees playback as
                // active; if setup throws, the previous value is restored before rethrowing.
                PlayHelperFunctions.playing = true;

                try {
                    MusicPlaybackController.setUpAudioPlayer(owner.activity.getApplicationContext(), (PlaybackQueue.getInstance().getSongs().get(getAdapterPosition())));
                } catch (RuntimeException setupError) {
                    PlayHelperFunctions.playing = wasPlaying;
                    throw setupError;
                }

                // The queue position moves only after the player set up without error.
                PlaybackQueue.getInstance().setPosition(getAdapterPosition());
                // lastBoundHolder may be null. The previous row's bars are hidden before
                // this holder replaces it, so the old row stops showing them.
                if (owner.lastBoundHolder != null) {
                    owner.lastBoundHolder.animatedBars.setVisibility(View.GONE);
                }
                if (owner.soundbarsBlueGif != null) {
                    animatedBars.setImageDrawable(owner.soundbarsBlueGif);
                    animatedBars.setVisibility(View.VISIBLE);
                    animatedBars.setAlpha(0.25f);
                }
                // Records this row so the next tap on another row can hide these bars.
                owner.lastBoundHolder = this;
            }
            // The tap is logged under the "now_playling_list" source for both the toggle and the
            // new-song path.
            AnalyticsTracker.getInstance().trackTrackClick("now_playling_list", null);
        } catch (Exception e) {
        }

    }

    /**
     * The playback start and stop callbacks do nothing for this row.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }


    /**
     * Returns false, leaving the long click unconsumed.
     */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }

}
