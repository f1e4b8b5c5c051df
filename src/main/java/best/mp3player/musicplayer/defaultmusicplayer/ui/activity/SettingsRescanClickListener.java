/*
 * Shows a warning dialog asking whether to rescan music. Confirming hands over to
 * RescanConfirmListener, which dismisses the dialog and calls rescanMusic; cancelling goes to
 * DialogDismissListener. Both listeners receive this object and reach the activity through its
 * activity field.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

class SettingsRescanClickListener implements View.OnClickListener {
    final SettingsMainActivity activity;

    SettingsRescanClickListener(SettingsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText(activity.getString(R.string.rescan_music_text));
        sweetAlertDialog.setContentText(activity.getString(R.string.rescan_music_question));
        sweetAlertDialog.setConfirmText(activity.getString(R.string.ok_capital_text));
        // Nothing is rescanned when this click happens; the rescan waits for the confirm button.
        sweetAlertDialog.setConfirmClickListener(new RescanConfirmListener(this));
        sweetAlertDialog.setCancelText(activity.getString(R.string.cancel_text));
        sweetAlertDialog.setCancelClickListener(new DialogDismissListener(this));
        sweetAlertDialog.show();
    }
}
