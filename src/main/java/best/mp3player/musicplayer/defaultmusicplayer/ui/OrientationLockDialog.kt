/*
 * Wraps a SweetAlertDialog so the hosting activity cannot rotate while the dialog is visible. show
 * locks the current orientation, and the dismiss listener installed at construction unlocks it
 * through the companion.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build
import cn.pedant.SweetAlert.SweetAlertDialog

class OrientationLockDialog(
    private val activity: Activity,
    theme: Int
) : SweetAlertDialog(activity, theme) {


    init {
        setOnDismissListener(OrientationDismissListener(this))
    }

    /**
     * Locks the device orientation in its current state.
     */
    private fun lockOrientation() {
        // SCREEN_ORIENTATION_LOCKED exists from API 18, so on older devices showing and dismissing
        // leave orientation untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
    }

    /**
     * Unblocks device orientation.
     */
    private fun unlockOrientation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun show() {
        lockOrientation()
        super.show()
    }

    companion object {
        fun onDialogDismissed(dialog: OrientationLockDialog) {
            dialog.unlockOrientation()
        }
    }

}
