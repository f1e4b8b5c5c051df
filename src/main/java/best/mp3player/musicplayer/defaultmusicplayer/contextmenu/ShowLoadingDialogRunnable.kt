package best.mp3player.musicplayer.defaultmusicplayer.contextmenu

import android.app.Activity
import best.mp3player.musicplayer.defaultmusicplayer.ui.OrientationLockDialog
import kotlin.jvm.internal.Ref

/**
 * Creates and shows the loading dialog, storing it in [progressDialog] so it can be dismissed later.
 */
class ShowLoadingDialogRunnable(
    val activity: Activity,
    val progressDialog: Ref.ObjectRef<OrientationLockDialog?>
) : Runnable {

    override fun run() {
        // Runs on the main looper through postDelayed. The dialog is stored before show() so the
        // caller can dismiss it.
        progressDialog.element = DialogHelper.createProgressDialog(activity)
        progressDialog.element?.show()
    }
}
