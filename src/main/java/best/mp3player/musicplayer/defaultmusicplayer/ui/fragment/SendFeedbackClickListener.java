package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * Positive button of the feedback dialog.
 */
class SendFeedbackClickListener implements DialogInterface.OnClickListener {
    final FeedbackDialogFragment fragment;

    SendFeedbackClickListener(FeedbackDialogFragment dialogFragment) {
        fragment = dialogFragment;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // getActivity() is null once the fragment is detached; then nothing is sent, but the dialog still
        // closes.
        if (fragment.getActivity() != null) {
            // The thread pool executor keeps this from waiting behind other tasks on the default
            // serial executor.
            new FeedbackEmailTask(fragment, fragment.getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
        dialogInterface.dismiss();
    }
}
