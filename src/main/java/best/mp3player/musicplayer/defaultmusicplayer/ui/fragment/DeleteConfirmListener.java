/*
 * Confirm-button handler for a delete prompt. It dismisses the dialog, passes the stored track
 * list to the fragment's removeTracks, and then ends multi-select mode if it is still open.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.List;

class DeleteConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    final PodcastGenericFragment fragment;

    final List trackList;

    DeleteConfirmListener(PodcastGenericFragment fragment, final List trackList) {
        this.fragment = fragment;
        this.trackList = trackList;
    }

    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        fragment.removeTracks(this.trackList);
        // Both checks are needed because the mode may already have been closed.
        if (this.fragment.actionModeActive && this.fragment.actionMode != null) {
            this.fragment.actionMode.finish();
        }
    }
}
