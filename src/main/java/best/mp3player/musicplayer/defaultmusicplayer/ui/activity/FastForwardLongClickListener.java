/*
 * Starts long-press seeking on PlayActivity. For local audio it resets the shared seek timing
 * values, tells the activity's FastForwardRunnable which way to seek based on the pressed view's
 * id, and posts that runnable 500 ms later. The runnable then reposts itself, reading the
 * lastSeekTime and updateIntervalMs values set here.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.util.Log;
import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.playback.SeekbarUpdater;

class FastForwardLongClickListener implements View.OnLongClickListener {
    final PlayActivity activity;

    FastForwardLongClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    /**
     * Acts only when the audio source is "local", but always returns true, so the long click is consumed
     * either way.
     */
    public boolean onLongClick(View view) {
        if ("local".equalsIgnoreCase(NowPlayingState.getAudioSource())) {
            // Starting at 500 lets the runnable's above-zero check pass; it adds 1000 on each
            // tick, giving 1500 on the first run.
            this.activity.lastSeekTime = 500L;
            // These static skip sizes and the poll interval are reset on every long press, even if
            // earlier code changed them.
            PlayHelperFunctions.forwardSkipMs = 5000;
            PlayHelperFunctions.rewindSkipMs = 5000;
            SeekbarUpdater.updateIntervalMs = 500;
            int id = view.getId();
            if (id == R.id.nextImage) {
                Log.d(PlayActivity.logTag, "onLongClick() :: next button is long clicked. Start fast forwarding.");
                this.activity.pollRunnable.setDirection(0);
            } else if (id == R.id.previousImage) {
                Log.d(PlayActivity.logTag, "onLongClick() :: previous button is long clicked. Start rewinding.");
                this.activity.pollRunnable.setDirection(1);
            } else {
                // Any other view gives -1, so the posted runnable stops on its first run.
                this.activity.pollRunnable.setDirection(-1);
            }
            // The first seek tick comes 500 ms after the long press fires.
            this.activity.pollHandler.postDelayed(this.activity.pollRunnable, 500L);
        }
        return true;
    }
}
