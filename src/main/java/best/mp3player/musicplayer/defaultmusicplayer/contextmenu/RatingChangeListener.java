/*
 * Reacts to a star rating chosen in the rating prompt. It logs the rating to two analytics
 * trackers, then branches: a full five stars opens the app's store listing, and any lower rating
 * shows a thank-you toast. In both cases it finishes a RingdroidEditActivity host and finally
 * dismisses the prompt. The source and activity come from the RatingPromptListener it was built
 * with. fromUser is not checked, so any rating change runs this flow.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.RatingBar;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.RingdroidEditActivity;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final RatingPromptListener outerRatingPromptListener;
    private final Dialog promptDialog;

    RatingChangeListener(RatingPromptListener outerRatingPromptListener, Dialog dialog) {
        this.outerRatingPromptListener = outerRatingPromptListener;
        this.promptDialog = dialog;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Analytics errors are caught and printed so they never stop the flow below. The event
        // name includes the float value: a rating of 4 gives "Rating_Page_Reached_and_Rated_4.0".
        try {
            FirebaseAnalyticsLogger.getInstance().logEventName("Rating_Page_Reached_and_Rated_"+rating);
            AnalyticsTracker.getInstance().trackInAppRating(true, String.valueOf(rating), outerRatingPromptListener.source);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only 5.0 or more goes to the store; 4.5 takes the thank-you branch.
        if (rating >= 5) {
            Toast.makeText(outerRatingPromptListener.activity, R.string.rating_req_toast, Toast.LENGTH_LONG).show();
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
                    + outerRatingPromptListener.activity.getApplicationContext().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the opened page out of the history stack, and MULTIPLE_TASK with
            // NEW_DOCUMENT starts it as a separate document task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            try {
                outerRatingPromptListener.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                outerRatingPromptListener.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + outerRatingPromptListener.activity.getApplicationContext().getPackageName())));
            }
            if (null != this.outerRatingPromptListener.activity && this.outerRatingPromptListener.activity instanceof RingdroidEditActivity) {
                this.outerRatingPromptListener.activity.finish();
            }
        } else {
            Toast.makeText(outerRatingPromptListener.activity, R.string.rating_thank_toast, Toast.LENGTH_SHORT).show();
            if (null != this.outerRatingPromptListener.activity && this.outerRatingPromptListener.activity instanceof RingdroidEditActivity) {
                this.outerRatingPromptListener.activity.finish();
            }
        }
        // The prompt is dismissed last, after the activity start or finish above.
        promptDialog.dismiss();
    }
}
