/*
 * Forwards MediaPlayer completion to the edit activity. onCompletion is synchronized on this
 * listener, so completions are handled one at a time.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.media.MediaPlayer;

class EditActivityCompletionListener implements MediaPlayer.OnCompletionListener {
    final RingdroidEditActivity activity;

    EditActivityCompletionListener(RingdroidEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public synchronized void onCompletion(MediaPlayer mp) {
        activity.handlePlaybackCompletion();
    }
}
