/*
 * Reads the dialog's text field and, if it holds a positive whole number, saves it as the smart
 * playlist track limit. It then refreshes the text showing the limit and confirms with a toast;
 * any other input gets a warning toast.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;

class SaveNumberClickListener implements DialogInterface.OnClickListener {
    final SettingsMainActivity settingsActivity;
    final EditText textInput;

    SaveNumberClickListener(SettingsMainActivity settingsMainActivity, EditText editText) {
        this.settingsActivity = settingsMainActivity;
        this.textInput = editText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String input = this.textInput.getText().toString();
        int limit;
        try {
            // Input that cannot be parsed, such as letters or a value beyond int range like
            // 99999999999, becomes 0 and is rejected by the limit check below.
            limit = Integer.parseInt(input);
        } catch (NumberFormatException e) {
            limit = 0;
        }
        // The digits-only test rejects signs and spaces, so "-5" fails here. "0" passes this test
        // but fails the limit check that follows.
        if (TextUtils.isEmpty(input) || !TextUtils.isDigitsOnly(input)) {
            Toast.makeText(this.settingsActivity, R.string.valid_number_warning, Toast.LENGTH_LONG).show();
        } else if (limit <= 0) {
            Toast.makeText(this.settingsActivity, R.string.valid_number_warning, Toast.LENGTH_LONG).show();
        } else {
            PreferenceStore2.getInstance().setSmartPlaylistTracksLimit(Integer.valueOf(input));
            this.settingsActivity.refreshSmartPlaylistLimitText();
            Toast.makeText(this.settingsActivity, R.string.save_success_message, Toast.LENGTH_LONG).show();
        }
    }
}
