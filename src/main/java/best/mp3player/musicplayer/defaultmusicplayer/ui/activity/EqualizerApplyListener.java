/*
 * Confirm handler that deletes the custom equalizer preset at the spinner's current position and
 * then cancels the dialog.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.DialogInterface;

class EqualizerApplyListener implements DialogInterface.OnClickListener {
    final EqualizerActivity activity;

    EqualizerApplyListener(EqualizerActivity activity) {
        this.activity = activity;
    }

    /**
     * The position is read at click time, so it matches whatever the spinner shows when the user
     * confirms.
     */
    public void onClick(DialogInterface dialog, int which) {

        // delete this custom preset
        activity.deleteSelectedCustomEqualizerPreset(activity.equalizerPresetSpinner.getSelectedItemPosition());
        dialog
                .cancel();
    }
}
