/*
 * Reacts to audio focus changes for a PlaybackManager by adjusting its volume, pausing through its
 * media session controls and keeping its isPendingStart flag. A transient loss while playing sets
 * that flag and pauses; the next focus gain restores full volume if playing and, if the flag is
 * still set, calls play and clears it. A permanent loss pauses and gives focus up, and a duckable
 * loss drops volume to half. The shared static PlayHelperFunctions.playing flag gates the volume
 * and pause steps in each branch.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playback;

import android.media.AudioManager;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.logcat.MethodLogger;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final PlaybackManager playback;

    AudioFocusListener(PlaybackManager playback) {
        this.playback = playback;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                String tag = "onAudioFocusGain";
                MethodLogger.logMethodStartWithPriority(PlaybackManager.TAG, tag, 1, 2);
                LogHelper.logInfo(PlaybackManager.TAG, tag + " :: audioFocusFlag : [ " + playback.isPendingStart + " ]");
                if (PlayHelperFunctions.playing) {
                    // Restore full volume.
                    playback.setVolume(1.0f);
                }
                // Resumes only when a transient loss paused playback; NoisyAudioReceiver clears
                // this flag, so an output change during the loss keeps playback paused when focus
                // returns.
                if (playback.isPendingStart) {
                    playback.mediaSession.play();
                    playback.isPendingStart = false;
                }
                MethodLogger.logMethodEndWithPriority(PlaybackManager.TAG, tag, 1, 2);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                MethodLogger.logMethodStartWithPriority(PlaybackManager.TAG, "onAudioFocusLoss", 1, 2);
                if (PlayHelperFunctions.playing) {
                    playback.mediaSession.sendCustomAction("action_pause_without_fade ", null);
                }
                // Audio focus is abandoned directly on a permanent loss.
                playback.audioManager.abandonAudioFocus(playback.focusListener);
                MethodLogger.logMethodEndWithPriority(PlaybackManager.TAG, "onAudioFocusLoss", 1, 2);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                MethodLogger.logMethodStartWithPriority(PlaybackManager.TAG, "onAudioFocusLossTransient", 1, 2);
                try {
                    if (PlayHelperFunctions.playing) {
                        // Set before pausing so the next AUDIOFOCUS_GAIN resumes; a transient loss
                        // that arrives while not playing leaves the flag as it was.
                        playback.isPendingStart = true;
                        playback.mediaSession.sendCustomAction("action_pause_without_fade ", null);
                        // With this setting on, the paused player is also muted.
                        if (PlayerSettings.shouldPauseOnPortraitAlert) {
                            playback.setVolume(0.0f);
                        }
                    }
                    // The shared flag is cleared whether or not playback was running, so later
                    // focus events see the player as not playing.
                    PlayHelperFunctions.playing = Boolean.FALSE;
                } catch (Exception e) {
                    LogHelper.logWarn(PlaybackManager.TAG, "Exception is " + e.toString());
                }
                MethodLogger.logMethodEndWithPriority(PlaybackManager.TAG, "onAudioFocusLossTransient", 1, 2);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                String tag2 = "onAudioFocusLossTransientCanDuck";
                MethodLogger.logMethodStartWithPriority(PlaybackManager.TAG, tag2, 1, 2);
                if (PlayHelperFunctions.playing) {
                    // We're permitted to play, but only at a lower volume.
                    playback.setVolume(0.5f);
                }
                break;
            default:
                // Any other code only logs an error; volume, flags and session are left unchanged.
                LogHelper.logError(PlaybackManager.TAG, "Unknown audio focus change code");
        }
    }
}
