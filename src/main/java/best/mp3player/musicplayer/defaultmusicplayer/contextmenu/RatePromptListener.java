/*
 * Handles the positive button of the rating prompt. It closes the prompt, sets
 * PlayerSettings.alreadyRated, logs the event, and opens a feedback dialog. The two feedback
 * listeners keep a reference to this object and read its activity field to show their UI and to
 * finish RingdroidEditActivity.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import android.app.Activity;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class RatePromptListener implements SweetAlertDialog.OnSweetClickListener {

    private final SweetAlertDialog promptDialog;
    private final String ratingSource;
    /**
     * Package-visible so that FeedbackConfirmListener and FeedbackCancelListener can read it; both
     * finish it only when it is a RingdroidEditActivity.
     */
    final Activity activity;

    RatePromptListener(SweetAlertDialog promptDialog, String ratingSource, Activity activity) {
        this.promptDialog = promptDialog;
        this.ratingSource = ratingSource;
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        promptDialog.dismiss();
        PlayerSettings.alreadyRated = true;
        AnalyticsTracker.getInstance().trackInAppRating(false, "NA", ratingSource);

        //showing Feedback Dialog
        final SweetAlertDialog feedbackDialog = new SweetAlertDialog(activity, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        feedbackDialog.setTitleText(activity.getString(R.string.help_us_text));
        feedbackDialog.setContentText(activity.getString(R.string.feedback_message));
        feedbackDialog.setCustomImage(R.drawable.music_default);
        feedbackDialog.setConfirmText("OK, Sure");
        feedbackDialog.setConfirmClickListener(new FeedbackConfirmListener(this, feedbackDialog));
        feedbackDialog.setCancelText(activity.getString(R.string.no_thanks));
        feedbackDialog.setCancelClickListener(new FeedbackCancelListener(this, feedbackDialog));
        // Outside touches and the back key are both disabled, so the dialog closes only through
        // its confirm or cancel button.
        feedbackDialog.setCanceledOnTouchOutside(false);
        feedbackDialog.setCancelable(false);
        feedbackDialog.show();
    }
}
