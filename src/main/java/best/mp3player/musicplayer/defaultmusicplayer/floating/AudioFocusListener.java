/*
 * Forwards each system audio focus change code to the playback manager, which queues its handling
 * on the app executor.
 */
package best.mp3player.musicplayer.defaultmusicplayer.floating;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final PlaybackManager playback;

    AudioFocusListener(PlaybackManager playback) {
        this.playback = playback;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        playback.handleAudioFocusChange(focusChange);
    }
}
