/*
 * Skips to the next track. A click calls MusicPlaybackController.handleNext with the application
 * context, between start and end log calls made with priority 2, 2 under the play screen's tag.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.logcat.MethodLogger;
import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController;

class NextClickListener implements View.OnClickListener {
    final PlayActivity activity;

    NextClickListener(PlayActivity playActivity) {
        this.activity = playActivity;
    }

    @Override
    public void onClick(View view) {
        MethodLogger.logMethodStartWithPriority(PlayActivity.logTag, "next.onClick", 2, 2);
        MusicPlaybackController.handleNext(this.activity.getApplicationContext());
        MethodLogger.logMethodEndWithPriority(PlayActivity.logTag, "next.onClick", 2, 2);
    }
}
