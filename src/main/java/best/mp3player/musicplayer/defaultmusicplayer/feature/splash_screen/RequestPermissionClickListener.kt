/*
 * Positive button of the rationale dialog. It asks again for WRITE_EXTERNAL_STORAGE under
 * SplashActivity.requestCode, so the answer comes back through
 * SplashActivity.onRequestPermissionsResult.
 */
package best.mp3player.musicplayer.defaultmusicplayer.feature.splash_screen

import android.content.DialogInterface

import androidx.core.app.ActivityCompat

internal class RequestPermissionClickListener(private val activity: SplashActivity) :
    DialogInterface.OnClickListener {

    public override fun onClick(dialog: DialogInterface, which: Int) {
        ActivityCompat.requestPermissions(
            this.activity,
            arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
            SplashActivity.requestCode
        )
    }
}
