/*
 * Opens a dialog where the user types a title for the ringtone being cut. The dialog's OK button
 * passes the text field to RingtoneTitleListener, which saves the ringtone, and Cancel goes to
 * CancelDialogListener.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

class RingtoneEditClickListener implements View.OnClickListener {
    final RingdroidEditActivity activity;

    RingtoneEditClickListener(RingdroidEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // No parent is given at inflation, because the dialog provides the container when setView
        // attaches the view.
        @SuppressLint("InflateParams") View v = inflater.inflate(R.layout.dialog_box, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setView(v);
        final EditText userInput =  v.findViewById(R.id.edittext);
        // The dialog cannot be cancelled, so back presses and taps outside it do not close it;
        // only OK or Cancel does.
        alert.setCancelable(false).setPositiveButton("OK", new RingtoneTitleListener(this, userInput)).setNegativeButton(R.string.cancel_in_caps, new CancelDialogListener(this));
        AlertDialog alertDialog = alert.create();
        // Keeps the soft keyboard open when the dialog shows, so the title can be typed at once.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        alertDialog.show();
    }
}
