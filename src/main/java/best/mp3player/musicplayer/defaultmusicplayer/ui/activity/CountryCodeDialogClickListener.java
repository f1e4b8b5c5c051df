/*
 * When the dialog button is pressed, takes the text typed into the field and shows it on the
 * settings screen. It then stores that text as the selected country code and clears the activity's
 * cache.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;

class CountryCodeDialogClickListener implements DialogInterface.OnClickListener {
    final SettingsMainActivity settingsActivity;
    final EditText textInput;

    CountryCodeDialogClickListener(SettingsMainActivity settingsMainActivity, EditText editText) {
        this.settingsActivity = settingsMainActivity;
        this.textInput = editText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String input = this.textInput.getText().toString();
        // The text is saved and shown exactly as typed, so empty input is stored as an empty code.
        this.settingsActivity.mCurrentCountryCodeText.setText(input);
        PreferenceStore2.getInstance().setSelectedCountryCode(input);
        this.settingsActivity.clearCache();
    }
}
