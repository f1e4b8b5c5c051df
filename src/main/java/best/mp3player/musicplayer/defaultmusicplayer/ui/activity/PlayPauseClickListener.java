/*
 * Toggles playback from one button. When PlayHelperFunctions.playing is true it pauses; otherwise
 * it plays. Both paths go through MusicPlaybackController with the application context.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.logcat.MethodLogger;
import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController;

class PlayPauseClickListener implements View.OnClickListener {
    final PlayActivity activity;

    PlayPauseClickListener(PlayActivity playActivity) {
        this.activity = playActivity;
    }

    @Override
    public void onClick(View view) {
        if (PlayHelperFunctions.playing) {
            MethodLogger.logMethodStartWithPriority(PlayActivity.logTag, "pause.onClick", 2, 2);
            MusicPlaybackController.handlePause(this.activity.getApplicationContext());
            // The keep-screen-on flag changes only when keepScreenOnWhilePlaying is set: it is cleared
            // on pause and added on play.
            if (PlayerSettings.keepScreenOnWhilePlaying) {
                // 128: keep-screen-on window flag
                this.activity.getWindow().clearFlags(128);
            }
            MethodLogger.logMethodEndWithPriority(PlayActivity.logTag, "pause.onClick", 2, 2);
            // The return means the play path below runs only when playback was not on.
            return;
        }
        MethodLogger.logMethodStartWithPriority(PlayActivity.logTag, "play.onClick", 2, 2);
        // The state is read once, before this call, so each click acts on the state seen when it
        // happened.
        MusicPlaybackController.handlePlay(this.activity.getApplicationContext());
        if (PlayerSettings.keepScreenOnWhilePlaying) {
            this.activity.getWindow().addFlags(128);
        }
        MethodLogger.logMethodEndWithPriority(PlayActivity.logTag, "play.onClick", 2, 2);
    }
}
