/*
 * Shows an alert as soon as the activity is created, built from the pause-on-screen-lock reason
 * and question strings, with a resume button handled by YoutubeResumeClickListener and a cancel
 * button that only closes it. Every dismissal goes to YoutubePauseDismissListener, and destroying
 * the activity cancels the notification with id 771116.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.app.NotificationManager;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.R;

public class YoutubePauseMessageActivity extends AppCompatActivity
{

    private void showReasonDialog()
    {
        LogHelper.logInfo("YTPauseMessageActivity", "showReasonDialog() :: invoked..");

        String message = getString(R.string.youtube_pause_on_screen_lock_reason) + "\n\n" + getString(R.string.youtube_pause_on_screen_lock_dialog_question);

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

        alertBuilder.setTitle(getString(R.string.app_name));
        alertBuilder.setMessage(message);

        alertBuilder.setPositiveButton(R.string.resume_playback_caps, new YoutubeResumeClickListener(this));
        // A null listener means Cancel only closes the dialog, which still fires the dismiss
        // listener set below.
        alertBuilder.setNegativeButton(R.string.cancel_in_caps, null);

        alertBuilder.setOnDismissListener(new YoutubePauseDismissListener(this));

        alertBuilder.create();

        // Skipped while finishing, so no dialog window is attached to an activity that is going
        // away.
        if (!isFinishing())
        {
            alertBuilder.show();
        }

    }


    private void cancelPauseNotification()
    {
        LogHelper.logInfo("YTPauseMessageActivity", "cancelYoutubePauseMessageNotification() :: invoked...");

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        notificationManager.cancel(771116);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.showReasonDialog();

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // The notification is cancelled only here, so it stays posted for as long as this activity
        // lives.
        this.cancelPauseNotification();
    }


}
