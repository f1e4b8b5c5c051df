/*
 * A timer task that raises a PlaybackManager's volume by 0.1 per run and, once it reaches 1.0 or
 * after the eleventh counted run, pins it to maximum and cancels the fade timer. Runs skipped
 * while aborting still count toward that cap.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playback;

import java.util.TimerTask;

class FadeInTask extends TimerTask {
    final PlaybackManager playback;
    int ticks = 0;

    FadeInTask(PlaybackManager playback) {
        this.playback = playback;
    }

    @Override
    public void run() {
        try {
            ticks += 1;
            if (PlaybackManager.isAborting) {
                return;
            }
            playback.increaseVolume(.1f);
            if (playback.volume >= 1.0f || ticks > 10) {
                playback.setVolumeMax();
                playback.cancelFadeTimer();
            }
        } catch (NullPointerException e) {
            playback.cancelFadeTimer();
        }
    }
}
