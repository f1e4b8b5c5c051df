/*
 * Dialog button listener that opens the system folder picker (ACTION_OPEN_DOCUMENT_TREE) from the
 * host's activity and then cancels the dialog.
 */
package best.mp3player.musicplayer.defaultmusicplayer.analytics;

import android.content.Intent;

import cn.pedant.SweetAlert.SweetAlertDialog;

class OpenDocumentTreeListener implements SweetAlertDialog.OnSweetClickListener {
    OpenDocumentTreeListener(DeleteHelper host) {
        this.host = host;
    }

    final DeleteHelper host;

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // The chosen tree comes back to the activity's onActivityResult with request code 42.
        host.activity.startActivityForResult(intent, 42);
        sweetAlertDialog.cancel();
    }
}
