/*
 * Hosts one-off dialogs that are started by intent: the intent action picks either a prompt to
 * open a YouTube video or a warning about playing over mobile data, and any other action finishes
 * at once. The prompt's OK button calls openYoutubeVideo, which pauses playback if it is running
 * and opens the YouTube app. It falls back to the website and then to a toast. Separate listener
 * classes, given this activity, handle the warning's buttons, its dismissal and the back key.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class DialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no intent, the activity closes without showing anything.
        if (getIntent() != null) {
            handleIntent(getIntent());
        } else {
            finish();
        }
    }

    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        // Action strings must match exactly, including case.
        switch (action) {
            case "showOpenInYoutubeDialog":
                String videoId = intent.getStringExtra("youtubeVideoId");
                showOpenInYoutubeDialog(videoId);
                break;
            case "showMobileDataPlaybackWarning":
                showMobileDataWarning();
                break;
            default:
                finish();
        }
    }

    private void openYoutubeVideo(String videoId) {
        // The vnd.youtube scheme targets an installed YouTube app; with no handler, startActivity
        // throws ActivityNotFoundException and the watch page on the YouTube website is tried
        // instead.
        Intent intentyt = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
        intentyt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // The pause happens before the first startActivity, so playback is already paused when
            // the browser fallback or the toast path runs.
            if(PlayHelperFunctions.playing) {
                MusicPlaybackController.handlePause(this);
            }
            startActivity(intentyt);
        } catch(ActivityNotFoundException e1) {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/watch?v=" + videoId));
                startActivity(browserIntent);
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(DialogActivity.this,
                        getString(R.string.no_application_to_play_video_in_youtube),
                        Toast.LENGTH_SHORT).show();
            }
        }
        // finish runs after every outcome, so this host never stays open behind the video.
        finish();
    }

    private void showMobileDataWarning() {
      SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText(getString(R.string.please_note))
                .setContentText(getString(R.string.yt_playing_in_data_traffic_warning_text))
                .setConfirmText(getString(R.string.continue_text))
                .setConfirmClickListener(new ConfirmDialogListener(this))
                .setCancelText(getString(R.string.dont_show_again))
                .setCancelClickListener(new DialogClearConfirmListener(this));
        sweetAlertDialog.setOnDismissListener(new DialogDismissListener2(this));
        sweetAlertDialog.setOnKeyListener(new DialogBackKeyListener(this));
        sweetAlertDialog.show();

    }

    private void showOpenInYoutubeDialog(String videoId) {
        // A null id skips the dialog and closes the activity.
        if(videoId != null) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(getString(R.string.open_video_in_youtube_message));
            dialog.setPositiveButton(R.string.ok_capital_text, (di, i) -> openYoutubeVideo(videoId));
            dialog.setNegativeButton(R.string.cancel_in_caps, null);
            // Any dismissal closes the host; the isFinishing check skips a second finish when
            // openYoutubeVideo has already called it.
            dialog.setOnDismissListener(di -> {
                if(!isFinishing()) {
                    finish();
                }
            });
            dialog.create();
            // The dialog is shown only while the activity is not finishing, so no window is
            // attached to an activity that is going away.
            if (!isFinishing()) {
                dialog.show();
            }
        } else {
            finish();
        }
    }
}
