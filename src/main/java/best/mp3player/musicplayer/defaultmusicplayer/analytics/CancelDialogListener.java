/*
 * Dialog click listener that closes the clicked dialog with cancel and does nothing else.
 */
package best.mp3player.musicplayer.defaultmusicplayer.analytics;

import cn.pedant.SweetAlert.SweetAlertDialog;

class CancelDialogListener implements SweetAlertDialog.OnSweetClickListener {
    CancelDialogListener(DeleteHelper host) {
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.cancel();
    }
}
