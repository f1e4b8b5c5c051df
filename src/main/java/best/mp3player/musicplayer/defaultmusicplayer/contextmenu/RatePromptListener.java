package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import android.app.Activity;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;

import cn.pedant.SweetAlert.p;
import cn.pedant.SweetAlert.q;

final class RatePromptListener implements p {

    private final q promptDialog;
    private final String ratingSource;
    final Activity activity;

    RatePromptListener(q promptDialog, String ratingSource, Activity activity) {
        this.promptDialog = promptDialog;
        this.ratingSource = ratingSource;
        this.activity = activity;
    }

    @Override
    public void a(q sweetAlertDialog) {
        promptDialog.dismiss();
        // The prompt is marked answered before the feedback dialog appears, and the event is
        // logged as not rated ("NA").
        PlayerSettings.ratingPromptAnswered = true;
        AnalyticsTracker.getInstance().trackInAppRating(false, "NA", ratingSource);

        //showing Feedback Dialog
        final q feedbackDialog = new q(activity, 4);
        feedbackDialog.u(activity.getString(R.string.help_us_text));
        feedbackDialog.q(activity.getString(R.string.feedback_message));
        feedbackDialog.s(R.drawable.music_default);
        feedbackDialog.p("OK, Sure");
        feedbackDialog.o(new FeedbackConfirmListener(this, feedbackDialog));
        feedbackDialog.n(activity.getString(R.string.no_thanks));
        feedbackDialog.m(new FeedbackCancelListener(this, feedbackDialog));
        // Neither back nor an outside touch closes this dialog, so one of its two buttons must be
        // pressed.
        feedbackDialog.setCanceledOnTouchOutside(false);
        feedbackDialog.setCancelable(false);
        feedbackDialog.show();
    }
}
