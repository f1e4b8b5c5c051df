/*
 * Builds and shows the short-clip length dialog when its settings row is clicked. It inflates the
 * dialog layout and applies the activity's title and body typefaces. OK goes to
 * SecondsInputClickListener, which receives this listener and the seconds field; Cancel goes to
 * DismissDialogListener.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import best.mp3player.musicplayer.defaultmusicplayer.R;

class ShortClipsDialogListener implements View.OnClickListener {

    final SettingsMainActivity activity;

    ShortClipsDialogListener(SettingsMainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View secondsButton) {

        LayoutInflater inflater = LayoutInflater.from(activity);

        // The root is null because the dialog supplies its own container through setView.
        View dialogView = inflater.inflate(R.layout.small_clips_dialog_box, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);

        TextView titleText = (TextView) dialogView.findViewById(R.id.short_clips_title_text);
        titleText.setTypeface(activity.titleTypeface);

        EditText secondsTextPlace = (EditText) dialogView.findViewById(R.id.short_clips_seconds_text);
        secondsTextPlace.setTypeface(activity.bodyTypeface);

        // The dialog cannot be cancelled, so back or an outside tap cannot close it; only the two
        // buttons can.
        builder
                .setCancelable(false)
                .setPositiveButton(R.string.ok_capital_text, new SecondsInputClickListener(this, secondsTextPlace))
                .setNegativeButton(R.string.cancel_text, new DismissDialogListener(this));

        AlertDialog alertDialog = builder.create();

        // The soft input mode is set on the created dialog's window before show, so the keyboard
        // is up when the dialog appears.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        alertDialog.show();
    }
}
