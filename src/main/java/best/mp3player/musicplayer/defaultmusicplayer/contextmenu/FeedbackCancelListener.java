package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import best.mp3player.musicplayer.defaultmusicplayer.RingdroidEditActivity;

import cn.pedant.SweetAlert.p;
import cn.pedant.SweetAlert.q;

class FeedbackCancelListener implements p {

    private final q feedbackDialog;
    final RatePromptListener outerRatePromptListener;

    FeedbackCancelListener(RatePromptListener outerRatePromptListener, q feedbackDialog) {
        this.outerRatePromptListener = outerRatePromptListener;
        this.feedbackDialog = feedbackDialog;
    }

    /**
     * Only a RingdroidEditActivity host is finished here; any other host activity stays open.
     */
    @Override
    public void a(q dialog) {
        feedbackDialog.g();
        if (null != this.outerRatePromptListener.activity && this.outerRatePromptListener.activity instanceof RingdroidEditActivity) {
            this.outerRatePromptListener.activity.finish();
        }
    }
}
