/*
 * Looks up songs for the given ids with querySongNamesFromList and passes them to playSongIds,
 * showing a progress dialog only if the lookup outlasts one second.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu

import android.app.Activity
import android.os.Handler
import android.os.Looper
import best.mp3player.musicplayer.defaultmusicplayer.ui.OrientationLockDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

suspend fun addToQueueCoroutine(activity: Activity, ids: List<String>, id: String) {
    val dialogHandler = Handler(Looper.getMainLooper())
    var progressDialog: OrientationLockDialog? = null

    // Show a progress dialog after one second
    dialogHandler.postDelayed({
        progressDialog = DialogHelper.createProgressDialog(activity)
        progressDialog?.show()
    }, 1000)

    val applicationContext = activity.applicationContext

    val idsList = try {
        ContextMenuUtil.querySongNamesFromList(applicationContext, ids, id)
    } finally {
        // Switch to main thread for UI operations
        withContext(NonCancellable + Dispatchers.Main) {
            // NonCancellable lets this cleanup run even after cancellation; progressDialog is
            // still null here if the lookup finished before the delayed post fired.
            ContextMenuUtil.removeAndDismiss(dialogHandler, progressDialog)
        }
    }
    // Rethrows any pending cancellation only after the dialog is cleared, so a cancelled call
    // plays no songs.
    coroutineContext.ensureActive()

    ContextMenuUtil.playSongIds(applicationContext, idsList)
}
