/*
 * When the bound button is pressed, dismisses the SweetAlert dialog and then closes the track
 * selection activity through its closeActivity method.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

class TrackSelectionDismissListener implements SweetAlertDialog.OnSweetClickListener {
    final TrackSelectionActivity trackActivity;

    TrackSelectionDismissListener(TrackSelectionActivity trackSelectionActivity) {
        this.trackActivity = trackSelectionActivity;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismiss();
        this.trackActivity.closeActivity();
    }
}
