/*
 * Prepares and launches the feedback email on a background thread while a progress dialog is
 * shown. onPreExecute shows the dialog. doInBackground builds a SENDTO mailto intent from the
 * fragment's category, optional log attachment and device text, opens a chooser, and logs the
 * category. onPostExecute dismisses the dialog.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

class FeedbackEmailTask extends AsyncTask<Void, Void, Void> {
    final FeedbackDialogFragment fragment;
    private Activity activity;
    private ProgressDialog progressDialog;

    public FeedbackEmailTask(FeedbackDialogFragment feedbackDialogFragment, Activity activity) {
        fragment = feedbackDialogFragment;
        this.activity = activity;
        // Created in the constructor with the activity as its context, so it already exists when
        // onPreExecute shows it.
        progressDialog = new ProgressDialog(this.activity);
    }

    private void sendFeedbackEmail() {
        if (activity != null) {
            // This must run before the subject is built so that a typed "other" query is folded
            // into feedbackCategory; the subject then begins with, for example, "OTHER 'slow'".
            fragment.setOtherCategoryFromInput();
            Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", "support@mailbox.example", null));
            intent.putExtra("android.intent.extra.EMAIL", new String[]{"support@mailbox.example"});
            intent.putExtra("android.intent.extra.SUBJECT", fragment.feedbackCategory + " - Example App Feedback");
            // Attachments go first and the body text after, both on the same intent that the
            // chooser wraps.
            fragment.attachLogFile(intent, activity);
            fragment.addFeedbackText(intent, activity);
            try {
                activity.startActivity(Intent.createChooser(intent, "Send Feedback mail..."));
                // Logged only after the chooser starts without throwing, so a missing email app
                // produces no analytics event.
                fragment.logFeedbackCategory();
            } catch (ActivityNotFoundException e) {
                // This runs on the background thread, which has no Looper for a toast.
                activity.runOnUiThread(() -> Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show());
            }
        }
    }

    protected Void doInBackground(Void... voids) {
        sendFeedbackEmail();
        return null;
    }

    protected void onPostExecute(Void aVoid) {
        dismissProgress(aVoid);
    }

    protected void onPreExecute() {
        progressDialog.setMessage("Preparing your feedback, Please wait...");
        progressDialog.show();
    }

    protected void dismissProgress(Void v) {
        // Checked first so a dialog that is already hidden is not dismissed again.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
