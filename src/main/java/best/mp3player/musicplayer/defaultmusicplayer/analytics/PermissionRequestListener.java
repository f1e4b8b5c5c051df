/*
 * Dialog button listener that shows a long toast asking the user to grant permission for the
 * action, using the host's activity as context, and then cancels the dialog.
 */
package best.mp3player.musicplayer.defaultmusicplayer.analytics;

import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

class PermissionRequestListener implements SweetAlertDialog.OnSweetClickListener {
    PermissionRequestListener(DeleteHelper host) {
        this.host = host;
    }

    final DeleteHelper host;

    @Override
    public void onClick(SweetAlertDialog dialog) {
        Toast.makeText(this.host.activity,
                R.string.grant_permission_to_perform,
                Toast.LENGTH_LONG).show();
        dialog.cancel();
    }
}
