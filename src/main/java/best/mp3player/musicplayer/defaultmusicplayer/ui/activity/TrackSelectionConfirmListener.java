/*
 * When the confirm button is pressed, dismisses the SweetAlert dialog first and then has the track
 * selection activity confirm its selection.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

class TrackSelectionConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    final TrackSelectionActivity trackActivity;

    TrackSelectionConfirmListener(TrackSelectionActivity trackSelectionActivity) {
        this.trackActivity = trackSelectionActivity;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismiss();
        this.trackActivity.confirmSelection();
    }
}
