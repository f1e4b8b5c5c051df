/*
 * Runs on the app executor and turns one audio focus change code into a playback manager call:
 * resume, pause, pause for later resumption, or lower the volume.
 */
package best.mp3player.musicplayer.defaultmusicplayer.floating;

import android.media.AudioManager;

class AudioFocusRunnable implements Runnable {
    final PlaybackManager playback;
    final int focusChange;

    AudioFocusRunnable(PlaybackManager playback, int focusChange) {
        this.playback = playback;
        this.focusChange = focusChange;
    }

    @Override
    public void run() {

        // Only these four codes are handled. Any other focus code does nothing.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                playback.resumeOnFocusGain();
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                playback.pauseOnFocusLoss();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                playback.pauseOnTransientLoss();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                playback.duckVolume();
                break;
        }
    }
}
