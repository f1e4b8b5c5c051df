/*
 * Handles the confirm button of the feedback dialog that RatePromptListener opens. After
 * dismissing the dialog, it collects feedback in one of two ways, chosen by the type of the
 * activity held by the outer listener. A FragmentActivity host gets a FeedbackDialogFragment shown
 * through MediaUtils.showChangelogDialog; any other host gets an email chooser. Afterwards, like
 * the cancel path, it finishes the host when that host is a RingdroidEditActivity.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import best.mp3player.musicplayer.defaultmusicplayer.RingdroidEditActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.FeedbackDialogFragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

class FeedbackConfirmListener implements SweetAlertDialog.OnSweetClickListener {

    private final SweetAlertDialog feedbackDialog;
    final RatePromptListener outerRatePromptListener;

    FeedbackConfirmListener(RatePromptListener outerRatePromptListener, SweetAlertDialog feedbackDialog) {
        this.outerRatePromptListener = outerRatePromptListener;
        this.feedbackDialog = feedbackDialog;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        // Dismisses without the animation that the cancel path uses.
        feedbackDialog.dismiss();
        if (this.outerRatePromptListener.activity instanceof FragmentActivity){
            FeedbackDialogFragment feedbackDialogFragment = new FeedbackDialogFragment();
            MediaUtils.showChangelogDialog(((FragmentActivity) this.outerRatePromptListener.activity), feedbackDialogFragment);
        }else {
            // The "message/rfc822" type limits the chooser to apps that handle email messages; the
            // recipient and subject are filled in and the body is left empty.
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@feedback.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Here's what I think about Pi Music Player");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            try {
                this.outerRatePromptListener.activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this.outerRatePromptListener.activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs after either branch, so the edit screen closes while the fragment or chooser is
        // being shown.
        if (null != this.outerRatePromptListener.activity && this.outerRatePromptListener.activity instanceof RingdroidEditActivity) {
            this.outerRatePromptListener.activity.finish();
        }
    }
}
