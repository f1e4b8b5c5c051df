/*
 * Handles OK in the ringtone title dialog. It checks the typed title and, if the title is not
 * blank, asks the activity to save the ringtone and logs a success event.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;

class RingtoneTitleListener implements DialogInterface.OnClickListener {
    final RingtoneEditClickListener outerClass;
    final EditText titleInputText;

    RingtoneTitleListener(RingtoneEditClickListener outerClass, EditText titleInputText) {
        this.outerClass = outerClass;
        this.titleInputText = titleInputText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String titleText = titleInputText.getText().toString();
        // The check is made on the trimmed text, so "   " counts as empty and only shows a toast.
        // When the title passes, the untrimmed text is what gets saved.
        if (titleText.trim().length() <= 0) {
            Toast.makeText(outerClass.activity, "You cannot leave the Title Empty!", Toast.LENGTH_SHORT).show();
            return;
        }
        this.outerClass.activity.saveRingtone(titleText);
        // The event is logged once saveRingtone returns, without looking at its outcome.
        FirebaseAnalyticsLogger.getInstance().logEventName("Ringtone_Cut_Success");
    }
}
