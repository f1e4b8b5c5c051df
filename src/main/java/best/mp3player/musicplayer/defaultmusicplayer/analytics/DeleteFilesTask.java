/*
 * Deletes a list of file paths in the background behind a blocking progress dialog. onPreExecute
 * raises DeleteHelper.deleteInProgress and shows the dialog. doInBackground asks the host to
 * delete each path in the chosen mode, treating a return of 0 as success and stopping at the first
 * other code. onPostExecute turns the stored code into a toast or an SD-card permission dialog,
 * clears the flag and hands the deleted paths to the callback.
 */
package best.mp3player.musicplayer.defaultmusicplayer.analytics;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.NewMusicDetectionUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.data.podcast.DataRefresherUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

class DeleteFilesTask extends AsyncTask<Void, Void, Void> {

    private SweetAlertDialog progressDialog;

    private List paths;
    private String choice;
    /**
     * -1 is the generic-failure code handled in onPostExecute; doInBackground overwrites it with 0
     * when every path succeeds, or with the first nonzero code from deleteByChoice.
     */
    private int resultCode = -1;
    private Activity activity;
    private ArrayList deletedPaths;
    private ResultCallback callback;
    final DeleteHelper host;

    public DeleteFilesTask(DeleteHelper host, final Activity act, final List paths,
                           final String choice, final ResultCallback callback) {
        super();
        this.host = host;
        this.activity = act;
        this.paths = paths;
        this.choice = choice;
        this.callback = callback;
        this.deletedPaths = new ArrayList();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismissWithAnimation();
        }
    }

    private void showProgress() {
        progressDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(ThemeColors.accentColor);
        progressDialog.setTitleText(activity.getString(R.string.please_wait));
        // Not cancelable, so the user cannot close it while files are being deleted; only
        // dismissProgress closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (paths != null) {
            LogHelper.logInfo(DeleteHelper.TAG, "doInBackground() :: Gonna try deleting " + paths.size() + " items with choice : " + choice);
        }
        // Paths are handled in list order and the loop stops at the first failure: for [a, b, c]
        // with b failing, deletedPaths holds only a and c is never tried.
        for (Object _object : paths) {
            String path = (String) _object;
            int result = this.host.deleteByChoice(path, choice);
            if (result == 0) {
                deletedPaths.add(path);
            } else {
                // Even on failure, song info is saved and the paths deleted so far are announced
                // before returning, just as on the success path below.
                this.resultCode = result;
                PreferenceStore2.getInstance().saveSongInfoIfServiceUnavailable();
                // notifyDeletedSongs is called only on API level 24 and above.
                if (Build.VERSION.SDK_INT >= 24) {
                    NewMusicDetectionUtil.notifyDeletedSongs(activity.getApplicationContext(), deletedPaths);
                }
                return null;
            }
        }
        this.resultCode = 0;
        PreferenceStore2.getInstance().saveSongInfoIfServiceUnavailable();
        if (Build.VERSION.SDK_INT >= 24) {
            NewMusicDetectionUtil.notifyDeletedSongs(activity.getApplicationContext(), deletedPaths);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        dismissProgress();

        // Only -1, 1 and 2 produce a message; 0 (full success) and any other code show nothing.
        // Codes 1 and 2 both open the SD-card permission dialog and differ only in the first line
        // of text.
        switch (resultCode) {
            case -1:
                this.host.logDeleteFailure(-1, choice);
                Toast.makeText(activity, R.string.delete_error_toast, Toast.LENGTH_LONG).show();
                break;

            case 1:
                this.host.logDeleteFailure(1, choice);
                StringBuffer textBuffer = new StringBuffer(activity.getString(R.string.select_sdcard_from_navigation));
                textBuffer.append("\n\n" + activity.getString(R.string.sd_card_delete_explanation_text));
                this.host.showPermissionDialog(textBuffer.toString());
                break;

            case 2:
                this.host.logDeleteFailure(2, choice);
                StringBuffer textBuffer2 = new StringBuffer(activity.getString(R.string.did_not_select_sdcard_root));
                textBuffer2.append("\n\n" + activity.getString(R.string.sd_card_delete_explanation_text));
                this.host.showPermissionDialog(textBuffer2.toString());
                break;
        }
        // Pairs with the set in onPreExecute, so the flag stays true for the whole background run.
        DeleteHelper.deleteInProgress = false;
        // The callback runs every time, with whatever subset of paths was deleted, even after a
        // failure or when nothing was deleted.
        callback.onResult(deletedPaths);
        // Library data is refreshed only when at least one file was actually removed.
        if (deletedPaths != null && !deletedPaths.isEmpty()) {
            DataRefresherUtils.tryRefreshAll();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        DeleteHelper.deleteInProgress = true;
        showProgress();
    }
}
