package best.mp3player.musicplayer.defaultmusicplayer.floating;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Pauses the floating player when audio output becomes noisy, for example when a headset is
 * removed. PlaybackManager registers it while playing and unregisters it on pause.
 */
class NoisyAudioReceiver extends BroadcastReceiver {
    final PlaybackManager playback;

    NoisyAudioReceiver(PlaybackManager playback) {
        this.playback = playback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            // pause() also tells the UI handler (message 24) and unregisters this receiver.
            playback.pause();
        }
    }
}
