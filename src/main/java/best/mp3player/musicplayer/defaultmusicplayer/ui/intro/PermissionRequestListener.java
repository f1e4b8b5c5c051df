/*
 * Dialog button handler that asks Android, through ActivityCompat.requestPermissions on the host
 * activity, for read and write access to external storage.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.intro;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

class PermissionRequestListener implements DialogInterface.OnClickListener {
    final PiIntroActivity introActivity;
    final Activity hostActivity;

    /**
     *
     * @param introActivity - instance of PiIntroActivity
     * @param hostActivity - our hostActivity that calls this class
     */
    PermissionRequestListener(PiIntroActivity introActivity, Activity hostActivity) {
        this.introActivity = introActivity;
        this.hostActivity = hostActivity;
    }

    /**
     * The dialog and button index are ignored, and the stored introActivity plays no part in the
     * request.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Request storage permissions
        ActivityCompat.requestPermissions(hostActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                555);
    }
}
