/*
 * Confirm-button listener for a delete dialog. On click it dismisses the dialog with animation and
 * starts a DeleteFilesTask that deletes the held paths in the given choice mode and reports
 * through the held callback.
 */
package best.mp3player.musicplayer.defaultmusicplayer.analytics;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.List;

class ConfirmDeleteListener implements SweetAlertDialog.OnSweetClickListener {
    ConfirmDeleteListener(DeleteHelper host, final List paths, final String choice, final ResultCallback deleteCallback) {
        this.host = host;
        this.paths = paths;
        this.choice = choice;
        this.callback = deleteCallback;
    }
    final DeleteHelper host;
    final List paths;
    final String choice;
    final ResultCallback callback;

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismissWithAnimation();
        // The task runs against the host's activity and takes no execute arguments, since all its
        // input comes from the constructor.
        new DeleteFilesTask(this.host, this.host.activity, this.paths, this.choice, this.callback).execute(new Void[0]);
    }
}
