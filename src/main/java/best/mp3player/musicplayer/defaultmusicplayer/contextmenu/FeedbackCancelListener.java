/*
 * Handles the cancel button of the feedback dialog that RatePromptListener opens. It dismisses
 * that dialog with its animation and, when the host activity is a RingdroidEditActivity, finishes
 * that activity. The dialog argument to onClick is ignored in favour of the stored one.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import best.mp3player.musicplayer.defaultmusicplayer.RingdroidEditActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

class FeedbackCancelListener implements SweetAlertDialog.OnSweetClickListener {

    private final SweetAlertDialog feedbackDialog;
    final RatePromptListener outerRatePromptListener;

    FeedbackCancelListener(RatePromptListener outerRatePromptListener, SweetAlertDialog feedbackDialog) {
        this.outerRatePromptListener = outerRatePromptListener;
        this.feedbackDialog = feedbackDialog;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        feedbackDialog.dismissWithAnimation();
        if (null != this.outerRatePromptListener.activity && this.outerRatePromptListener.activity instanceof RingdroidEditActivity) {
            this.outerRatePromptListener.activity.finish();
        }
    }
}
