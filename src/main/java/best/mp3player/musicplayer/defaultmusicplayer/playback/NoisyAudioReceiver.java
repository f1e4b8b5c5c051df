/*
 * Pauses a PlaybackManager's session without fade when the system broadcasts that audio is
 * becoming noisy, and ignores every other intent action.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.logcat.MethodLogger;

public class NoisyAudioReceiver extends BroadcastReceiver {
    final PlaybackManager playback;

    public NoisyAudioReceiver(PlaybackManager playback) {
        this.playback = playback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant keeps a null action from throwing; it simply does not
        // match.
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            MethodLogger.logMethodStartWithPriority("NoisyAudioStream", "onReceive", 1, 2);

            LogHelper.logInfo(PlaybackManager.TAG, "onReceive() :: NoisyAudioStreamReceiver received. Meaning headset is removed.");
            playback.mediaSession.sendCustomAction("action_pause_without_fade ", null);
            // Clearing the pending-start flag stops a later AUDIOFOCUS_GAIN in AudioFocusListener
            // from resuming playback that this output change paused.
            playback.isPendingStart = false;

            MethodLogger.logMethodEndWithPriority("NoisyAudioStream", "onReceive", 1, 2);
        }
    }
}
