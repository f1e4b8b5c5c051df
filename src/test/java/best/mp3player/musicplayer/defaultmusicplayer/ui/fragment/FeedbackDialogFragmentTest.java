/*
 * Robolectric tests of the rating prompt that MediaUtils.showRatingDialog opens over an
 * AboutActivity. Each test starts with PlayerSettings.alreadyRated cleared and the prompt open,
 * and clears the flag again afterwards, since a static field keeps its value across tests in the
 * same JVM. press clicks a button of the latest dialog and drains the main looper so the dialog
 * opened by the click is shown before the next lookup. The tests go from confirm to the star
 * rating, or from cancel then confirm to the feedback dialog and its issue-report email.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.RatingBar;

import android.app.AlertDialog;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.TestState;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.AboutActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The rating prompt (after a ringtone is set) and the feedback email it leads to. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogFragmentTest {

    private AboutActivity activity;

    @Before
    public void promptNotAnswered() {
        PlayerSettings.alreadyRated = false; // the "rating prompt answered" flag
        // A fresh activity per test, so dialogs and started intents from one test are not seen by
        // the next.
        activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Opens the first prompt, from which both the rating and the feedback paths begin.
        MediaUtils.showRatingDialog(activity, "Success", "Ringtone changed");
    }

    @After
    public void forgetTheAnswer() {
        PlayerSettings.alreadyRated = false;
    }

    private static void press(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Idling runs the work the click posted, so ShadowDialog.getLatestDialog then returns the
        // dialog the click opened.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RatingBar ratingBar() {
        // Confirm on the first prompt opens the star dialog; the star dialog must be showing
        // before its rating bar is used.
        press(R.id.confirm_button);
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        return rating.findViewById(R.id.dummy_ratingbar);
    }

    @Test
    public void fiveStarsOpenTheStorePage() {
        // Five stars should open the store page for this package and set the answered flag.
        ratingBar().setRating(5);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), store.getDataString());
        assertTrue(PlayerSettings.alreadyRated);
    }

    @Test
    public void fewerStarsOnlyThank() {
        // Three stars should start nothing and only show the thank-you toast.
        ratingBar().setRating(3);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.rating_thank_toast), ShadowToast.getTextOfLatestToast());
    }

    private static void sendAnIssueReport() {
        press(R.id.cancel_button);   // "no thanks" to rating: asks for feedback
        press(R.id.confirm_button);  // "OK, sure": the feedback dialog
        // The cast gives access to getButton for the positive button.
        AlertDialog feedback = (AlertDialog) ShadowDialog.getLatestDialog();
        feedback.findViewById(R.id.report_issue).performClick();
        feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void withoutAMailAppTheFeedbackSaysSo() throws Exception {
        // With checkActivities(true), starting an activity that nothing resolves fails, so the app
        // has to show its no-email-client toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        sendAnIssueReport();
        TestState.await(() -> "There are no email clients installed.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noThanksLeadsToTheFeedbackEmailWithTheLogArchive() throws Exception {
        sendAnIssueReport();
        // The mail intent is started asynchronously, so the wait uses peekNextStartedActivity,
        // which leaves the intent in place for the next line.
        TestState.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // The started intent wraps the mail intent under EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("REPORT ISSUE - Example App Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(MediaUtils.buildDeviceInfoString(activity), mail.getStringExtra(Intent.EXTRA_TEXT));
        Uri logs = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(logs.getPath().endsWith("Dm_Logs.zip"));
        // The attached log archive must exist as a file with some content.
        assertTrue(new File(logs.getPath()).length() > 0);
    }
}
