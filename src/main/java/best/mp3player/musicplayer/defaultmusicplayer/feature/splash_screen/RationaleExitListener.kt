/*
 * Negative button of SplashActivity's rationale dialog. It shows a short toast asking for the
 * permissions and finishes the splash activity, so the main screen is never reached.
 */
package best.mp3player.musicplayer.defaultmusicplayer.feature.splash_screen

import android.content.DialogInterface
import android.widget.Toast

internal class RationaleExitListener(private val activity: SplashActivity) :
    DialogInterface.OnClickListener {

    public override fun onClick(dialog: DialogInterface, which: Int) {
        Toast.makeText(
            this.activity,
            "Please grant the permissions for Default Music Player and Come back again soon.", Toast.LENGTH_SHORT
        ).show()
        this.activity.finish()
    }
}
