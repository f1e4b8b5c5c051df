package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;

/**
 * Click handler that logs the tap under the equalizer's log tag, then asks the EqualizerActivity
 * to show its delete-user-preset dialog through showDeletePresetDialog.
 */
class EqualizerDeletePresetListener implements View.OnClickListener {
    final EqualizerActivity activity;

    EqualizerDeletePresetListener(EqualizerActivity equalizerActivity) {
        this.activity = equalizerActivity;
    }

    @Override
    public void onClick(View view) {
        LogHelper.logInfo(EqualizerActivity.logTag, "OnClickListener() :: show delete user preset dialog");
        this.activity.showDeletePresetDialog();
    }
}
