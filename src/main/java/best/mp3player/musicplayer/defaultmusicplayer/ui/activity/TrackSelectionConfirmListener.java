package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import cn.pedant.SweetAlert.p;
import cn.pedant.SweetAlert.q;

/**
 * Dismisses the dialog before confirmSelection runs on the track selection activity.
 */
class TrackSelectionConfirmListener implements p {
    final TrackSelectionActivity trackActivity;

    TrackSelectionConfirmListener(TrackSelectionActivity trackSelectionActivity) {
        this.trackActivity = trackSelectionActivity;
    }

    @Override
    public void a(q dialog) {
        dialog.dismiss();
        this.trackActivity.confirmSelection();
    }
}
