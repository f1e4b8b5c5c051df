/*
 * A timer task that lowers a PlaybackManager's volume by 1/15 per run; starting at 1.0 it reaches
 * zero after about fifteen runs, and the sixteenth counted run is the hard cap. At the end it
 * pauses the active player, sets minimum volume and cancels the fade timer; runs skipped while
 * aborting are not counted.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playback;

import java.util.TimerTask;

class FadeOutTask extends TimerTask {
    final PlaybackManager playback;
    int ticks = 0;

    FadeOutTask(PlaybackManager playback) {
        this.playback = playback;
    }

    @Override
    public void run() {
        try {
            if (PlaybackManager.isAborting) {
                return;
            }
            ticks += 1;
            playback.decreaseVolume(1 / (float) 15);
            if (playback.volume <= 0.0f || ticks > 15) {
                playback.pauseActivePlayer();
                playback.setVolumeMin();
                playback.cancelFadeTimer();
            }
        } catch (NullPointerException e) {
            playback.cancelFadeTimer();
        }
    }
}
