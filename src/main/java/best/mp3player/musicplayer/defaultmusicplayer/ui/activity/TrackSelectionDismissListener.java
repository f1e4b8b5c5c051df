package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import cn.pedant.SweetAlert.p;
import cn.pedant.SweetAlert.q;

/**
 * Dismisses the dialog before closeActivity runs on the track selection activity.
 */
class TrackSelectionDismissListener implements p {
    final TrackSelectionActivity trackActivity;

    TrackSelectionDismissListener(TrackSelectionActivity trackSelectionActivity) {
        this.trackActivity = trackSelectionActivity;
    }

    @Override
    public void a(q dialog) {
        dialog.dismiss();
        this.trackActivity.closeActivity();
    }
}
