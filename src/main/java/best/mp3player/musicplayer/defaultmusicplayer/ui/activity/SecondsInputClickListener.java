/*
 * Handles the OK button of the short-clip dialog. It parses the typed whole seconds, stores the
 * limit in milliseconds in PlayerSettings.shortClipLimitMillis and shows it on the settings
 * screen. Empty input, input with a minus sign and unparsable numbers clear the field and show a
 * validation toast, leaving the limit unchanged.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;

class SecondsInputClickListener implements DialogInterface.OnClickListener {
    final ShortClipsDialogListener host;
    final EditText secondsText;

    SecondsInputClickListener(ShortClipsDialogListener listener, EditText editText) {
        this.host = listener;
        this.secondsText = editText;
    }

    public void onClick(DialogInterface dialog, int button){

        String secondsStr = secondsText.getText().toString();

        // A minus anywhere rejects negatives before parsing, for example "-5". Empty text is
        // caught here before Long.parseLong would throw on it.
        if (secondsStr.equals("") || secondsStr.contains("-")){

            secondsText.setText("");

            Toast
                    .makeText(host.activity, R.string.valid_second_toast, Toast.LENGTH_SHORT)
                    .show();

        }else{

            long seconds;

            try{
                // For example, "30" becomes 30 times millisPerSecond. Non-digits and numbers too
                // long for a long throw NumberFormatException and end in the catch below.
                seconds = Long.parseLong(secondsStr) * SettingsMainActivity.millisPerSecond;

            }catch(NumberFormatException e){
                e.printStackTrace();

                secondsText.setText("");

                Toast
                        .makeText(host.activity, R.string.valid_second_toast, Toast.LENGTH_SHORT)
                        .show();

                return;
            }

            PlayerSettings.shortClipLimitMillis = seconds;

            // Zero shows the zero-second label, and any other value is turned back into whole
            // seconds for display.
            if (seconds == 0 || PlayerSettings.shortClipLimitMillis == 0) {
                host.activity.shortClipsSeconds.setText(R.string.zero_second);
            } else {
                // Integer division recovers the typed count. For example, a 30-second limit shows
                // as 30 followed by the n_seconds string.
                String text = PlayerSettings.shortClipLimitMillis / SettingsMainActivity.millisPerSecond +
                        host.activity.getString(R.string.n_seconds);
                host.activity.shortClipsSeconds.setText(text);
            }

            // The new limit is set at once, but the toast asks for a restart.
            Toast
                    .makeText(host.activity, R.string.please_restart_toast, Toast.LENGTH_SHORT)
                    .show();

        }

    }
}
