/*
 * Click handler that logs the request and asks the equalizer activity to show its create-preset
 * dialog.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;

class CreatePresetClickListener implements View.OnClickListener {
    final EqualizerActivity activity;

    CreatePresetClickListener(EqualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LogHelper.logInfo(EqualizerActivity.logTag, "OnClickListener() :: show create new preset dialog");

        // PresetNameClickListener calls this same method again when the entered name is blank.
        activity.showCreatePresetDialog();
    }
}
