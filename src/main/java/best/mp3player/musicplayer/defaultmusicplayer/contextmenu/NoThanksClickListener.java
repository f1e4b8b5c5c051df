/*
 * Handles "No Thanks" on the rating prompt by dismissing the prompt dialog and logging an in-app
 * rating event with true, the label "No Thanks" and the source stored on RatingPromptListener.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import android.app.Dialog;
import android.view.View;

class NoThanksClickListener implements View.OnClickListener {
    final RatingPromptListener outerRatingPromptListener;
    private final Dialog promptDialog;

    NoThanksClickListener(RatingPromptListener outerRatingPromptListener, Dialog dialog) {
        this.outerRatingPromptListener = outerRatingPromptListener;
        this.promptDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        promptDialog.dismiss();
        AnalyticsTracker.getInstance().trackInAppRating(true, "No Thanks", outerRatingPromptListener.source);
    }
}
