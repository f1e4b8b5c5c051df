/*
 * Forwards every dismissal to OrientationLockDialog.onDialogDismissed, releasing the lock taken
 * when that dialog was shown.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui

import android.content.DialogInterface

internal class OrientationDismissListener(private val dialog: OrientationLockDialog
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface?) {
        OrientationLockDialog.onDialogDismissed(dialog)
    }
}
