package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.logcat.MethodLogger;
import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController;

/**
 * Goes back to the previous track. A click calls MusicPlaybackController.handlePrevious with the
 * application context, between start and end log calls made with priority 2, 2 under the play
 * screen's tag.
 */
class PreviousClickListener implements View.OnClickListener {
    final PlayActivity activity;

    PreviousClickListener(PlayActivity playActivity) {
        this.activity = playActivity;
    }

    @Override
    public void onClick(View view) {
        MethodLogger.logMethodStartWithPriority(PlayActivity.logTag, "previous.onClick", 2, 2);
        MusicPlaybackController.handlePrevious(this.activity.getApplicationContext());
        MethodLogger.logMethodEndWithPriority(PlayActivity.logTag, "previous.onClick", 2, 2);
    }
}
