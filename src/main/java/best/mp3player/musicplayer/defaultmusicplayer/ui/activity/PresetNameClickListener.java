/*
 * Confirm handler for the preset-name dialog. It saves a non-blank name, or for a blank one shows
 * a toast and reopens the dialog.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class PresetNameClickListener implements DialogInterface.OnClickListener {
    final EqualizerActivity activity;
    final EditText presetNameEdit;

    PresetNameClickListener(EqualizerActivity activity, EditText presetNameEdit) {
        this.activity = activity;
        this.presetNameEdit = presetNameEdit;
    }

    @Override
    public void onClick(final DialogInterface dialog, int button) {

        String presetName = presetNameEdit.getText().toString();

        // Trim is used only for the test, and the name is saved as typed. For example, " bass " is
        // saved with its spaces, while "   " is rejected.
        if (presetName.trim().length() > 0) {

            activity.savePresetName(presetName);

        } else {
            Toast
                    .makeText(activity, "You cannot leave the Preset Name Empty!", Toast.LENGTH_SHORT)
                    .show();

            // Reopening gives another try, since the current dialog closes after its button is
            // clicked.
            activity.showCreatePresetDialog();
        }

    }
}
