package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;

/**
 * Click handler that logs the tap under the equalizer's log tag, then asks the EqualizerActivity
 * to put the audio effects back to their defaults through resetAudioEffects.
 */
class EqualizerResetListener implements View.OnClickListener {
    final EqualizerActivity activity;

    EqualizerResetListener(EqualizerActivity equalizerActivity) {
        this.activity = equalizerActivity;
    }

    @Override
    public void onClick(View view) {
        LogHelper.logInfo(EqualizerActivity.logTag, "OnClickListener() :: reset audio effects to default.");
        this.activity.resetAudioEffects();
    }
}
